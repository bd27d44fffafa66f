package com.pro.instasave.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.transition.ViewGroupUtilsApi14;

/**
 * The app's preferences file, the one InstaLoginActivity writes the Instagram session to.
 */
public class SharePrefs {

    public SharedPreferences sharedPreferences;

    public SharePrefs(Context context) {
        sharedPreferences = context.getSharedPreferences(ViewGroupUtilsApi14.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SharePrefs getInstance(Context context) {
        return new SharePrefs(context);
    }
}
