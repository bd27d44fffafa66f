/*
 * Retrofit endpoint that sends a GET to a full URL given at call time, with the caller's Cookie
 * and User-Agent headers, and returns the raw JSON object.
 */
package com.jalrazo.allvideodownloader.api.insta;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface GetInstaVideoApi {

    @GET
    Call<JsonObject> getInstagramVideo(@Url String url, @Header("Cookie") String cookie,
                                       @Header("User-Agent") String userAgent);
}
