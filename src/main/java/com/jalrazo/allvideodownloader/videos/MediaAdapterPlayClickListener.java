/*
 * Row click handler that plays one MediaModel through the adapter's view, passing the model's file
 * path and choosing audio or video playback by its isAudio flag.
 */
package com.jalrazo.allvideodownloader.videos;

import android.view.View;

import java.util.Objects;

public final class MediaAdapterPlayClickListener implements View.OnClickListener {
    public final MediaAdapter adapter;
    public final MediaModel model;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MediaAdapter mediaAdapter = this.adapter;
        MediaModel mediaModel = this.model;
        // Fails fast with a NullPointerException if the listener was built without an adapter.
        Objects.requireNonNull(mediaAdapter);
        // For example, a model with isAudio true and path /x/song.mp3 goes to playAudio, and any
        // other model goes to playVideo.
        if (mediaModel.isAudio) {
            mediaAdapter.view.playAudio(mediaModel.path);
        } else {
            mediaAdapter.view.playVideo(mediaModel.path);
        }
    }

    public MediaAdapterPlayClickListener(MediaAdapter adapter, MediaModel model) {
        this.adapter = adapter;
        this.model = model;
    }
}
