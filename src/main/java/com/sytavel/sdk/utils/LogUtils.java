/*
 * Writes info and error lines to logcat, all under the single tag SytavelSDK.
 */
package com.sytavel.sdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "SytavelSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
