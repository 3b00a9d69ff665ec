/*
 * Gson data holder for one JSON object with status, code, id_app and sort_no strings and a nested
 * id_ads object. IdAds splits that object into rewarded_video and interstitial strings. Every
 * value stays a String as received, and JSON keys that are absent leave their fields null.
 */
package com.tormerex.sdk.init.model;

import com.google.gson.annotations.SerializedName;

public class AdsObject {
    @SerializedName("status")
    private String status;

    /**
     * Read from a nested JSON object rather than a string; when the key is absent this stays null,
     * so check getId_ads before reading its ids.
     */
    @SerializedName("id_ads")
    private IdAds id_ads;

    @SerializedName("code")
    private String code;

    @SerializedName("id_app")
    private String id_app;

    /**
     * Held as text, so comparing two values compares characters: "10" sorts before "9".
     */
    @SerializedName("sort_no")
    private String sort_no;

    public String getStatus() { return status; }
    public void setStatus(String value) { this.status = value; }

    public IdAds getId_ads() { return id_ads; }
    public void setId_ads(IdAds value) { this.id_ads = value; }

    public String getCode() { return code; }
    public void setCode(String value) { this.code = value; }

    public String getId_app() { return id_app; }
    public void setId_app(String value) { this.id_app = value; }

    public String getSort_no() { return sort_no; }
    public void setSort_no(String value) { this.sort_no = value; }


    public static class IdAds {
        @SerializedName("rewarded_video")
        private String rewarded_video;

        @SerializedName("interstitial")
        private String interstitial;

        public String getRewarded_video() { return rewarded_video; }
        public void setRewarded_video(String value) { this.rewarded_video = value; }

        public String getInterstitial() { return interstitial; }
        public void setInterstitial(String value) { this.interstitial = value; }
    }

}
