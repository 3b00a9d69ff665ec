/*
 * Sends each tracking event to the tracking server as a flat map of strings, through one Retrofit
 * service that is built on first use. trackEvent gets the event's JSON parameters from
 * MQTTTracker, copies them into the map and queues the call. SohaContext must already hold the
 * application context, because the first call reads the base address from its resources.
 */
package com.tormerex.sdk.tracking;

import com.tormerex.sdk.R;
import com.tormerex.sdk.base.BaseResponse;
import com.tormerex.sdk.base.SohaContext;
import com.tormerex.sdk.utils.Alog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Posts tracking events to the tracking server, whose base address is the string resource
 * soha_tracking_url (a host app overrides it in its own res/values).
 */
public class SohaTracker {
    private static final String TAG = "sohaTracker";
    private static SohaTrackerService service;

    /**
     * Synchronized, so two threads that send their first event at once still build only one
     * service.
     */
    private static synchronized SohaTrackerService getService() {
        if (service == null) {
            // Retrofit rejects a base address that does not end in "/". That error, and a missing
            // context, surface inside trackEvent's catch.
            service = new Retrofit.Builder()
                    .baseUrl(SohaContext.getApplicationContext().getString(R.string.soha_tracking_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(SohaTrackerService.class);
        }
        return service;
    }

    /**
     * Sends the event in the background; a failure is logged, never thrown.
     */
    public static void trackEvent(String category, String action, String value) {
        try {
            JSONObject params = MQTTTracker.getInstance()
                    .createParamsTracking(action, value, System.currentTimeMillis(), category);
            // JSONObject.put drops a key whose value is null, so a null value or category leaves
            // that key out of the body.
            Map<String, String> body = new HashMap<>();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns the long time into its decimal digits, so every entry goes out
                // as text.
                body.put(key, params.getString(key));
            }
            getService().logStateGame(body).enqueue(new Callback<BaseResponse>() {
                // Retrofit calls this for every HTTP reply, so an error status such as 500 is
                // logged here with its code, not in onFailure.
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    Alog.LogE(TAG, action + " sent: " + response.code());
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Alog.LogE(TAG, action + " failed: " + t.getMessage());
                }
            });
        } catch (Exception e) {
            Alog.LogE(TAG, action + " failed: " + e.getMessage());
        }
    }
}
