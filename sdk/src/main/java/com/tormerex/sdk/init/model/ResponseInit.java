package com.tormerex.sdk.init.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson models of the SDK's init reply: its data and the dashboard banners it lists.
 */
public class ResponseInit {

    /**
     * The init reply's data, stored by the SDK as JSON under PREF_RESPONSE_INIT_DATA.
     */
    public static class Data {
        @SerializedName("image_age_small")
        public String imageAgeSmall;

        @SerializedName("image_age_full")
        public String imageAgeFull;

        /**
         * Seconds between two connect-account reminders; 0 or less turns them off.
         */
        @SerializedName("warning_time_connect")
        private int warning_time_connect;

        @SerializedName("arrbanners")
        private List<BannersObject> arrbanners;

        public int getWarning_time_connect() { return warning_time_connect; }

        public List<BannersObject> getArrbanners() { return arrbanners; }
    }

    /**
     * One dashboard banner: its image, its target and how the target opens (0 app, 1 Facebook,
     * 2 Messenger, 3 browser).
     */
    public static class BannersObject {
        @SerializedName("img_url")
        private String img_url;

        @SerializedName("target_url")
        private String target_url;

        @SerializedName("type")
        private int type;

        public String getImgUrl() { return img_url; }

        public String getTargetUrl() { return target_url; }

        public int getType() { return type; }
    }
}
