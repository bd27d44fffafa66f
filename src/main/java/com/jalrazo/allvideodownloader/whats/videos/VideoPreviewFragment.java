/*
 * Plays one video from a list handed over in the fragment arguments, and lets the user step
 * forward through the list, seek within a clip and act on it from the toolbar and buttons.
 * onViewCreated reads the list and start index, attaches listener objects built with this fragment
 * to the controls, loads the current entry into the VideoView and starts playback. The public
 * fields hold the playback state, with position naming the current entry of videos. playNext
 * advances position and reloads the player. startUpdatingCallbackWithPosition runs a
 * once-per-second loop that copies the playback position into the seek bar until onDestroyView
 * removes it.
 */
package com.jalrazo.allvideodownloader.whats.videos;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.allvideodownloader.videos.MediaModel;
import com.jalrazo.allvideodownloader.whats.StatusBaseFragment;
import com.jalrazo.videodownloader.R;

import java.util.ArrayList;

public class VideoPreviewFragment extends StatusBaseFragment {
    public VideoView playZone;
    public ImageButton play;
    public SeekBar seeker;
    /**
     * Index into videos of the clip now loaded; playNext moves it forward and wraps from the last
     * entry back to 0.
     */
    public int position;
    /**
     * List read from the "allVideos" argument; each entry supplies the path to play and the
     * duration used as the seek bar maximum.
     */
    public ArrayList<MediaModel> videos;
    public TextView duration;
    public TextView progress_text;
    /**
     * Self-reposting seek bar refresher; it is null when no loop is running, and that is how
     * startUpdatingCallbackWithPosition decides whether to start one.
     */
    public Runnable mSeekbarPositionUpdateTask;
    /**
     * Created lazily on the thread that first starts the loop, and kept so onDestroyView can
     * remove the task from the same queue.
     */
    public Handler mHandler;
    public ConstraintLayout playerParent;
    public TextView repost_btn;
    public TextView share_btn;
    public TextView save_btn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments carry the list and the start index; the code below indexes videos at
        // position, so both must be present and position must be in range.
        if (getArguments() != null) {
            videos = getArguments().getParcelableArrayList("allVideos");
            position = getArguments().getInt("position");
        }

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        repost_btn = view.findViewById(R.id.repost_btn);
        save_btn = view.findViewById(R.id.save_btn);
        share_btn = view.findViewById(R.id.share_btn);

        // The back arrow is mirrored for right-to-left layouts.
        if (AppUtils.isRTL())
            toolbar.setNavigationIcon(R.drawable.ic_rtl_arrow_back_white_24dp);
        else
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new VideoPreviewBackListener(this));


        toolbar.inflateMenu(R.menu.menu_status);
        toolbar.setOnMenuItemClickListener(new VideoPreviewMenuListener(this));

        View control = view.findViewById(R.id.control);
        playerParent = view.findViewById(R.id.player_parent);
        playZone = view.findViewById(R.id.vid_zone);
        ImageButton previous = view.findViewById(R.id.previous);
        play = view.findViewById(R.id.play);
        ImageButton next = view.findViewById(R.id.next);
        seeker = view.findViewById(R.id.seeker);
        progress_text = view.findViewById(R.id.progress);
        duration = view.findViewById(R.id.duration);

        control.setOnClickListener(new VideoPreviewPlayerVisibilityListener(this));
        previous.setOnClickListener(new VideoPreviewPreviousListener(this));
        next.setOnClickListener(new VideoPreviewNextListener(this));
        play.setOnClickListener(new VideoPreviewPlayPauseListener(this));

        duration.setText(AppUtils.convertDuration(videos.get(position).duration));

        seeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last value the user dragged to, in milliseconds; progress changes from the refresh
            // loop arrive with fromUser false and leave it alone, so the loop cannot overwrite a
            // drag in progress.
            private int userSelectedPosition = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                    userSelectedPosition = progress;
                // Runs for both user drags and refresh-loop updates, so the elapsed-time label
                // follows whichever one moved the thumb.
                progress_text.setText(AppUtils.milliSecondsToTimer(progress));
                seekBar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The player seeks once, on release, to the last dragged value; releasing at 45000
                // seeks to 45 s into the clip.
                playZone.seekTo(userSelectedPosition);
            }
        });


        playZone.setOnCompletionListener(new VideoPreviewCompletionListener(this));

        playZone.setVideoURI(Uri.parse(videos.get(position).path));
        playZone.requestFocus();

        // The maximum is the duration in milliseconds, the same unit getCurrentPosition returns,
        // so progress maps directly onto the clip; the value is narrowed to int.
        seeker.setMax((int) videos.get(position).duration);


        // Playback starts at once, which is why the play button is given the pause icon just
        // after.
        playZone.start();
        startUpdatingCallbackWithPosition();
        play.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_pause_circle_filled_36));


        // Two seconds after the view is built, the hide task runs on its own handler, separate
        // from the refresh loop's mHandler.
        new android.os.Handler().postDelayed(new VideoPreviewHidePlayerTask(this), 2000);

        save_btn.setOnClickListener(new VideoPreviewSaveListener(this));
        repost_btn.setOnClickListener(new VideoPreviewRepostListener(this));
        share_btn.setOnClickListener(new VideoPreviewShareListener(this));
    }

    /**
     * With three videos, position 1 loads entry 2 and position 2 wraps to 0. Both branches reset
     * the seek bar maximum and the duration label before playback starts, and the loop call starts
     * a loop only if none is running.
     */
    public final void playNext() {

        if (position == videos.size() - 1) {
            // wrap around to the first video
            position = 0;
            playZone.setVideoURI(Uri.parse(videos.get(0).path));
            seeker.setMax((int) videos.get(position).duration);

            duration.setText(AppUtils.convertDuration(videos.get(position).duration));

            playZone.start();
            startUpdatingCallbackWithPosition();
        } else {
            position = position + 1;
            playZone.setVideoURI(Uri.parse(videos.get(position).path));
            seeker.setMax((int) videos.get(position).duration);

            duration.setText(AppUtils.convertDuration(videos.get(position).duration));

            playZone.start();
            startUpdatingCallbackWithPosition();
        }
    }

    public final void startUpdatingCallbackWithPosition() {

        if (mHandler == null)
            mHandler = new Handler();

        // The task is created only once. Later calls from playNext find it already set, so a
        // second loop never starts and updates stay at one per second.
        if (mSeekbarPositionUpdateTask == null) {
            // refresh the seek bar with the playback position every second
            mSeekbarPositionUpdateTask = new Runnable() {
                @Override
                public void run() {
                    if (playZone != null) {
                        int currentPosition = playZone.getCurrentPosition();
                        seeker.setProgress(currentPosition);
                    }
                    // Re-posting from inside run keeps the loop going indefinitely; removal in
                    // onDestroyView is what stops it.
                    mHandler.postDelayed(this, 1000);
                }
            };
            // The first refresh runs as soon as the queue reaches it, and later ones follow 1000
            // ms apart.
            mHandler.post(mSeekbarPositionUpdateTask);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The update loop re-posts itself, so it is removed with the view; a new view starts a
        // new one.
        if (mHandler != null) {
            mHandler.removeCallbacks(mSeekbarPositionUpdateTask);
        }
        // Clearing the field lets the next startUpdatingCallbackWithPosition, from a recreated
        // view, build and post a fresh task.
        mSeekbarPositionUpdateTask = null;
    }

}
