/*
 * Full-screen preview for one saved status, picked from a list passed in the arguments. Video
 * items play in a VideoView with previous, play/pause and next controls that wrap around the list.
 * A handler loop posting every second keeps the seek bar in step, and the controls fade after two
 * seconds and reappear on a tap. Image items are loaded into an ImageView with Glide. The toolbar
 * menu and the share and delete buttons act on the item at position, which the player controls
 * move, and the update loop is stopped in onDestroyView.
 */
package com.jalrazo.allvideodownloader.whats.saved;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.allvideodownloader.videos.MediaModel;
import com.jalrazo.allvideodownloader.whats.StatusBaseFragment;
import com.jalrazo.videodownloader.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

public class SavedPreviewFragment extends StatusBaseFragment {
    /**
     * Container shown only in video mode; in image mode it is GONE and picture_zone is shown
     * instead.
     */
    public Group video_cont;

    private View.OnClickListener unhideListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // No layout transition is set here, so the controls reappear at once; hideTask
            // installs one to animate the hide.
            playerParent.setLayoutTransition(null);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(playerParent);
            constraintSet.setVisibility(R.id.control, View.VISIBLE);
            constraintSet.applyTo(playerParent);
        }
    };

    public VideoView playZone;

    public ConstraintLayout playerParent;

    public ArrayList<MediaModel> saved;

    public ImageView picture_zone;

    public ImageButton play;

    public TextView duration;

    public TextView progress_text;

    public SeekBar seeker;

    /**
     * Created on first use by startUpdatingCallbackWithPosition; the seek-bar loop runs on the
     * thread that created it.
     */
    public Handler mHandler;

    /**
     * Index into saved of the item on screen; every share, repost and delete action reads it, and
     * previous, next and completion move it.
     */
    public int position;

    public TextView delete_btn, share_btn;

    /**
     * Null whenever no update loop is scheduled; startUpdatingCallbackWithPosition checks it so
     * that a second loop is not started.
     */
    public Runnable mSeekbarPositionUpdateTask;

    // Hides the player controls with an animated transition.
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            // playerParent is assigned only in the video branch of onViewCreated.
            if (playerParent == null) {
                return;
            }
            // A fresh LayoutTransition animates the controls as they disappear.
            playerParent.setLayoutTransition(new LayoutTransition());
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(playerParent);
            constraintSet.setVisibility(R.id.control, View.INVISIBLE);
            constraintSet.applyTo(playerParent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_saved_preview, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (getArguments() != null) {
            // Expects a parcelable list under allSaved and the start index under position.
            this.saved = getArguments().getParcelableArrayList("allSaved");
            this.position = getArguments().getInt("position");
        }
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        this.delete_btn = view.findViewById(R.id.delete_btn);
        this.share_btn = view.findViewById(R.id.share_btn);
        this.picture_zone = view.findViewById(R.id.picture_zone);
        this.video_cont = view.findViewById(R.id.video_cont);
        // Picks the back arrow that points the right way for right-to-left layouts.
        if (AppUtils.isRTL()) {
            toolbar.setNavigationIcon(R.drawable.ic_rtl_arrow_back_white_24dp);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        toolbar.inflateMenu(R.menu.menu_saved_status);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Each action uses the path of the item at position when the menu is tapped, and
                // every branch returns false.
                switch (menuItem.getItemId()) {
                    case R.id.share:
                        shareStatus(saved.get(position).path);
                        return false;
                    case R.id.repost:
                        rePostStatus(saved.get(position).path);
                        return false;
                    case R.id.delete:
                        deleteStatus(saved.get(position).path);
                        return false;
                    default:
                        return false;
                }
            }
        });
        // Only the start item's path decides between video and image mode; moving through the list
        // later never switches mode.
        if (this.saved.get(this.position).path.contains(".mp4") || this.saved.get(this.position).path.contains(".avi")) {
            View control = view.findViewById(R.id.control);
            this.playerParent = view.findViewById(R.id.player_parent);
            this.playZone = view.findViewById(R.id.vid_zone);
            ImageButton previous = view.findViewById(R.id.previous);
            this.play = view.findViewById(R.id.play);
            ImageButton next = view.findViewById(R.id.next);
            this.seeker = view.findViewById(R.id.seeker);
            this.progress_text = view.findViewById(R.id.progress);
            this.duration = view.findViewById(R.id.duration);
            // A tap on the video brings the hidden controls back.
            this.playZone.setOnClickListener(this.unhideListener);
            previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (saved.size() > 1) {
                        // From index 0 it wraps to the last item, so with four items 0 becomes 3;
                        // otherwise it steps back by one.
                        if (position != 0 && position != saved.size()) {
                            position--;
                            playZone.setVideoURI(Uri.parse(saved.get(position).path));
                            seeker.setMax((int) saved.get(position).duration);
                            duration.setText(AppUtils.convertDuration(saved.get(position).duration));
                            playZone.start();
                            startUpdatingCallbackWithPosition();
                        } else if (position == 0) {
                            position = saved.size() - 1;
                            playZone.setVideoURI(Uri.parse(saved.get(position).path));
                            seeker.setMax((int) saved.get(position).duration);
                            duration.setText(AppUtils.convertDuration(saved.get(position).duration));
                            playZone.start();
                            startUpdatingCallbackWithPosition();
                        }
                    }
                }
            });
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With one item, next does nothing, though completion still calls playNext and
                    // restarts the video.
                    if (saved.size() > 1) {
                        playNext();
                    }
                }
            });
            this.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playZone.isPlaying()) {
                        playZone.pause();
                        // The icon shows what the next press will do: play while paused, pause
                        // while playing.
                        play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_circle_filled_36));
                    } else {
                        playZone.start();
                        startUpdatingCallbackWithPosition();
                        play.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_pause_circle_filled_36));
                    }
                    // Each press posts its own hideTask two seconds later, and earlier posts stay
                    // queued.
                    new Handler().postDelayed(hideTask, 2000);
                }
            });
            this.duration.setText(AppUtils.convertDuration(this.saved.get(this.position).duration));
            this.seeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Last value the user dragged to; onProgressChanged also fires for programmatic
                // updates, which only refresh the time label.
                int userSelectedPosition = 0;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        this.userSelectedPosition = progress;
                    }
                    progress_text.setText(AppUtils.milliSecondsToTimer(progress));
                    seekBar.setProgress(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The video seeks only when the drag ends, not on each step of it.
                    playZone.seekTo(this.userSelectedPosition);
                }
            });
            // Finishing a video advances to the next one, wrapping to the first after the last.
            this.playZone.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(MediaPlayer mediaPlayer) {
                    playNext();
                }
            });
            this.playZone.setVideoURI(Uri.parse(this.saved.get(this.position).path));
            this.playZone.requestFocus();
            // The seek bar spans the item's duration, and the update loop sets its progress from
            // playZone's current position.
            this.seeker.setMax((int) this.saved.get(this.position).duration);
            this.playZone.start();
            startUpdatingCallbackWithPosition();
            this.play.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_pause_circle_filled_36));
            // Controls start visible and are hidden two seconds after playback begins.
            new Handler().postDelayed(this.hideTask, 2000);
            this.video_cont.setVisibility(View.VISIBLE);
            this.picture_zone.setVisibility(View.GONE);
        } else {
            // Image mode: fitCenter shows the whole picture inside picture_zone.
            Glide.with(getActivity()).load(this.saved.get(this.position).path).apply(new RequestOptions().fitCenter()).into(this.picture_zone);
            this.video_cont.setVisibility(View.GONE);
            this.picture_zone.setVisibility(View.VISIBLE);
        }
        // Delete and share act on whichever item position points at when they are tapped.
        this.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteStatus(saved.get(position).path);
            }
        });
        this.share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareStatus(saved.get(position).path);
            }
        });
    }

    /**
     * Advances position by one and plays that item; from the last index it wraps to 0, so with
     * three items 2 becomes 0, and with a single item the same video restarts. The seek bar range
     * and the duration label are reset, and the update loop is asked to run.
     */
    public final void playNext() {
        if (this.position == this.saved.size() - 1) {
            this.position = 0;
            this.playZone.setVideoURI(Uri.parse(this.saved.get(0).path));
            this.seeker.setMax((int) this.saved.get(this.position).duration);
            this.duration.setText(AppUtils.convertDuration(this.saved.get(this.position).duration));
            this.playZone.start();
            startUpdatingCallbackWithPosition();
            return;
        }
        this.position++;
        this.playZone.setVideoURI(Uri.parse(this.saved.get(this.position).path));
        this.seeker.setMax((int) this.saved.get(this.position).duration);
        this.duration.setText(AppUtils.convertDuration(this.saved.get(this.position).duration));
        this.playZone.start();
        startUpdatingCallbackWithPosition();
    }

    /**
     * Starts the seek-bar loop on a lazily created handler. Once the task exists, further calls do
     * nothing, so playNext and the controls can call it freely without stacking loops.
     */
    public final void startUpdatingCallbackWithPosition() {
        if (this.mHandler == null) {
            this.mHandler = new Handler();
        }
        if (this.mSeekbarPositionUpdateTask == null) {
            // Moves the seek bar along with playback once per second.
            this.mSeekbarPositionUpdateTask = new Runnable() {
                @Override
                public void run() {
                    // On each tick the seek bar takes the video's current position, and because
                    // its max is the duration, the thumb tracks playback.
                    if (playZone != null) {
                        seeker.setProgress(playZone.getCurrentPosition());
                    }
                    // Re-posting one second later keeps the loop alive until onDestroyView removes
                    // it.
                    mHandler.postDelayed(this, 1000);
                }
            };
            this.mHandler.post(this.mSeekbarPositionUpdateTask);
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
        mSeekbarPositionUpdateTask = null;
    }

    /**
     * Asks for confirmation before deleting; only the positive button passes this fragment and the
     * path to DeleteConfirmListener, and cancel just dismisses the dialog.
     */
    public final void deleteStatus(final String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.delete_video_message));
        builder.setPositiveButton(getString(R.string.delete_action), new DeleteConfirmListener(this, path));
        builder.setNegativeButton(getString(R.string.cancel_action), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

}
