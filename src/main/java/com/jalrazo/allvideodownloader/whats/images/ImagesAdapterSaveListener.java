/*
 * Save-button handler for one image grid cell that passes the cell's picture path to the adapter
 * listener's onSaveStatus.
 */
package com.jalrazo.allvideodownloader.whats.images;

import android.view.View;

import com.jalrazo.allvideodownloader.whats.model.ImageContent;

public final class ImagesAdapterSaveListener implements View.OnClickListener {

    public final ImagesAdapter.ViewHolder holder;
    public final ImageContent content;

    public ImagesAdapterSaveListener(ImagesAdapter.ViewHolder holder,
                              ImageContent content) {
        this.holder = holder;
        this.content = content;
    }

    @Override
    public final void onClick(View v) {
        // The listener is reached through the holder's adapter field, so it is read at click time.
        this.holder.adapter.listener.onSaveStatus(this.content.picturePath);
    }
}
