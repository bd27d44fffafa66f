/*
 * Drives the login activity's swipe-refresh spinner from WebView load progress: on while a page
 * loads, off at 100.
 */
package com.jalrazo.allvideodownloader.download;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class InstaChromeClient extends WebChromeClient {
    private final InstaLoginActivity activity;

    public InstaChromeClient(InstaLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // Any value below 100, including 0, turns it back on for each new load.
        if (newProgress == 100) {
            activity.swipeRefreshLayout.setRefreshing(false);
        } else {
            activity.swipeRefreshLayout.setRefreshing(true);
        }
    }
}
