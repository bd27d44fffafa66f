/*
 * Loads profile data for the detail activity's UserId when its view is clicked. It shows progress,
 * then builds a new Retrofit client for the i.instagram.com v1 API with a logging interceptor and
 * two-minute timeouts, and stores it in RestClient's static retrofitEndPoint. It then calls
 * getUserInfo with the cookie and user agent from Config. The request runs on the IO scheduler,
 * and each result, error or completion is passed to the activity's userInfoObserver on the main
 * thread.
 */
package com.pro.instasave.activity;

import android.view.View;

import com.google.gson.Gson;
import com.pro.instasave.Utils.Utils;
import com.pro.instasave.api.CommonClassForAPI;
import com.pro.instasave.api.Config;
import com.pro.instasave.api.RestClient;
import com.pro.instasave.api.UserServices;
import com.pro.instasave.model.user.UserInfoResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fetches user info for the activity's UserId on click. The result goes to its userInfoObserver.
 */
public final class StoryFeedDetailClickListener implements View.OnClickListener {
    public final StoryFeedDetailActivity activity;

    @Override
    public final void onClick(View view) {
        StoryFeedDetailActivity storyFeedDetailActivity = activity;
        Objects.requireNonNull(storyFeedDetailActivity);
        Utils.showProgress(storyFeedDetailActivity);
        CommonClassForAPI commonClassForAPI = storyFeedDetailActivity.commonClassForAPI;
        DisposableObserver<UserInfoResponse> userInfoObserver = storyFeedDetailActivity.userInfoObserver;
        String userId = storyFeedDetailActivity.UserId;
        // Only this null check uses the instance; RestClient's context and the cookie lookup both
        // come from the static CommonClassForAPI.mActivity.
        Objects.requireNonNull(commonClassForAPI);
        RestClient.mActivity = CommonClassForAPI.mActivity;
        RestClient restClient = RestClient.restClient;
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of every request and response.
        interceptor.level(HttpLoggingInterceptor.Level.BODY);
        // keep the session cookie out of the request log
        interceptor.redactHeader("Cookie");
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        String storyUserList = Config.STORYUSERLIST;
        // The base URL ends in a slash, which Retrofit requires so relative endpoint paths resolve
        // under it.
        Retrofit.Builder configuredBuilder = retrofitBuilder.baseUrl("https://i.instagram.com/api/v1/")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Read, connect and write timeouts are each set to two minutes.
        TimeUnit unit = TimeUnit.MINUTES;
        (RestClient.retrofitEndPoint = configuredBuilder.client(clientBuilder.readTimeout(2L, unit).connectTimeout(2L, unit)
                .writeTimeout(2L, unit).addInterceptor(interceptor).build()).build()).create(UserServices.class)
                .getUserInfo(userId, Config.getCookie(CommonClassForAPI.mActivity), Config.USERAGENT)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserInfoResponse response) {
                        // Callbacks arrive on the main thread because of observeOn, so
                        // userInfoObserver can update views directly.
                        userInfoObserver.onNext(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors, including a timeout after two minutes, go straight to
                        // userInfoObserver.onError; nothing is handled here.
                        userInfoObserver.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        userInfoObserver.onComplete();
                    }
                });
    }

    public StoryFeedDetailClickListener(StoryFeedDetailActivity storyFeedDetailActivity) {
        this.activity = storyFeedDetailActivity;
    }
}
