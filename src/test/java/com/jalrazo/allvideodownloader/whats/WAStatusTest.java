/*
 * Robolectric tests for the WhatsApp status screen opened from MainActivity's wa button. Files are
 * placed in ConfConstants.WA_STATUS_DIRECTORY_FILE and in
 * ConfConstants.DOWNLOAD_SAVED_STATUS_DIRECTORY_FILE, and the Images, Videos and Saved tabs list
 * them newest first. The tests cover the storage permission request, the empty texts and saving a
 * copy under the vibration and sound settings. They also cover the image pager, the video player's
 * seek bar, play, next and previous controls, share and repost intents, and deletes from a button
 * or the toolbar menu. Leaving or deleting from a player must drop its seek bar update task.
 * frames() idles only 50 ms, staying under the players' 2 s control hide that some tests cross on
 * purpose with longer idles.
 */
package com.jalrazo.allvideodownloader.whats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalrazo.allvideodownloader.AppTest;
import com.jalrazo.allvideodownloader.MainActivity;
import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.allvideodownloader.whats.images.WAImagesFragment;
import com.jalrazo.allvideodownloader.whats.saved.SavedPreviewFragment;
import com.jalrazo.allvideodownloader.whats.saved.SavedStatusFragment;
import com.jalrazo.allvideodownloader.whats.videos.VideoPreviewFragment;
import com.jalrazo.allvideodownloader.whats.videos.WAVideosFragment;
import com.jalrazo.videodownloader.R;
import com.quanevik.videodownloader.ConfConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WAStatusTest extends AppTest {

    /**
     * Both folders are read afresh before each test; activity is set by openGranted or by
     * startAndTap directly.
     */
    private File statuses;
    private File saved;
    private MainActivity activity;

    @Before
    public void folders() {
        statuses = ConfConstants.WA_STATUS_DIRECTORY_FILE;
        saved = ConfConstants.DOWNLOAD_SAVED_STATUS_DIRECTORY_FILE;
    }

    // Job 1: permission asked; once granted, three tabs; no status folder: the empty texts.
    @Test
    public void permissionAskedThenTabsFilledAndEmptyTextsShown() throws Exception {
        activity = startAndTap(R.id.wa_btn);
        // Opening the screen without permission asks for WRITE_EXTERNAL_STORAGE and leaves the
        // pager with no adapter until the answer comes back.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertNull(pager.getAdapter());

        grantStorage();
        // The grant is fed back through onRequestPermissionsResult with the recorded request code,
        // as the system would deliver it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        frames();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.getTabAt(1).getText().toString());
        assertEquals("Saved", tabs.getTabAt(2).getText().toString());
        // No WhatsApp package is installed in this test, so both status tabs show the
        // not-installed text.
        assertEquals("WhatsApp is not installed", emptyText(shown(activity, WAImagesFragment.class)));
        assertEquals("WhatsApp is not installed", emptyText(shown(activity, WAVideosFragment.class)));
        tabs.getTabAt(2).select();
        frames();
        assertEquals("No saved statuses yet", emptyText(shown(activity, SavedStatusFragment.class)));
    }

    // Job 2: image grid newest first, save (vibration as set), preview acting on the page swiped to.
    @Test
    public void imagesTabSavesAndPreviewActsOnTheImageShown() throws Exception {
        install("com.whatsapp");
        // .nomedia is the newest file but is not listed, and c.mp4 belongs to the Videos tab, so
        // the image grid holds two entries with b.jpg first.
        write(statuses, "a.jpg", 1_000_000L);
        File newer = write(statuses, "b.jpg", 2_000_000L);
        write(statuses, ".nomedia", 3_000_000L);
        video(statuses, "c.mp4", 4_000_000L, 15_000);
        openGranted();
        RecyclerView grid = shown(activity, WAImagesFragment.class).getView().findViewById(R.id.pictures_list);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(newer.getPath(), shown(activity, WAImagesFragment.class).allImages.get(0).picturePath);

        // With the settings at their defaults, a save copies the file, shows a toast, does not
        // vibrate and plays the shutter sound once.
        row(grid, 0).findViewById(R.id.save_container).performClick();
        assertTrue(new File(saved, "b.jpg").exists());
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
        // With vibration on and sound off, the next save vibrates for 200 ms and leaves the
        // shutter count at 1.
        AppUtils.saveToSharedPreferencesBoolean("settingsVibration", true);
        AppUtils.saveToSharedPreferencesBoolean("settingsSound", false);
        row(grid, 1).findViewById(R.id.save_container).performClick();
        assertTrue(new File(saved, "a.jpg").exists());
        assertEquals(200, shadowOf(vibrator()).getMilliseconds());
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));

        // Tapping a.jpg opens the pager on page 1. Swiping to page 0 makes share, repost and the
        // menu save act on b.jpg.
        row(grid, 1).performClick();
        frames();
        ViewPager pager = activity.findViewById(R.id.picture_pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        frames();
        activity.findViewById(R.id.share_btn).performClick();
        assertStream(shared(), "b.jpg");
        assertTrue(AppUtils.readFromSharedPreferencesBoolean("openRatingDialog", false));
        activity.findViewById(R.id.repost_btn).performClick();
        Intent repost = started();
        // Repost targets the WhatsApp package with the same stream as share.
        assertEquals("com.whatsapp", repost.getPackage());
        assertStream(repost, "b.jpg");
        // The saved copy is removed first, so the menu save must create it again.
        new File(saved, "b.jpg").delete();
        menu(R.id.save);
        assertTrue(new File(saved, "b.jpg").exists());
    }

    // Job 3: video grid with durations, save, and the player's controls.
    @Test
    public void videosTabSavesAndPlayerSteersPlayback() throws Exception {
        install("com.whatsapp");
        File v1 = video(statuses, "v1.mp4", 1_000_000L, 65_000);
        File v2 = video(statuses, "v2.mp4", 2_000_000L, 15_000);
        write(statuses, "i.jpg", 3_000_000L);
        openGranted();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        frames();
        RecyclerView grid = shown(activity, WAVideosFragment.class).getView().findViewById(R.id.pictures_list);
        // i.jpg is left to the Images tab. v2 (15 s) is newer than v1 (65 s), so row 0 shows 0:15
        // and row 1 shows 1:05.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("0:15", text(row(grid, 0).findViewById(R.id.duration)));
        assertEquals("1:05", text(row(grid, 1).findViewById(R.id.duration)));

        row(grid, 1).findViewById(R.id.save_container).performClick();
        assertTrue(new File(saved, "v1.mp4").exists());

        row(grid, 0).performClick();
        frames();
        VideoView player = activity.findViewById(R.id.vid_zone);
        assertEquals(v2.getPath(), shadowOf(player).getVideoURIString());
        assertTrue(player.isPlaying());
        TextView duration = activity.findViewById(R.id.duration);
        assertEquals("0:15", text(duration));
        SeekBar seeker = activity.findViewById(R.id.seeker);
        // The seek bar's range is the video's length in milliseconds.
        assertEquals(15_000, seeker.getMax());
        // A touch at the middle should land near 7500 ms. The progress text check only works
        // because the target is under 10 000, so whole seconds are one digit, e.g. 7500 gives
        // "0:07".
        touch(seeker, seeker.getWidth() / 2f, seeker.getHeight() / 2f);
        idleFor(1000);
        int target = seeker.getProgress();
        assertTrue(target > 5_000 && target < 10_000);
        assertEquals(target, player.getCurrentPosition());
        assertEquals("0:0" + target / 1000, text(activity.findViewById(R.id.progress)));
        // With the earlier 1000 ms this passes the 2 s hide, so the controls are gone until
        // control is tapped.
        idleFor(1000);
        View controls = activity.findViewById(R.id.player_parent);
        assertEquals(View.GONE, controls.getVisibility());
        activity.findViewById(R.id.control).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        ImageButton play = activity.findViewById(R.id.play);
        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_baseline_play_circle_filled_36, icon(play));
        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_baseline_pause_circle_filled_36, icon(play));

        // The list order is v2 then v1. Next from v1 wraps to v2 (0:15), and previous from v2
        // wraps back to v1 (1:05).
        activity.findViewById(R.id.next).performClick();
        assertEquals(v1.getPath(), shadowOf(player).getVideoURIString());
        assertEquals("1:05", text(duration));
        activity.findViewById(R.id.share_btn).performClick();
        assertStream(shared(), "v1.mp4");
        activity.findViewById(R.id.next).performClick();
        assertEquals("0:15", text(duration));
        activity.findViewById(R.id.previous).performClick();
        assertEquals("1:05", text(duration));
        activity.findViewById(R.id.repost_btn).performClick();
        assertStream(started(), "v1.mp4");
        // The saved copy of v1 from earlier is removed so that save_btn must write it again.
        new File(saved, "v1.mp4").delete();
        activity.findViewById(R.id.save_btn).performClick();
        assertTrue(new File(saved, "v1.mp4").exists());

        // leaving the player ends its seek bar updates
        VideoPreviewFragment preview = screen(activity);
        // The task is captured before leaving, so the check below tests that this exact runnable
        // is no longer queued on the handler.
        Runnable update = preview.mSeekbarPositionUpdateTask;
        activity.onBackPressed();
        frames();
        assertFalse(preview.mHandler.hasCallbacks(update));
    }

    // Job 4: saved grid, preview player, share, delete from the button and from the menu.
    @Test
    public void savedTabPlaysSharesAndDeletes() throws Exception {
        // Order is s2, s1, p.jpg. Video rows show a duration and a play button, while the
        // picture's play button is gone.
        File picture = write(saved, "p.jpg", 1_000_000L);
        File first = video(saved, "s1.mp4", 2_000_000L, 15_000);
        video(saved, "s2.mp4", 3_000_000L, 65_000);
        openGranted();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        frames();
        RecyclerView grid = shown(activity, SavedStatusFragment.class).getView().findViewById(R.id.saved_list);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("1:05", text(row(grid, 0).findViewById(R.id.duration)));
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.play_btn).getVisibility());
        assertEquals(View.GONE, row(grid, 2).findViewById(R.id.play_btn).getVisibility());

        row(grid, 0).performClick();
        frames();
        SavedPreviewFragment preview = screen(activity);
        VideoView player = activity.findViewById(R.id.vid_zone);
        assertTrue(player.isPlaying());
        activity.findViewById(R.id.play).performClick();
        assertFalse(player.isPlaying());
        // After a pause, 2100 ms passes the 2 s hide; this player hides its control as INVISIBLE,
        // and a tap on the video shows it again.
        idleFor(2100);
        View control = activity.findViewById(R.id.control);
        assertEquals(View.INVISIBLE, control.getVisibility());
        player.performClick();
        assertEquals(View.VISIBLE, control.getVisibility());
        // Next moves from s2 to s1, so the delete below removes s1.
        activity.findViewById(R.id.next).performClick();
        assertEquals("0:15", text(activity.findViewById(R.id.duration)));
        activity.findViewById(R.id.share_btn).performClick();
        assertStream(shared(), "s1.mp4");

        activity.findViewById(R.id.delete_btn).performClick();
        // The task is captured after the delete dialog opens but before it is confirmed, so the
        // check covers the removal done by the delete itself.
        Runnable update = preview.mSeekbarPositionUpdateTask;
        confirmDelete();
        assertFalse(first.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.mHandler.hasCallbacks(update));
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        frames();
        // The grid is looked up again after the tab is reselected, and it now holds s2 and p.jpg.
        grid = shown(activity, SavedStatusFragment.class).getView().findViewById(R.id.saved_list);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Row 1 is now the picture, so the preview shows its image zone and the delete comes from
        // the toolbar menu.
        row(grid, 1).performClick();
        frames();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.picture_zone).getVisibility());
        menu(R.id.delete);
        confirmDelete();
        assertFalse(picture.exists());
    }

    // With WhatsApp installed, an empty status folder keeps the layout's text.
    @Test
    public void emptyStatusFolderWithWhatsAppInstalledKeepsTheNoStatusesText() throws Exception {
        install("com.whatsapp");
        // With WhatsApp installed and only .nomedia present, nothing is listed and the layout's
        // own empty text stays.
        write(statuses, ".nomedia", 1_000_000L);
        openGranted();
        assertEquals("No statuses yet", emptyText(shown(activity, WAImagesFragment.class)));
        assertEquals("No statuses yet", emptyText(shown(activity, WAVideosFragment.class)));
    }

    // A status video that reports no duration (corrupt, or still being written) is listed at 0:00,
    // and a saved one is listed too.
    @Test
    public void videosWithoutDurationAreStillListed() throws Exception {
        install("com.whatsapp");
        // A plain written file has no readable duration. The status grid still lists it at 0:00,
        // and the saved grid still counts its copy.
        write(statuses, "broken.mp4", 1_000_000L);
        write(saved, "broken.mp4", 1_000_000L);
        openGranted();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        frames();
        RecyclerView grid = shown(activity, WAVideosFragment.class).getView().findViewById(R.id.pictures_list);
        assertEquals("0:00", text(row(grid, 0).findViewById(R.id.duration)));
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        frames();
        grid = shown(activity, SavedStatusFragment.class).getView().findViewById(R.id.saved_list);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    private void openGranted() {
        grantStorage();
        activity = startAndTap(R.id.wa_btn);
    }

    /**
     * Runs the toolbar menu item of whatever screen is current, as if the user chose it, then lets
     * layout run.
     */
    private void menu(int id) {
        Toolbar toolbar = screen(activity).getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
        frames();
    }

    /**
     * Checks the app's provider authority and that the path ends in /name; the full URI is the
     * failure message.
     */
    private static void assertStream(Intent intent, String name) {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.jalrazo.videodownloader.provider", uri.getAuthority());
        assertTrue(uri.toString(), uri.getPath().endsWith("/" + name));
    }

    private static int icon(ImageButton button) {
        // The shadow drawable records the resource it came from, which identifies the play or
        // pause icon.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private Vibrator vibrator() {
        return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    }

    // Lets the main looper run frames (layout) without reaching the players' 2 s hide.
    private static void frames() {
        idleFor(50);
    }

    private static String emptyText(Fragment f) {
        // The empty text must be visible, not just set, before its text is returned.
        View t = f.getView().findViewById(R.id.empty_view_text);
        assertEquals(View.VISIBLE, t.getVisibility());
        return text(t);
    }
}
