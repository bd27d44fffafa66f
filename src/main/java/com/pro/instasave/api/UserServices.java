/*
 * Declares the Retrofit endpoints that CommonClassForAPI calls. Each returns an RxJava Observable
 * whose request is sent when it is subscribed. Relative paths resolve against RestClient's base
 * URL, @Path values fill the braces, and @Query values become query parameters.
 */
package com.pro.instasave.api;

import com.google.gson.JsonObject;
import com.pro.instasave.model.SearchUserModel;
import com.pro.instasave.model.story.StoryModel;
import com.pro.instasave.model.story.UserStoryModel;
import com.pro.instasave.model.timeline.TimelineModel;
import com.pro.instasave.model.user.UserInfoResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Instagram's API under https://i.instagram.com/api/v1/; every call sends the stored cookies.
 */
public interface UserServices {

    @GET
    Observable<JsonObject> callResult(@Url String url, @Header("Cookie") String cookie, @Header("User-Agent") String userAgent);

    @GET(Config.STORYUSERLIST)
    Observable<StoryModel> getStories(@Header("Cookie") String cookie, @Header("User-Agent") String userAgent);

    /**
     * Retrofit leaves out a query parameter whose value is null, but an empty string is still
     * sent, as max_id=.
     */
    @GET("feed/timeline/")
    Observable<TimelineModel> getTimeline(@Query("max_id") String maxId, @Header("Cookie") String cookie, @Header("User-Agent") String userAgent);

    @GET("users/search/")
    Observable<SearchUserModel> getSearchUserList(@Query("q") String query, @Header("Cookie") String cookie, @Header("User-Agent") String userAgent);

    @GET("users/{userId}/info/")
    Observable<UserInfoResponse> getUserInfo(@Path("userId") String userId, @Header("Cookie") String cookie, @Header("User-Agent") String userAgent);

    @GET("feed/user/{userId}/")
    Observable<TimelineModel> getUserFeed(@Path("userId") String userId, @Query("max_id") String maxId, @Header("Cookie") String cookie, @Header("User-Agent") String userAgent);

    @GET("feed/user/{userId}/story/")
    Observable<UserStoryModel> getUserStories(@Path("userId") String userId, @Header("Cookie") String cookie, @Header("User-Agent") String userAgent);

    /**
     * id is the channel name, which CommonClassForAPI builds as user_ followed by the user id, for
     * example user_42.
     */
    @GET("igtv/channel/")
    Observable<TimelineModel> getIGTV(@Query("id") String channelId, @Query("max_id") String maxId, @Header("Cookie") String cookie, @Header("User-Agent") String userAgent);
}
