/*
 * On a swipe-to-refresh, resets the main activity's paging state and then asks it to load stories
 * again.
 */
package com.pro.instasave.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class InstaMainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final InstaMainActivity activity;

    @Override
    public final void onRefresh() {
        InstaMainActivity instaMainActivity = activity;
        // LIMITSTART is static, so this reset is shared by every main activity instance; all three
        // paging values are cleared before callStoriesApi runs.
        InstaMainActivity.LIMITSTART = 0;
        instaMainActivity.isMoreAvailable = false;
        instaMainActivity.MaxId = "";
        instaMainActivity.callStoriesApi();
    }

    public InstaMainRefreshListener(InstaMainActivity instaMainActivity) {
        this.activity = instaMainActivity;
    }
}
