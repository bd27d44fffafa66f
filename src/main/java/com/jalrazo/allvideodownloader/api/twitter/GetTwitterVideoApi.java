/*
 * Retrofit endpoint that sends a GET to a full URL given per call, adds the id as the "id" query
 * parameter and parses the answer into TwitterDownloaderResponse.
 */
package com.jalrazo.allvideodownloader.api.twitter;

import com.jalrazo.allvideodownloader.model.tw.secondmethod.TwitterDownloaderResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface GetTwitterVideoApi {

    @GET
    Call<TwitterDownloaderResponse> callTwitter(@Url String url, @Query("id") String id);
}
