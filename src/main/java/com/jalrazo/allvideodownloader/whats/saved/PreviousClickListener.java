/*
 * Steps the saved preview back one item on click, loading and starting that video and resetting
 * the seek bar range and duration label to its length.
 */
package com.jalrazo.allvideodownloader.whats.saved;

import android.net.Uri;
import android.view.View;

import com.jalrazo.allvideodownloader.utils.AppUtils;

public final class PreviousClickListener implements View.OnClickListener {
    public final SavedPreviewFragment fragment;

    public PreviousClickListener(SavedPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // wrap around to the last item when going back from the first one
        if (this.fragment.position == 0) {
            // With five items, position 0 becomes 4, the last index.
            this.fragment.position = this.fragment.saved.size() - 1;
            this.fragment.playZone.setVideoURI(Uri.parse(this.fragment.saved.get(this.fragment.position).path));
            // The seek bar max is the stored duration cast to int, in milliseconds as
            // SavedStatusFragment read it.
            this.fragment.seeker.setMax((int) this.fragment.saved.get(this.fragment.position).duration);
            this.fragment.duration.setText(AppUtils.convertDuration(this.fragment.saved.get(this.fragment.position).duration));
            this.fragment.playZone.start();
            // Restarts the seek-bar position updates for the newly started video.
            this.fragment.startUpdatingCallbackWithPosition();
            return;
        }
        this.fragment.position--;
        this.fragment.playZone.setVideoURI(Uri.parse(this.fragment.saved.get(this.fragment.position).path));
        this.fragment.seeker.setMax((int) this.fragment.saved.get(this.fragment.position).duration);
        this.fragment.duration.setText(AppUtils.convertDuration(this.fragment.saved.get(this.fragment.position).duration));
        this.fragment.playZone.start();
        this.fragment.startUpdatingCallbackWithPosition();
    }
}
