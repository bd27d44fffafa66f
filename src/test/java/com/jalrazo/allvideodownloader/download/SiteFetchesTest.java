package com.jalrazo.allvideodownloader.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.MainActivity;
import com.jalrazo.allvideodownloader.MyAppController;
import com.jalrazo.videodownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import sites.Sites;

@RunWith(RobolectricTestRunner.class)
public class SiteFetchesTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        Sites.start(new File("src/test/resources/sites"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Sites.stop();
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void twitterLinkListsTheApiVariants() {
        DownloadFragment download = start();
        paste(download, "https://twitter.com/someone/status/1400000000000000001?s=20");
        QualitySheetFragment sheet = await(() -> shown(download.getParentFragmentManager(), QualitySheetFragment.class));
        awaitCells(sheet.video_grid, "[HD mp4 640.0 B, SD mp4 320.0 B]");
        assertEquals(View.GONE, sheet.music_group.getVisibility());
        assertEquals("https://video.twimg.com/1400000000000000001/720.mp4",
                shadowOf(download.videoView).getVideoURIString());
    }

    @Test
    public void twitterLinkWithoutNumericIdFails() {
        DownloadFragment download = start();
        paste(download, "https://twitter.com/someone/status/latest");
        assertEquals(text(R.string.fetching_video_failure), await(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void twitterApiFailureFallsBackToTheStatusLookup() throws Exception {
        File config = File.createTempFile("remoteconfig", ".json");
        Files.write(config.toPath(), "{\"twitter_api_downloader_url\": \"https://api.twitter.com/gone/\"}".getBytes());
        System.setProperty("remoteconfig.file", config.getPath());
        DownloadFragment download = start();
        await(() -> "https://api.twitter.com/gone/".equals(MyAppController.instance
                .getSharedPreferences("all_video_downloader", Context.MODE_PRIVATE)
                .getString("twitter_api_downloader_url", null)) ? true : null);
        paste(download, "https://twitter.com/someone/status/1400000000000000001");
        QualitySheetFragment sheet = await(() -> shown(download.getParentFragmentManager(), QualitySheetFragment.class));
        assertTrue(sheet.video_title.getText().toString().startsWith("Goal of the week https://t.co/"));
        awaitCells(sheet.video_grid, "[HD mp4 640.0 B, SD mp4 320.0 B]");
    }

    @Test
    public void vimeoConfigAnswerEndsTheFetchQuietly() {
        DownloadFragment download = start();
        paste(download, "https://vimeo.com/76979871");
        // The loader was shown for the fetch and is hidden by the answer.
        await(() -> ShadowDialog.getLatestDialog() == download.progressDialog
                && !download.progressDialog.isShowing() ? true : null);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vimeoHttpErrorShowsTheFailure() {
        DownloadFragment download = start();
        paste(download, "https://vimeo.com/11111111");
        assertEquals(text(R.string.fetching_video_failure), await(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void youtubeLinkIsGatedUntilTheDeepLinkThenDownloadsVideoWithItsAudio() {
        DownloadFragment download = start();
        String link = "https://www.youtube.com/watch?v=aBcDeFgHiJk";
        paste(download, link);
        assertEquals(text(R.string.not_supported), await(ShadowToast::getTextOfLatestToast));

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://videodownloader.app.link/premium")));
        DownloadFragment unlocked = downloadScreen();
        paste(unlocked, link);
        QualitySheetFragment sheet = await(() -> shown(unlocked.getParentFragmentManager(), QualitySheetFragment.class));
        awaitCells(sheet.video_grid, "[1080 mp4 480.0 B, 720 mp4 640.0 B, 360 mp4 320.0 B]");
        awaitCells(sheet.music_grid, "[128K m4a 256.0 B]");
        assertEquals(View.GONE, sheet.video_grid.getChildAt(0).findViewById(R.id.audio_info).getVisibility());
        assertEquals(View.VISIBLE, sheet.video_grid.getChildAt(1).findViewById(R.id.audio_info).getVisibility());

        sheet.video_grid.getChildAt(0).performClick();
        NamePathSheetFragment namePath = await(() -> shown(controller.get().getSupportFragmentManager(), NamePathSheetFragment.class));
        namePath.download_btn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) controller.get().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(2, downloads.getRequestCount());
        List<String> urls = new ArrayList<>();
        for (long id = 0; id < 2; id++) {
            urls.add(String.valueOf(shadowOf(downloads.getRequest(id)).getUri()));
        }
        assertEquals("[https://rr1---sn.googlevideo.com/aBcDeFgHiJk/1080v.mp4,"
                + " https://rr1---sn.googlevideo.com/aBcDeFgHiJk/128k.m4a]", urls.toString());
    }

    @Test
    public void youtubeLinkOfAnotherFormIsNotValid() {
        DownloadFragment download = start();
        paste(download, "https://www.youtube.com/channel/UC123");
        assertEquals(text(R.string.not_valid_yt_link), await(ShadowToast::getTextOfLatestToast));
    }

    private DownloadFragment start() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        return downloadScreen();
    }

    private DownloadFragment downloadScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return (DownloadFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** As a user pastes: an edit of the field's text, which calls back once it rests. */
    private static void paste(DownloadFragment download, String link) {
        download.url_field.getText().replace(0, download.url_field.length(), link);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The cells' texts, "<quality> <type> <size>", once every size is known. */
    private static List<String> cells(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            cells.add(((TextView) cell.findViewById(R.id.type_quality)).getText() + " "
                    + ((TextView) cell.findViewById(R.id.file_size)).getText());
        }
        return cells;
    }

    private static void awaitCells(RecyclerView grid, String expected) {
        try {
            await(() -> cells(grid).toString().equals(expected) ? true : null);
        } catch (AssertionError timedOut) {
            assertEquals(expected, cells(grid).toString());
        }
    }

    /** Idles the main looper while background work runs, until the value is there (at most 20 s). */
    private static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T result = value.get();
            if (result != null) {
                return result;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
