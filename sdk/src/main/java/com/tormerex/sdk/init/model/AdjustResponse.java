/*
 * Gson maps the JSON keys env, app_token and list_token onto these public fields; list_token is
 * read as a nested AdjustEventToken object.
 */
package com.tormerex.sdk.init.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tormerex.sdk.tracking.AdjustEventToken;

public class AdjustResponse {
    @SerializedName("env")
    @Expose
    public String env;

    @SerializedName("app_token")
    @Expose
    public String appToken;

    @SerializedName("list_token")
    @Expose
    public AdjustEventToken adjustEventToken;
}
