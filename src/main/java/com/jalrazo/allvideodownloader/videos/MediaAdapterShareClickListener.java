/*
 * Row click handler that shares one MediaModel through the adapter's view, but only when the
 * model's path is non-null and contains a dot.
 */
package com.jalrazo.allvideodownloader.videos;

import android.view.View;

import java.util.Objects;

public final class MediaAdapterShareClickListener implements View.OnClickListener {
    public final MediaAdapter adapter;
    public final MediaModel model;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MediaAdapter mediaAdapter = this.adapter;
        MediaModel mediaModel = this.model;
        Objects.requireNonNull(mediaAdapter);
        String path = mediaModel.path;
        // A path such as /x/clip.mp4 passes and is shared, while a null path or one with no dot
        // makes the click do nothing.
        if (path != null && path.contains(".")) {
            String filePath = mediaModel.path;
            filePath.substring(filePath.lastIndexOf("."));
            // shareVideo receives the whole model and is reached for audio models too, since
            // isAudio is not checked here.
            mediaAdapter.view.shareVideo(mediaModel);
        }
    }

    public MediaAdapterShareClickListener(MediaAdapter adapter, MediaModel model) {
        this.adapter = adapter;
        this.model = model;
    }
}
