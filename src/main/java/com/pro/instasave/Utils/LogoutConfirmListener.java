/*
 * Dialog button handler that resets the stored login state through SharePrefs, closes the dialog,
 * and moves the user from the held Activity to the login screen.
 */
package com.pro.instasave.Utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalrazo.allvideodownloader.download.InstaLoginActivity;

/**
 * Logout confirmation. Clears the login flag and stored session values, then opens
 * InstaLoginActivity and finishes the current Activity.
 */
public final class LogoutConfirmListener implements android.content.DialogInterface.OnClickListener {
    public final Activity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SharePrefs sharePrefs = SharePrefs.getInstance(this.activity);
        // Each key gets its own editor and apply() call; the session strings are overwritten with
        // empty values rather than removed, so later reads find an empty string instead of a
        // missing key.
        sharePrefs.sharedPreferences.edit().putBoolean("IsInstaLogin", false).apply();
        sharePrefs.sharedPreferences.edit().putString("Cookies", "").apply();
        sharePrefs.sharedPreferences.edit().putString("csrf", "").apply();
        sharePrefs.sharedPreferences.edit().putString("session_id", "").apply();
        sharePrefs.sharedPreferences.edit().putString("user_id", "").apply();
        dialogInterface.cancel();
        this.activity.startActivity(new Intent(this.activity, InstaLoginActivity.class));
        // Calling finish() after startActivity takes the logged-out screen off the back stack.
        this.activity.finish();
    }

    public LogoutConfirmListener(Activity activity) {
        this.activity = activity;
    }
}
