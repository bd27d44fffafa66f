/*
 * Per-item click handler for the videos list that reports the item's path and the position
 * captured at construction to onStatusClick of the listener reached through holder.adapter.
 */
package com.jalrazo.allvideodownloader.whats.videos;

import android.view.View;

import com.jalrazo.allvideodownloader.videos.MediaModel;

public final class VideosAdapterStatusClickListener implements View.OnClickListener {
    public final VideosAdapter.ViewHolder holder;
    public final MediaModel model;
    public final int position;

    public VideosAdapterStatusClickListener(VideosAdapter.ViewHolder viewHolder, MediaModel mediaModel, int position) {
        this.holder = viewHolder;
        this.model = mediaModel;
        // The position is stored here rather than read from the holder at click time.
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.listener.onStatusClick(this.model.path, this.position);
    }
}
