package com.pro.instasave.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrazo.allvideodownloader.utils.AppUtils;

/**
 * The app's preferences file, the one InstaLoginActivity writes the Instagram session to.
 */
public class SharePrefs {

    public SharedPreferences sharedPreferences;

    public SharePrefs(Context context) {
        sharedPreferences = context.getSharedPreferences(AppUtils.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SharePrefs getInstance(Context context) {
        return new SharePrefs(context);
    }
}
