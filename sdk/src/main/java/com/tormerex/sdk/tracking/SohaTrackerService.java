/*
 * Retrofit endpoint that posts tracking data as form fields to the relative path "tracking",
 * resolved against the client's base URL.
 */
package com.tormerex.sdk.tracking;

import com.tormerex.sdk.base.BaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SohaTrackerService {
    @POST("tracking")
    @FormUrlEncoded
    Call<BaseResponse> logStateGame(@FieldMap Map<String, String> body);

}
