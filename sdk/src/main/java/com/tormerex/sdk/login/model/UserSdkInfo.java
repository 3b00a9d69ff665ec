package com.tormerex.sdk.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the signed-in user's SDK info; detail_url is the page the web dashboard opens.
 */
public class UserSdkInfo {
    @SerializedName("detail_url")
    private String detail_url;

    public String getDetailUrl() { return detail_url; }
}
