/*
 * Click handler that wipes the app's SharePrefs store and then opens InstaLoginActivity from the
 * given context.
 */
package com.pro.instasave.Utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalrazo.allvideodownloader.download.InstaLoginActivity;

public final class ClearSessionClickListener implements android.view.View.OnClickListener {
    public final Context context;

    @Override
    public final void onClick(View view) {
        SharePrefs sharePrefs = SharePrefs.getInstance(this.context);
        // clear() drops every key, not only the session ones, and apply() writes in the
        // background.
        sharePrefs.sharedPreferences.edit().clear().apply();
        this.context.startActivity(new Intent(this.context, InstaLoginActivity.class));
    }

    public ClearSessionClickListener(Context context) {
        this.context = context;
    }
}
