package com.jalrazo.allvideodownloader.whats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaActionSound;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalrazo.allvideodownloader.MainActivity;
import com.jalrazo.allvideodownloader.whats.images.WAImagesFragment;
import com.jalrazo.allvideodownloader.whats.saved.SavedStatusFragment;
import com.jalrazo.allvideodownloader.whats.videos.WAVideosFragment;
import com.jalrazo.videodownloader.R;
import com.quanevik.videodownloader.ConfConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WAStatusTest {

    private static final File CLASS_LOAD_STATUSES = ConfConstants.WA_STATUS_DIRECTORY_FILE;
    private static final File CLASS_LOAD_SAVED = ConfConstants.DOWNLOAD_SAVED_STATUS_DIRECTORY_FILE;
    private final Application app = RuntimeEnvironment.getApplication();
    private File statuses;
    private File saved;
    private MainActivity activity;

    @Before
    public void folders() throws Exception {
        // WhatsApp's status folder and the app's saved-status folder, as ConfConstants computes
        // them from this test's storage; FileProvider's roots, kept from the first use, are
        // read again.
        File ext = Environment.getExternalStorageDirectory();
        statuses = ConfConstants.WA_STATUS_DIRECTORY_FILE = new File(ext, "WhatsApp/Media/.Statuses");
        saved = ConfConstants.DOWNLOAD_SAVED_STATUS_DIRECTORY_FILE =
                new File(ext, "Download/Video Downloader/WA Statuses");
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void restore() {
        ConfConstants.WA_STATUS_DIRECTORY_FILE = CLASS_LOAD_STATUSES;
        ConfConstants.DOWNLOAD_SAVED_STATUS_DIRECTORY_FILE = CLASS_LOAD_SAVED;
    }

    // Job 1: permission asked; once granted, three tabs; no status folder: the empty texts.
    @Test
    public void permissionAskedThenTabsFilledAndEmptyTextsShown() {
        openStatusScreen();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertNull(pager.getAdapter());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.getTabAt(1).getText().toString());
        assertEquals("Saved", tabs.getTabAt(2).getText().toString());
        assertEquals("WhatsApp is not installed", emptyText(tab(WAImagesFragment.class)));
        assertEquals("WhatsApp is not installed", emptyText(tab(WAVideosFragment.class)));
        tabs.getTabAt(2).select();
        idle();
        assertEquals("No saved statuses yet", emptyText(tab(SavedStatusFragment.class)));
    }

    // Job 2: image grid newest first, save (vibration as set), preview acting on the page swiped to.
    @Test
    public void imagesTabSavesAndPreviewActsOnTheImageShown() {
        installWhatsApp();
        write(statuses, "a.jpg", 1_000_000L);
        File newer = write(statuses, "b.jpg", 2_000_000L);
        write(statuses, ".nomedia", 3_000_000L);
        video(statuses, "c.mp4", 4_000_000L, 15_000);
        openGranted();
        RecyclerView grid = tab(WAImagesFragment.class).getView().findViewById(R.id.pictures_list);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(newer.getPath(), tab(WAImagesFragment.class).allImages.get(0).picturePath);


        cell(grid, 0).findViewById(R.id.save_container).performClick();
        assertTrue(new File(saved, "b.jpg").exists());
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
        ViewGroupUtilsApi14.saveToSharedPreferencesBoolean("settingsVibration", true);
        ViewGroupUtilsApi14.saveToSharedPreferencesBoolean("settingsSound", false);
        cell(grid, 1).findViewById(R.id.save_container).performClick();
        assertTrue(new File(saved, "a.jpg").exists());
        assertEquals(200, shadowOf(vibrator()).getMilliseconds());
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));

        cell(grid, 1).performClick();
        idle();
        ViewPager pager = activity.findViewById(R.id.picture_pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        idle();
        activity.findViewById(R.id.share_btn).performClick();
        assertStream(shared(), "b.jpg");
        assertTrue(ViewGroupUtilsApi14.readFromSharedPreferencesBoolean("openRatingDialog", false));
        activity.findViewById(R.id.repost_btn).performClick();
        Intent repost = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", repost.getPackage());
        assertStream(repost, "b.jpg");
        new File(saved, "b.jpg").delete();
        menu(R.id.save);
        assertTrue(new File(saved, "b.jpg").exists());
    }

    // Job 3: video grid with durations, save, and the player's controls.
    @Test
    public void videosTabSavesAndPlayerSteersPlayback() {
        installWhatsApp();
        File v1 = video(statuses, "v1.mp4", 1_000_000L, 65_000);
        File v2 = video(statuses, "v2.mp4", 2_000_000L, 15_000);
        write(statuses, "i.jpg", 3_000_000L);
        openGranted();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        RecyclerView grid = tab(WAVideosFragment.class).getView().findViewById(R.id.pictures_list);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("0:15", text(cell(grid, 0).findViewById(R.id.duration)));
        assertEquals("1:05", text(cell(grid, 1).findViewById(R.id.duration)));

        cell(grid, 1).findViewById(R.id.save_container).performClick();
        assertTrue(new File(saved, "v1.mp4").exists());

        cell(grid, 0).performClick();
        idle();
        VideoView player = activity.findViewById(R.id.vid_zone);
        assertEquals(v2.getPath(), shadowOf(player).getVideoURIString());
        assertTrue(player.isPlaying());
        TextView duration = activity.findViewById(R.id.duration);
        assertEquals("0:15", text(duration));
        SeekBar seeker = activity.findViewById(R.id.seeker);
        assertEquals(15_000, seeker.getMax());
        drag(seeker);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        int target = seeker.getProgress();
        assertTrue(target > 5_000 && target < 10_000);
        assertEquals(target, player.getCurrentPosition());
        assertEquals("0:0" + target / 1000, text(activity.findViewById(R.id.progress)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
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
        assertStream(shadowOf(activity).getNextStartedActivity(), "v1.mp4");
        new File(saved, "v1.mp4").delete();
        activity.findViewById(R.id.save_btn).performClick();
        assertTrue(new File(saved, "v1.mp4").exists());
    }

    // Job 4: saved grid, preview player, share, delete from the button and from the menu.
    @Test
    public void savedTabPlaysSharesAndDeletes() {
        File picture = write(saved, "p.jpg", 1_000_000L);
        File first = video(saved, "s1.mp4", 2_000_000L, 15_000);
        video(saved, "s2.mp4", 3_000_000L, 65_000);
        openGranted();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        idle();
        RecyclerView grid = tab(SavedStatusFragment.class).getView().findViewById(R.id.saved_list);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("1:05", text(cell(grid, 0).findViewById(R.id.duration)));
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.play_btn).getVisibility());
        assertEquals(View.GONE, cell(grid, 2).findViewById(R.id.play_btn).getVisibility());


        cell(grid, 0).performClick();
        idle();
        VideoView player = activity.findViewById(R.id.vid_zone);
        assertTrue(player.isPlaying());
        activity.findViewById(R.id.play).performClick();
        assertFalse(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        View control = activity.findViewById(R.id.control);
        assertEquals(View.INVISIBLE, control.getVisibility());
        player.performClick();
        assertEquals(View.VISIBLE, control.getVisibility());
        activity.findViewById(R.id.next).performClick();
        assertEquals("0:15", text(activity.findViewById(R.id.duration)));
        activity.findViewById(R.id.share_btn).performClick();
        assertStream(shared(), "s1.mp4");

        activity.findViewById(R.id.delete_btn).performClick();
        confirm();
        assertFalse(first.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        idle();
        grid = tab(SavedStatusFragment.class).getView().findViewById(R.id.saved_list);
        assertEquals(2, grid.getAdapter().getItemCount());

        cell(grid, 1).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.picture_zone).getVisibility());
        menu(R.id.delete);
        confirm();
        assertFalse(picture.exists());
    }

    // With WhatsApp installed, an empty status folder keeps the layout's text.
    @Test
    public void emptyStatusFolderWithWhatsAppInstalledKeepsTheNoStatusesText() {
        installWhatsApp();
        write(statuses, ".nomedia", 1_000_000L);
        openGranted();
        assertEquals("No statuses yet", emptyText(tab(WAImagesFragment.class)));
        assertEquals("No statuses yet", emptyText(tab(WAVideosFragment.class)));
    }

    /** Starts the app and taps the download screen's WhatsApp button. */
    private void openStatusScreen() {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN))
                .setup().get();
        idle();
        activity.findViewById(R.id.wa_btn).performClick();
        idle();
    }

    private void openGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openStatusScreen();
    }

    private void installWhatsApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static File write(File dir, String name, long modified) {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        f.setLastModified(modified);
        return f;
    }

    private static File video(File dir, String name, long modified, int durationMs) {
        File f = write(dir, name, modified);
        ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return f;
    }

    private static View cell(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    // A user's drag on the seek bar to about its middle.
    private static void drag(SeekBar bar) {
        float x = bar.getWidth() / 2f;
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void menu(int id) {
        Toolbar toolbar = current().getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Delete this file?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void assertStream(Intent intent, String name) {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.jalrazo.videodownloader.provider", uri.getAuthority());
        assertTrue(uri.toString(), uri.getPath().endsWith("/" + name));
    }

    private Intent shared() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private Vibrator vibrator() {
        return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    }

    // Lets the main looper run frames (layout) without reaching the players' 2 s hide.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment f : current().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String emptyText(Fragment f) {
        TextView t = f.getView().findViewById(R.id.empty_view_text);
        assertEquals(View.VISIBLE, t.getVisibility());
        return t.getText().toString();
    }
}
