package kr.ds.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import kr.ds.mylotto.Alert;

/**
 * Receives the push service's broadcasts: a registration stores its id as the "token"
 * preference, a message opens Alert with its text and push type.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            String token = intent.getStringExtra("registration_id");
            if (token != null) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("token", token).apply();
            }
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            Intent alert = new Intent(context, Alert.class);
            alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alert.putExtra("text", intent.getStringExtra("text"));
            alert.putExtra("pushtype", intent.getStringExtra("pushtype"));
            context.startActivity(alert);
        }
    }
}
