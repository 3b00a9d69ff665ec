/*
 * Gson data holder with the same status, code, id_app, sort_no and nested id_ads keys as
 * AdsObject, plus a link_ads string. Every value is kept as a String, and keys absent from the
 * JSON leave fields null. Its IdAds is a separate nested type, so values cannot be passed where
 * AdsObject.IdAds is expected.
 */
package com.tormerex.sdk.init.model;

import com.google.gson.annotations.SerializedName;

public class AdsObjectGetAppInfo {
    @SerializedName("status")
    private String status;

    @SerializedName("id_ads")
    private IdAds id_ads;

    @SerializedName("code")
    private String code;

    @SerializedName("id_app")
    private String id_app;

    @SerializedName("sort_no")
    private String sort_no;
    /**
     * Extra key beyond AdsObject's; stays null when the response omits it.
     */
    @SerializedName("link_ads")
    private String link_ads;

    public String getLink_ads() {
        return link_ads;
    }

    public void setLink_ads(String link_ads) {
        this.link_ads = link_ads;
    }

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


    /**
     * Separate type from AdsObject.IdAds despite identical fields, so converting between them
     * means copying both strings.
     */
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
