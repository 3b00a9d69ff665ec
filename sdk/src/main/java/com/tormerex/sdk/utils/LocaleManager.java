package com.tormerex.sdk.utils;

import android.content.Context;

/**
 * Tells the language the SDK's pages are shown in: that of the context's current locale.
 */
public class LocaleManager {
    private static LocaleManager instance;

    public static synchronized LocaleManager getInstance() {
        if (instance == null) {
            instance = new LocaleManager();
        }
        return instance;
    }

    /**
     * The language code of the current locale, for example "vi" or "en".
     */
    public String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
