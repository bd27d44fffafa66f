package com.pro.instasave.api;

import android.app.Activity;

import com.pro.instasave.Utils.SharePrefs;

public class Config {
    /**
     * Path of the followed users' stories tray under the API base.
     */
    public static final String STORYUSERLIST = "feed/reels_tray/";

    public static final String USERAGENT = "Instagram 10.26.0 Android (23/6.0.1; 640dpi; 1440x2560; samsung; SM-G930F; herolte; samsungexynos8890; en_US)";

    /**
     * The cookies stored at login, sent with every request.
     */
    public static String getCookie(Activity activity) {
        return SharePrefs.getInstance(activity).sharedPreferences.getString("Cookies", "");
    }
}
