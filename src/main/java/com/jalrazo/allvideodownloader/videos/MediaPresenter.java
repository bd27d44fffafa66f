package com.jalrazo.allvideodownloader.videos;

import android.content.Context;

/**
 * Holds the media list screen and its context; the screens hand their scanned lists back to
 * themselves through view.
 */
public class MediaPresenter {
    public VideosView view;
    public Context context;

    public MediaPresenter(VideosView view, Context context) {
        this.view = view;
        this.context = context;
    }
}
