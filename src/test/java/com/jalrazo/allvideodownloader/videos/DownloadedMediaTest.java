package com.jalrazo.allvideodownloader.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;
import androidx.viewpager.widget.ViewPager;

import com.jalrazo.allvideodownloader.MainActivity;
import com.jalrazo.allvideodownloader.videos.images.SavedImagesListFragment;
import com.jalrazo.videodownloader.R;
import com.quanevik.videodownloader.ConfConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DownloadedMediaTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private static final File CLASS_LOAD_DIR = ConfConstants.DOWNLOAD_DIRECTORY_FILE;
    private File dir;
    private MainActivity activity;

    @Before
    public void folder() throws Exception {
        // The folder and FileProvider's roots are computed once per class load; each test gets
        // its own storage, so both are pointed at it.
        dir = new File(Environment.getExternalStorageDirectory(), "Download/Video Downloader");
        dir.mkdirs();
        ConfConstants.DOWNLOAD_DIRECTORY_FILE = dir;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void restore() {
        ConfConstants.DOWNLOAD_DIRECTORY_FILE = CLASS_LOAD_DIR;
    }

    private File write(String name, long modified) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[64]);
        }
        f.setLastModified(modified);
        return f;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app and taps the download screen's "downloaded" button. */
    private void openDownloads() {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        activity.findViewById(R.id.downloaded_videos_btn).performClick();
        idle();
    }

    private int destination() {
        return host().getNavController().getCurrentDestination().getId();
    }

    private NavHostFragment host() {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private <T extends Fragment> T tab(Class<T> type) {
        Fragment hub = host().getChildFragmentManager().getPrimaryNavigationFragment();
        for (Fragment f : hub.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private void showTab(int index) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(index, false);
        idle();
    }

    private List<String> titles(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return names;
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void confirmDelete() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.delete_video_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Uri contentUri(String name) {
        return Uri.parse("content://com.jalrazo.videodownloader.provider/external/Download/Video%20Downloader/" + name);
    }

    @Test
    public void videosTabListsVideosNewestFirstAndNamesExtensionlessFiles() throws Exception {
        write("old.mp4", 1_000_000L);
        write("clip", 2_000_000L);
        write("new.webm", 3_000_000L);
        write("song.mp3", 4_000_000L);
        write("pic.png", 5_000_000L);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(new File(dir, "old.mp4").getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        openDownloads();

        assertEquals(R.id.downloadedMediaFragment, destination());
        VideosListFragment videos = tab(VideosListFragment.class);
        assertEquals(View.VISIBLE, videos.media_list.getVisibility());
        assertEquals(List.of("new.webm", "clip", "old.mp4"), titles(videos.media_list));
        assertEquals("1:05", ((TextView) videos.media_list.getChildAt(2).findViewById(R.id.duration)).getText().toString());
        // the extension-less download is renamed on disk
        assertTrue(new File(dir, "clip.mp4").exists());
        assertFalse(new File(dir, "clip").exists());
    }

    @Test
    public void tapSharesAndDeletesAVideo() throws Exception {
        write("clip.mp4", 1_000_000L);
        openDownloads();
        VideosListFragment videos = tab(VideosListFragment.class);
        View row = videos.media_list.getChildAt(0);

        row.performClick();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(contentUri("clip.mp4"), view.getData());
        assertEquals("video/mp4", view.getType());
        assertEquals(3, view.getFlags() & 3);

        row.findViewById(R.id.share_btn).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(contentUri("clip.mp4"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        row.findViewById(R.id.delete_btn).performClick();
        confirmDelete();
        assertFalse(new File(dir, "clip.mp4").exists());
        assertEquals(0, videos.adapter.getItemCount());
        assertEquals(View.VISIBLE, videos.empty_view_text.getVisibility());
        assertEquals(app.getString(R.string.no_videos), videos.empty_view_text.getText().toString());
    }

    @Test
    public void audioTabPlaysSharesAndDeletesAudio() throws Exception {
        write("a.m4a", 1_000_000L);
        write("b.mp3", 2_000_000L);
        openDownloads();
        VideosListFragment videos = tab(VideosListFragment.class);
        assertEquals(View.VISIBLE, videos.empty_view_text.getVisibility());
        assertEquals(app.getString(R.string.no_videos), videos.empty_view_text.getText().toString());
        showTab(1);
        MusicListFragment audio = tab(MusicListFragment.class);
        assertEquals(List.of("b.mp3", "a.m4a"), titles(audio.media_list));
        View row = audio.media_list.getChildAt(0);

        row.performClick();
        Intent view = started();
        assertEquals(contentUri("b.mp3"), view.getData());
        assertEquals("audio/mpeg", view.getType());

        row.findViewById(R.id.share_btn).performClick();
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(contentUri("b.mp3"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        audio.media_list.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        confirmDelete();
        audio.media_list.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        confirmDelete();
        assertFalse(new File(dir, "a.m4a").exists());
        assertEquals(app.getString(R.string.no_audio), audio.empty_view_text.getText().toString());
        assertEquals(View.VISIBLE, audio.empty_view_text.getVisibility());
    }

    @Test
    public void inAppPlayersOpenWhenNoAppPlaysTheFile() throws Exception {
        File clip = write("clip.mp4", 1_000_000L);
        File song = write("song.mp3", 2_000_000L);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        shadowOf(app).checkActivities(true);
        openDownloads();

        tab(VideosListFragment.class).media_list.getChildAt(0).performClick();
        idle();
        assertEquals(R.id.mediaPreviewFragment, destination());
        VideoView video = activity.findViewById(R.id.vid_zone);
        assertEquals(clip.getPath(), shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());

        activity.onBackPressed();
        idle();
        showTab(1);
        tab(MusicListFragment.class).media_list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(R.id.audioPreviewFragment, destination());
        AudioPreviewFragment player = (AudioPreviewFragment) host().getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals("song.mp3", ((TextView) activity.findViewById(R.id.audio_name)).getText().toString());
        assertTrue(player.isPlaying());
        assertTrue(player.mediaController.isShowing());
    }

    @Test
    public void savedImagesOpenInAPagerToShareAndDelete() throws Exception {
        write("a.png", 1_000_000L);
        write("b.png", 2_000_000L);
        write("c.jpg", 3_000_000L);
        write("clip.mp4", 4_000_000L);
        openDownloads();
        showTab(2);
        SavedImagesListFragment images = tab(SavedImagesListFragment.class);
        assertEquals(2, images.adapter.getItemCount());
        assertTrue(images.allImages.get(0).picturePath.endsWith("b.png"));

        images.pictures_list.getChildAt(0).performClick();
        idle();
        assertEquals(R.id.savedImagePreviewFragment, destination());
        ViewPager pager = activity.findViewById(R.id.picture_pager);
        pager.setCurrentItem(1);
        idle();

        activity.findViewById(R.id.share_btn).performClick();
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(contentUri("a.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(ViewGroupUtilsApi14.readFromSharedPreferencesBoolean("openRatingDialog", false));

        activity.findViewById(R.id.delete_btn).performClick();
        confirmDelete();
        assertFalse(new File(dir, "a.png").exists());
        assertEquals(app.getString(R.string.delete_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.downloadedMediaFragment, destination());
        assertEquals(1, tab(SavedImagesListFragment.class).adapter.getItemCount());
    }
}
