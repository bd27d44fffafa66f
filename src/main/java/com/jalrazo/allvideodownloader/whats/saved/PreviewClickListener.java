/*
 * Opens the saved preview screen for a tapped grid item, passing its position and the whole saved
 * list as navigation arguments.
 */
package com.jalrazo.allvideodownloader.whats.saved;

import android.os.Bundle;
import android.view.View;

import com.jalrazo.allvideodownloader.videos.MediaModel;
import com.jalrazo.videodownloader.R;

import java.util.Objects;

public final class PreviewClickListener implements View.OnClickListener {
    public final SavedAdapter.ViewHolder holder;
    public final MediaModel model;
    public final int position;

    public PreviewClickListener(SavedAdapter.ViewHolder holder, MediaModel model, int position) {
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SavedAdapter.SavedStatusListener listener = this.holder.adapter.listener;
        // The cast requires the adapter's listener to be a SavedStatusFragmentListener, which is
        // what SavedStatusFragment passes; any other listener type throws ClassCastException.
        SavedStatusFragment savedStatusFragment = ((SavedStatusFragmentListener) listener).fragment;
        Objects.requireNonNull(savedStatusFragment);
        Bundle bundle = new Bundle();
        bundle.putInt("position", this.position);
        // The full list is sent along with the index, so the position only has meaning against
        // this same list and its ordering.
        bundle.putParcelableArrayList("allSaved", savedStatusFragment.savedStatus);

        savedStatusFragment.navController.navigate(R.id.savedPreviewFragment, bundle);
    }
}
