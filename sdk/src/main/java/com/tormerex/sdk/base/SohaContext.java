package com.tormerex.sdk.base;

import android.content.Context;

/**
 * Holds the host app's application context, which the SDK reads its preferences and resources
 * through. The host app hands it in once, before using the SDK.
 */
public class SohaContext {
    private static Context applicationContext;

    public static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
