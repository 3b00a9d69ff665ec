package com.tormerex.sdk.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the stored login result; type_user is "play_now" for an account not yet
 * connected.
 */
public class SohaLoginResult {
    @SerializedName("type_user")
    private String type_user;

    public String getType_user() { return type_user; }
}
