/*
 * Lists what fetch code may call on the download screen: the loader, messages, failure reports,
 * the browser fallback and single-video results.
 */
package com.jalrazo.allvideodownloader.download;

import android.net.Uri;

public interface DownloadFragmentViewInterAction extends DownloadView, SheetsCallback {
    void hideLoader();

    void fetchingFailed(String mediaSource, String url, boolean showMessage);

    void showMessage(String message);

    void loadUrlWebView(String url);

    void setVideoURI(Uri uri, String title, String mime, String source);
}
