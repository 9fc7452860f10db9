/*
 * Thin wrappers over android.util.Log that tag every verbose and debug message with one fixed tag.
 */
package com.ixdanix.spilsdk.utils.logging;

import android.util.Log;

public class LoggingUtil {
    private static final String TAG = "SpilSDK";

    public static void v(String message) {
        Log.v(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
