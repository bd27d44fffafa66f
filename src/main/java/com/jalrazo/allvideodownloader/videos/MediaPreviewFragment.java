/*
 * Builds the preview screen with a toolbar whose back arrow follows the layout direction, and a
 * VideoView that has a MediaController attached and starts as soon as the view is created.
 */
package com.jalrazo.allvideodownloader.videos;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.jalrazo.allvideodownloader.BaseFragment;
import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.videodownloader.R;

/**
 * In-app video player, used when no other app opens the file. Plays the file path given as
 * "mediaUriExtra".
 */
public class MediaPreviewFragment extends BaseFragment {
    public static final int initFlag = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_media_preview, container, false);
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        if (AppUtils.isRTL()) {
            toolbar.setNavigationIcon(R.drawable.ic_rtl_arrow_back_white_24dp);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }
        toolbar.setNavigationOnClickListener(new MediaPreviewFragmentBackClickListener(this));
        // Taps on the screen are swallowed so they do not reach the screen below.
        v.setOnClickListener(MediaPreviewFragmentNoopClickListener.INSTANCE);

        VideoView vid_zone = v.findViewById(R.id.vid_zone);
        MediaController mediaController = new MediaController(getContext());
        // The controller is anchored to the video view and attached to it, so the VideoView shows
        // the controller and serves as its player control.
        mediaController.setAnchorView(vid_zone);
        vid_zone.setMediaController(mediaController);
        vid_zone.setOnCompletionListener(MediaPreviewFragmentNoopCompletionListener.INSTANCE);
        // The argument string must be present, because Uri.parse throws on null.
        vid_zone.setVideoURI(Uri.parse(getArguments().getString("mediaUriExtra")));
        // start may run before the video is prepared; VideoView holds the request and begins
        // playback once it is ready.
        vid_zone.start();
        return v;
    }
}
