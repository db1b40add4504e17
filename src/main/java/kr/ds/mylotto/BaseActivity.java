/*
 * Base activity for subclasses such as CustomMapActivity, offering a number-update check and
 * layout measurements. initLotto checks connectivity, then runs UpdateTask. UpdateTask shows a
 * cancelable progress dialog and fetches the server reply off the main thread through HttpHelper.
 * When the trimmed reply is exactly "Y" it shows an update toast, and it dismisses the dialog in
 * every case. getActionBarSize and getScreenHeight report pixel sizes for subclasses.
 */
package kr.ds.mylotto;

import android.app.ProgressDialog;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.widget.Toast;

import java.io.IOException;

import kr.ds.utils.HttpHelper;
import kr.ds.utils.NetworkCheck;

import org.apache.http.client.ClientProtocolException;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void initLotto() {
        if(NetworkCheck.isonline(getApplicationContext())){
            UpdateTask updatetask = new UpdateTask();
            updatetask.execute("http://lotto-app.example/app/lotto/number_price.php");
        }else{
            Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    class UpdateTask extends AsyncTask<String, Integer, String> {
        private ProgressDialog mLoagindDialog;
        /**
         * Starts empty, so a request that throws returns "" rather than null, and onPostExecute
         * then shows no toast.
         */
        private String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last two arguments make the dialog indeterminate and cancelable by the user.
            mLoagindDialog = ProgressDialog.show(BaseActivity.this, null,
                    "번호 업데이트 중입니다...", true, true);
        }

        @Override
        protected String doInBackground(String... CustomUrl) {
            try {
                result = HttpHelper.getHttpContent(getApplicationContext(), CustomUrl[0]);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String Str) {
            super.onPostExecute(Str);
            if (Str != null) {
                // After trimming, only the reply "Y" shows the toast; an empty reply or any other
                // text shows nothing.
                if (!Str.trim().matches("")
                        && Str.trim().equals("Y")) {
                    Toast.makeText(getApplicationContext(), R.string.update,
                            Toast.LENGTH_SHORT).show();
                }
            }
            mLoagindDialog.dismiss();
        }
    }

    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        // Only the actionBarSize attribute is requested, so it sits at index 0 of the returned
        // array.
        int[] textSizeAttr = new int[]{R.attr.actionBarSize};
        int indexOfAttrTextSize = 0;
        TypedArray a = obtainStyledAttributes(typedValue.data, textSizeAttr);
        // Falls back to -1 when the theme does not define the attribute.
        int actionBarSize = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
        // The TypedArray is returned for reuse, so it must not be read after this call.
        a.recycle();
        return actionBarSize;
    }

    protected int getScreenHeight() {
        // The content view's height is 0 until it has been laid out, so a call made during
        // onCreate gets 0.
        return findViewById(android.R.id.content).getHeight();
    }
}
