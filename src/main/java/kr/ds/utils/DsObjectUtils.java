package kr.ds.utils;

import android.content.Context;

/**
 * App-wide helper, one instance per process.
 */
public class DsObjectUtils {

    private static DsObjectUtils sInstance;
    private final Context mContext;

    private DsObjectUtils(Context context) {
        mContext = context;
    }

    public static synchronized DsObjectUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DsObjectUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    /** true for null or text that is only white space. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
