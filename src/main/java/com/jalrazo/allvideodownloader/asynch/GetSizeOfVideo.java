/*
 * Runs a HEAD request off the main thread to learn a media file's length and hands a readable
 * size, or null, to the callback. The callback's onPreExecute runs before the request and its
 * onPostExecute runs after it, both on the main thread as AsyncTask delivers them.
 */
package com.jalrazo.allvideodownloader.asynch;

import android.os.AsyncTask;

import com.jalrazo.allvideodownloader.utils.AppUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the media host for the file's length (HEAD) and reports it as a readable size.
 */
public class GetSizeOfVideo extends AsyncTask<String, Void, String> {
    private final GetVideoSizeCallback callback;

    public GetSizeOfVideo(GetVideoSizeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onPreExecute();
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only the first URL is used; a null one reports an unknown size without any network call.
        if (urls[0] == null) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setInstanceFollowRedirects(true);
            // This is -1 when the server sends no length, so that case and a zero length both give
            // null.
            long length = connection.getContentLengthLong();
            connection.disconnect();
            // For example, 5,242,880 bytes becomes "5.0 MB".
            return length > 0 ? AppUtils.getMemoryUnit(length) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String sizeMb) {
        callback.onPostExecute(sizeMb);
    }
}
