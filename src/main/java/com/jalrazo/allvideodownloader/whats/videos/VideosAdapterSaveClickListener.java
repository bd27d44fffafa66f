/*
 * Per-item save handler for the videos list that keeps a row's holder and model and, on click,
 * hands the model's path to onSaveStatus of the listener reached through holder.adapter.
 */
package com.jalrazo.allvideodownloader.whats.videos;

import android.view.View;

import com.jalrazo.allvideodownloader.videos.MediaModel;

public final class VideosAdapterSaveClickListener implements View.OnClickListener {
    public final VideosAdapter.ViewHolder holder;
    public final MediaModel model;

    public VideosAdapterSaveClickListener(VideosAdapter.ViewHolder viewHolder, MediaModel mediaModel) {
        this.holder = viewHolder;
        this.model = mediaModel;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.listener.onSaveStatus(this.model.path);
    }
}
