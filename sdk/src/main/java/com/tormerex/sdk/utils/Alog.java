package com.tormerex.sdk.utils;

import android.util.Log;

/**
 * The SDK's log helper.
 */
public class Alog {
    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
