package kr.ds.utils;

import android.os.Build;

import java.util.UUID;

/**
 * An id for this device made from its build properties: the same on every call and every start.
 */
public class UniqueID {

    public static String getUniqueID() {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return new UUID(device.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }
}
