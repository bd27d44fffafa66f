/*
 * Keeps one RestClient and one Retrofit instance in static fields, so every caller shares the same
 * OkHttp client and settings. getService builds the Retrofit on its first call and then returns a
 * UserServices proxy made from it on each call. getInstance replaces mActivity with the latest
 * caller each time it runs.
 */
package com.pro.instasave.api;

import android.app.Activity;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit client of Instagram's API, built once on first use.
 */
public class RestClient {
    public static Activity mActivity;
    public static RestClient restClient;
    public static Retrofit retrofitEndPoint;

    public static RestClient getInstance(Activity activity) {
        mActivity = activity;
        if (restClient == null) {
            restClient = new RestClient();
        }
        return restClient;
    }

    public UserServices getService() {
        // Built only while retrofitEndPoint is null, so the settings below last as long as the
        // process.
        if (retrofitEndPoint == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY logs the headers and bodies of every request and response. redactHeader hides
            // the Cookie header's value in those logs.
            interceptor.level(HttpLoggingInterceptor.Level.BODY);
            interceptor.redactHeader("Cookie");
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(2L, TimeUnit.MINUTES)
                    .connectTimeout(2L, TimeUnit.MINUTES)
                    .writeTimeout(2L, TimeUnit.MINUTES)
                    .addInterceptor(interceptor)
                    .build();
            // Relative paths in UserServices resolve against this base, which Retrofit needs to
            // end in a slash. Gson maps the JSON to the model classes, and the RxJava2 adapter
            // lets the methods return Observable.
            retrofitEndPoint = new Retrofit.Builder()
                    .baseUrl("https://i.instagram.com/api/v1/")
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofitEndPoint.create(UserServices.class);
    }
}
