/*
 * Retrofit endpoint that resolves video/{id}/config against the client's base URL and parses the
 * answer into VimeoResponse.
 */
package com.jalrazo.allvideodownloader.api.vimeo;

import com.jalrazo.allvideodownloader.api.response.VimeoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetVimeoVideo {

    @GET("video/{id}/config")
    Call<VimeoResponse> getVideo(@Path("id") String videoId);
}
