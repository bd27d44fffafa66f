package com.pro.instasave.api;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.pro.instasave.model.SearchUserModel;
import com.pro.instasave.model.story.StoryModel;
import com.pro.instasave.model.story.UserStoryModel;
import com.pro.instasave.model.timeline.TimelineModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Calls Instagram with the stored cookies. Requests run on an io thread and the results reach the
 * given observer on the main thread, until that observer is disposed. The same observer may be
 * passed again for the next request.
 */
public class CommonClassForAPI {
    public static Activity mActivity;
    public static CommonClassForAPI commonClassForAPI;

    public static CommonClassForAPI getInstance(Activity activity) {
        mActivity = activity;
        if (commonClassForAPI == null) {
            commonClassForAPI = new CommonClassForAPI();
        }
        return commonClassForAPI;
    }

    /**
     * GETs the URL (a web page's JSON, such as a post's ?__a=1) and emits it.
     */
    public void callResult(DisposableObserver<JsonObject> observer, String url) {
        subscribe(service().callResult(url, Config.getCookie(mActivity), Config.USERAGENT), observer);
    }

    public void getStories(DisposableObserver<StoryModel> observer) {
        subscribe(service().getStories(Config.getCookie(mActivity), Config.USERAGENT), observer);
    }

    /**
     * maxId is "" for the first page, then the previous page's next_max_id.
     */
    public void getTimeline(DisposableObserver<TimelineModel> observer, String maxId) {
        subscribe(service().getTimeline(maxId, Config.getCookie(mActivity), Config.USERAGENT), observer);
    }

    public void getSearchUserList(DisposableObserver<SearchUserModel> observer, String query) {
        subscribe(service().getSearchUserList(query, Config.getCookie(mActivity), Config.USERAGENT), observer);
    }

    public void getUserFeed(DisposableObserver<TimelineModel> observer, String userId, String maxId) {
        subscribe(service().getUserFeed(userId, maxId, Config.getCookie(mActivity), Config.USERAGENT), observer);
    }

    public void getUserStories(DisposableObserver<UserStoryModel> observer, String userId) {
        subscribe(service().getUserStories(userId, Config.getCookie(mActivity), Config.USERAGENT), observer);
    }

    public void getIGTV(DisposableObserver<TimelineModel> observer, String userId, String maxId) {
        subscribe(service().getIGTV("user_" + userId, maxId, Config.getCookie(mActivity), Config.USERAGENT), observer);
    }

    private UserServices service() {
        return RestClient.getInstance(mActivity).getService();
    }

    /**
     * A DisposableObserver takes one subscription only, so each request subscribes its own
     * Observer that hands the results on.
     */
    private static <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(T t) {
                        if (!observer.isDisposed()) {
                            observer.onNext(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!observer.isDisposed()) {
                            observer.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!observer.isDisposed()) {
                            observer.onComplete();
                        }
                    }
                });
    }
}
