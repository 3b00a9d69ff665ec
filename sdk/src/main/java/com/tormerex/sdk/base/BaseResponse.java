package com.tormerex.sdk.base;

import com.google.gson.annotations.SerializedName;

/**
 * Gson base of the server's replies: every reply carries a status and a message beside its own
 * fields.
 */
public class BaseResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;
}
