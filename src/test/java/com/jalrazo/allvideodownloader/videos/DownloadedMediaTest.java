/*
 * Robolectric tests for the downloaded media screen opened from MainActivity. Files are written
 * into ConfConstants.DOWNLOAD_DIRECTORY_FILE with chosen modification times and are split by type
 * into video, audio and image tabs of a ViewPager, newest first. The tests tap rows and their
 * share and delete buttons. They then check the started or shared intents, the content URIs they
 * carry, the files left on disk and the empty-list texts. One test turns on activity resolution
 * checks so that view intents fail and the app's own preview screens open instead.
 */
package com.jalrazo.allvideodownloader.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalrazo.allvideodownloader.AppTest;
import com.jalrazo.allvideodownloader.MainActivity;
import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.allvideodownloader.videos.images.SavedImagesListFragment;
import com.jalrazo.videodownloader.R;
import com.quanevik.videodownloader.ConfConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadedMediaTest extends AppTest {

    /**
     * Set by openDownloads, which every test calls before touching the screen.
     */
    private MainActivity activity;

    /**
     * The modification time is what orders each list, so tests give larger values to the files
     * meant to appear first.
     */
    private static File write(String name, long modified) throws Exception {
        return write(ConfConstants.DOWNLOAD_DIRECTORY_FILE, name, modified);
    }

    /** Starts the app and taps the download screen's "downloaded" button. */
    private void openDownloads() {
        activity = startAndTap(R.id.downloaded_videos_btn);
    }

    /**
     * Scrolling is off and the looper runs afterwards, so the tab's fragment is created and laid
     * out before shown() looks for it.
     */
    private void showTab(int index) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(index, false);
        idle();
    }

    /**
     * Reads only rows the RecyclerView has laid out as children, in display order.
     */
    private List<String> titles(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i).findViewById(R.id.title)));
        }
        return names;
    }

    /**
     * The folder name's space appears percent-encoded as %20 in the expected provider URI.
     */
    private Uri contentUri(String name) {
        return Uri.parse("content://com.jalrazo.videodownloader.provider/external/Download/Video%20Downloader/" + name);
    }

    @Test
    public void videosTabListsVideosNewestFirstAndNamesExtensionlessFiles() throws Exception {
        // Times 1 M to 5 M set the order; song.mp3 and pic.png belong to other tabs. old.mp4 is
        // the oldest video, so it is child 2, and its 65_000 ms length should read 1:05.
        video(ConfConstants.DOWNLOAD_DIRECTORY_FILE, "old.mp4", 1_000_000L, 65_000);
        write("clip", 2_000_000L);
        write("new.webm", 3_000_000L);
        write("song.mp3", 4_000_000L);
        write("pic.png", 5_000_000L);
        openDownloads();

        assertEquals(R.id.downloadedMediaFragment, destination(activity));
        VideosListFragment videos = shown(activity, VideosListFragment.class);
        assertEquals(View.VISIBLE, videos.media_list.getVisibility());
        // clip, which has no extension, still counts as a video and sits between new.webm (3 M)
        // and old.mp4 (1 M).
        assertEquals(List.of("new.webm", "clip", "old.mp4"), titles(videos.media_list));
        assertEquals("1:05", text(videos.media_list.getChildAt(2).findViewById(R.id.duration)));
        // the extension-less download is renamed on disk
        assertTrue(new File(ConfConstants.DOWNLOAD_DIRECTORY_FILE, "clip.mp4").exists());
        // The old name is gone, so the extension was added by a rename, not a copy.
        assertFalse(new File(ConfConstants.DOWNLOAD_DIRECTORY_FILE, "clip").exists());
    }

    @Test
    public void tapSharesAndDeletesAVideo() throws Exception {
        write("clip.mp4", 1_000_000L);
        openDownloads();
        VideosListFragment videos = shown(activity, VideosListFragment.class);
        View row = videos.media_list.getChildAt(0);

        row.performClick();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(contentUri("clip.mp4"), view.getData());
        assertEquals("video/mp4", view.getType());
        // Bit 1 is FLAG_GRANT_READ_URI_PERMISSION and bit 2 is FLAG_GRANT_WRITE_URI_PERMISSION, so
        // 3 means the viewer gets both.
        assertEquals(3, view.getFlags() & 3);

        row.findViewById(R.id.share_btn).performClick();
        Intent send = shared();
        assertEquals(contentUri("clip.mp4"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        row.findViewById(R.id.delete_btn).performClick();
        confirmDelete();
        assertFalse(new File(ConfConstants.DOWNLOAD_DIRECTORY_FILE, "clip.mp4").exists());
        // Deleting the only video leaves the adapter empty and swaps the list for the no_videos
        // text.
        assertEquals(0, videos.adapter.getItemCount());
        assertEquals(View.VISIBLE, videos.empty_view_text.getVisibility());
        assertEquals(app.getString(R.string.no_videos), text(videos.empty_view_text));
    }

    @Test
    public void audioTabPlaysSharesAndDeletesAudio() throws Exception {
        write("a.m4a", 1_000_000L);
        write("b.mp3", 2_000_000L);
        openDownloads();
        VideosListFragment videos = shown(activity, VideosListFragment.class);
        // The videos tab ignores audio files, so with only audio written it shows its empty text.
        assertEquals(View.VISIBLE, videos.empty_view_text.getVisibility());
        assertEquals(app.getString(R.string.no_videos), text(videos.empty_view_text));
        showTab(1);
        MusicListFragment audio = shown(activity, MusicListFragment.class);
        // b.mp3 is newer (2 M), so it comes first.
        assertEquals(List.of("b.mp3", "a.m4a"), titles(audio.media_list));
        View row = audio.media_list.getChildAt(0);

        row.performClick();
        Intent view = started();
        assertEquals(contentUri("b.mp3"), view.getData());
        assertEquals("audio/mpeg", view.getType());

        row.findViewById(R.id.share_btn).performClick();
        Intent send = shared();
        assertEquals(contentUri("b.mp3"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Each row is looked up again after a delete, because the first delete removes b.mp3 and
        // moves a.m4a to row 0.
        audio.media_list.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        confirmDelete();
        audio.media_list.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        confirmDelete();
        assertFalse(new File(ConfConstants.DOWNLOAD_DIRECTORY_FILE, "a.m4a").exists());
        assertEquals(app.getString(R.string.no_audio), text(audio.empty_view_text));
        assertEquals(View.VISIBLE, audio.empty_view_text.getVisibility());
    }

    @Test
    public void inAppPlayersOpenWhenNoAppPlaysTheFile() throws Exception {
        File clip = write("clip.mp4", 1_000_000L);
        File song = write("song.mp3", 2_000_000L);
        // Registers a 5000 ms duration with no preparation delay for the song's path, so the
        // shadow MediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // With this on, Robolectric's startActivity fails when no activity resolves the intent,
        // which is the no-player case this test needs.
        shadowOf(app).checkActivities(true);
        openDownloads();

        shown(activity, VideosListFragment.class).media_list.getChildAt(0).performClick();
        idle();
        assertEquals(R.id.mediaPreviewFragment, destination(activity));
        VideoView video = activity.findViewById(R.id.vid_zone);
        // The in-app VideoView plays the file path, not the provider URI.
        assertEquals(clip.getPath(), shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());

        // Back returns to the downloads screen before the audio tab is chosen.
        activity.onBackPressed();
        idle();
        showTab(1);
        shown(activity, MusicListFragment.class).media_list.getChildAt(0).performClick();
        idleFor(100);
        assertEquals(R.id.audioPreviewFragment, destination(activity));
        AudioPreviewFragment player = screen(activity);
        assertEquals("song.mp3", text(activity.findViewById(R.id.audio_name)));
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
        SavedImagesListFragment images = shown(activity, SavedImagesListFragment.class);
        // Only the three image files count here; clip.mp4 stays on the videos tab. c.jpg, the
        // newest at 3 M, is first.
        assertEquals(3, images.adapter.getItemCount());
        assertTrue(images.allImages.get(0).picturePath.endsWith("c.jpg"));

        images.pictures_list.getChildAt(0).performClick();
        idle();
        assertEquals(R.id.savedImagePreviewFragment, destination(activity));
        ViewPager pager = activity.findViewById(R.id.picture_pager);
        // Page 2 is the oldest image, a.png. Share and delete must act on the page shown, not on
        // c.jpg, the row that was tapped.
        pager.setCurrentItem(2);
        idle();

        activity.findViewById(R.id.share_btn).performClick();
        Intent send = shared();
        assertEquals(contentUri("a.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A share also stores openRatingDialog as true.
        assertTrue(AppUtils.readFromSharedPreferencesBoolean("openRatingDialog", false));

        activity.findViewById(R.id.delete_btn).performClick();
        confirmDelete();
        assertFalse(new File(ConfConstants.DOWNLOAD_DIRECTORY_FILE, "a.png").exists());
        // After a confirmed delete the preview shows a toast and returns to the list, which is
        // rebuilt with the two images left.
        assertEquals(app.getString(R.string.delete_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.downloadedMediaFragment, destination(activity));
        assertEquals(2, shown(activity, SavedImagesListFragment.class).adapter.getItemCount());
    }
}
