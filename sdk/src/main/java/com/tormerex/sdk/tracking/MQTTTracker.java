package com.tormerex.sdk.tracking;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the parameters of a tracking event.
 */
public class MQTTTracker {
    /**
     * Set while open_app is being sent for this start, so the next foreground event sends no
     * resume_app.
     */
    public static boolean pendingActionOpenApp;

    private static MQTTTracker instance;

    public static synchronized MQTTTracker getInstance() {
        if (instance == null) {
            instance = new MQTTTracker();
        }
        return instance;
    }

    public JSONObject createParamsTracking(String action, String ext, long time, String type) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("action", action);
        params.put("ext", ext);
        params.put("time", time);
        params.put("type", type);
        return params;
    }
}
