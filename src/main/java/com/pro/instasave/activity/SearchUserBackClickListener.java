/*
 * Sends a click on its view to the search activity's back handling, so the button acts like the
 * system back key.
 */
package com.pro.instasave.activity;

import android.view.View;

public final class SearchUserBackClickListener implements View.OnClickListener {
    public final SearchUserActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    public SearchUserBackClickListener(SearchUserActivity searchUserActivity) {
        this.activity = searchUserActivity;
    }
}
