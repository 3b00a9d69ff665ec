package com.tormerex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tormerex.sdk.base.SohaContext;

/**
 * The SDK's stored values, in the SharedPreferences file "soha_sdk" of SohaContext's context.
 * Objects are stored as Gson JSON strings.
 */
public class PrefUtils {
    private static final String PREF_NAME = "soha_sdk";

    private static SharedPreferences preferences() {
        return SohaContext.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Parses the JSON stored under key into type; null when nothing is stored there.
     */
    public static <T> T getObject(String key, Class<T> type) {
        String json = preferences().getString(key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    /**
     * 0 when nothing is stored under key.
     */
    public static int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
