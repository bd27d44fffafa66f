/*
 * Steps the preview fragment back one video, wrapping from the first to the last, then loads that
 * video into the view, sizes the seek bar and duration label to it, starts playback and restarts
 * the seek-bar position updates.
 */
package com.jalrazo.allvideodownloader.whats.videos;

import android.net.Uri;
import android.view.View;

import com.jalrazo.allvideodownloader.utils.AppUtils;

public final class VideoPreviewPreviousListener implements View.OnClickListener {
    public final VideoPreviewFragment fragment;

    public VideoPreviewPreviousListener(VideoPreviewFragment videoPreviewFragment) {
        this.fragment = videoPreviewFragment;
    }

    @Override
    public final void onClick(View view) {
        VideoPreviewFragment videoPreviewFragment = this.fragment;
        // Example: with 5 videos at position 0, position becomes 4, and at position 3 it becomes
        // 2. With an empty list the index is -1 and get throws.
        if (videoPreviewFragment.position == 0) {
            // Wrap around to the last video
            videoPreviewFragment.position = videoPreviewFragment.videos.size() - 1;
            videoPreviewFragment.playZone.setVideoURI(Uri.parse(videoPreviewFragment.videos.get(videoPreviewFragment.position).path));
            videoPreviewFragment.seeker.setMax((int) videoPreviewFragment.videos.get(videoPreviewFragment.position).duration);
            videoPreviewFragment.duration.setText(AppUtils.convertDuration(videoPreviewFragment.videos.get(videoPreviewFragment.position).duration));
            videoPreviewFragment.playZone.start();
            // Restarts the fragment's periodic seek-bar updates for the newly loaded video.
            videoPreviewFragment.startUpdatingCallbackWithPosition();
            return;
        }
        // The steps below match the wrap branch, with position decreased by one.
        videoPreviewFragment.position--;
        videoPreviewFragment.playZone.setVideoURI(Uri.parse(videoPreviewFragment.videos.get(videoPreviewFragment.position).path));
        videoPreviewFragment.seeker.setMax((int) videoPreviewFragment.videos.get(videoPreviewFragment.position).duration);
        videoPreviewFragment.duration.setText(AppUtils.convertDuration(videoPreviewFragment.videos.get(videoPreviewFragment.position).duration));
        videoPreviewFragment.playZone.start();
        videoPreviewFragment.startUpdatingCallbackWithPosition();
    }
}
