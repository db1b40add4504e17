/*
 * Shows a push message as a dialog over the lock screen, waking the screen while it is visible.
 * onCreate sets the window flags, acquires the PushWakeLock, builds the dialog from the launching
 * intent's "text" and "pushtype" extras, and schedules a release three seconds later. Either
 * dialog button also releases the lock and finishes the activity. The second button's label and
 * target depend on the push type.
 */
package kr.ds.mylotto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import kr.ds.parcelable.ParcelableWebUrl;
import kr.ds.utils.PushWakeLock;

public class Alert extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags let the window appear over the keyguard and turn the screen on when the
        // activity starts while the device is locked.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );

        PushWakeLock.acquire(this);
        alert();

        // Release the wake lock after 3 seconds
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                PushWakeLock.release();
            }
        };
        // Only the message's arrival matters; its content is unused, and 3000 ms is the delay
        // before the lock is released.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    public void alert(){
        // Expects the extras "text", the dialog message, and "pushtype", which picks the second
        // button's label and target.
        Bundle bPush      = getIntent().getExtras();
        String str = bPush.getString("text");
        final String PushType = bPush.getString("pushtype");
        AlertDialog.Builder alert = new AlertDialog.Builder(Alert.this);

        alert.setPositiveButton("닫기",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PushWakeLock.release();
                        // The activity sets no layout of its own, so finishing it once the dialog
                        // is answered leaves nothing on screen.
                        finish();
                    }
                });


        // Only exactly "1" opens IntroActivity; any other value, or none, opens the download page.
        alert.setNegativeButton(("1".equals(PushType) ? "자세히보기" : "업데이트하기"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if("1".equals(PushType)){
                            Intent intent = new Intent(getApplicationContext(), IntroActivity.class);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(getApplicationContext(), CustomDownWebViewActivity.class);
                            // The download page address is wrapped in a ParcelableWebUrl and
                            // passed under the "data" extra.
                            intent.putExtra("data", new ParcelableWebUrl("http://lotto-app.example/app/lotto/link/down.php"));
                            startActivity(intent);
                        }
                        PushWakeLock.release();
                        finish();
                    }
                });
        alert.setMessage(str);
        alert.setTitle("알림");

        alert.show();
    }
}
