/*
 * Extends the library's barcode capture screen so that, after its usual setup, an orange prompt
 * asking for a QR code is laid over the scanner view.
 */
package kr.ds.mylotto;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureActivity;

public class QrActivity extends CaptureActivity {
    @Override
    public void onCreate(Bundle bundle) {
        // The parent must build its capture layout first, so the prompt added below sits on top of
        // it.
        super.onCreate(bundle);
        // 상단에 텍스트추가
        LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView textView1 = new TextView(this);
        textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)); // 레이아웃 설정
        textView1.setBackgroundColor(Color.parseColor("#00FFFFFF")); // 배경 설정
        textView1.setPadding(150, 100, 100, 100); // 여백설정 왼쪽,위쪽,오른쪽,하단
        textView1.setTextColor(Color.parseColor("#FF7200")); // 글자색 설정
        textView1.setTextSize(30); // 글자크기 설정
        textView1.setText("QR 코드 입력 해주시기 바랍니다."); // 글자 설정
        // addContentView layers the text over the existing content instead of replacing it, and
        // the full-size parameters passed here become the view's layout.
        addContentView(textView1, layoutParamsText); // 추가
    }
}
