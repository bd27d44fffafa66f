/*
 * Click handler for one image grid cell that forwards the item's picture path and its adapter
 * position to the listener held by the owning adapter.
 */
package com.jalrazo.allvideodownloader.whats.images;

import android.view.View;

import com.jalrazo.allvideodownloader.whats.model.ImageContent;

public final class ImagesAdapterClickListener implements View.OnClickListener {

    public final ImagesAdapter.ViewHolder holder;
    public final ImageContent content;
    /**
     * Position is captured when the listener is created and is not read again on click.
     */
    public final int position;

    public ImagesAdapterClickListener(ImagesAdapter.ViewHolder holder,
                               ImageContent content, int position) {
        this.holder = holder;
        this.content = content;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        this.holder.adapter.listener.onStatusClick(this.content.picturePath, this.position);
    }
}
