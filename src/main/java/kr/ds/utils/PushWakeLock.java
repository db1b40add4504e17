package kr.ds.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on while a push alert shows. release may be called more than once for one
 * acquire; only the first call releases.
 */
public class PushWakeLock {

    private static PowerManager.WakeLock sWakeLock;

    public static void acquire(Context context) {
        if (sWakeLock != null) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "mylotto:push");
        sWakeLock.acquire();
    }

    public static void release() {
        if (sWakeLock != null) {
            sWakeLock.release();
            sWakeLock = null;
        }
    }
}
