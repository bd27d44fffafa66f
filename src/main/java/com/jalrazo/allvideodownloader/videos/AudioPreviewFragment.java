/*
 * Plays one audio file, named by its path in the fragment arguments, and lets a MediaController
 * steer it. The fragment itself is the controller's MediaPlayerControl, so the controller's
 * buttons and seek bar call start, pause, seekTo and the getters, which forward to the one
 * MediaPlayer. Playback begins only once asynchronous preparation finishes, and onDestroyView
 * hides the controller and releases the player.
 */
package com.jalrazo.allvideodownloader.videos;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.jalrazo.allvideodownloader.BaseFragment;
import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.videodownloader.R;

import java.io.File;
import java.io.IOException;

/**
 * In-app audio player, used when no other app opens the file. Plays the file path given as
 * "mediaUriExtra" and drives a MediaController over the player.
 */
public class AudioPreviewFragment extends BaseFragment implements MediaController.MediaPlayerControl {

    public MediaController mediaController;
    public MediaPlayer mediaPlayer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_audio_preview, container, false);
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        // Right-to-left layouts get the mirrored back arrow.
        if (AppUtils.isRTL()) {
            toolbar.setNavigationIcon(R.drawable.ic_rtl_arrow_back_white_24dp);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }
        toolbar.setNavigationOnClickListener(new AudioPreviewFragmentBackClickListener(this));

        // The arguments must carry a non-null "mediaUriExtra" path, since new File(path) throws on
        // null.
        String path = getArguments().getString("mediaUriExtra");
        TextView audio_name = v.findViewById(R.id.audio_name);
        audio_name.setText(new File(path).getName());
        mediaController = new MediaController(getContext());
        mediaController.setMediaPlayer(this);
        // The controller is drawn relative to the file name view it is anchored to.
        mediaController.setAnchorView(audio_name);

        mediaPlayer = new MediaPlayer();
        // Once prepared, playback starts and the controller is shown.
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            audio_name.post(new AudioPreviewFragmentShowControllerRunnable(this));
        });
        try {
            mediaPlayer.setDataSource(path);
            // prepareAsync returns at once, and playback starts in the prepared listener above. If
            // setDataSource throws, the exception is only logged, prepareAsync is skipped and the
            // player never prepares.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is hidden before the player is released, so its buttons stop calling into
        // the player that is freed next.
        mediaController.hide();
        mediaPlayer.release();
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public void seekTo(int i) {
        mediaPlayer.seekTo(i);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * No buffering level is reported, so the progress bar shows no secondary fill.
     */
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * Pause and seeking in both directions are always allowed, so the controller enables all of
     * those buttons.
     */
    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }
}
