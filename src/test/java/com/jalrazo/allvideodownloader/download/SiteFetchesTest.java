/*
 * Fetches Twitter, Vimeo and YouTube links pasted on the download screen and checks the quality
 * sheet's grid cells, the preview's video URI, the toasts and the queued download requests. open
 * launches MainActivity through a controller kept in a field, so the YouTube test can hand the
 * same activity a deep link with newIntent. Grid cells are compared as one string of "quality type
 * size" entries, rebuilt until it matches or await gives up.
 */
package com.jalrazo.allvideodownloader.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.AppTest;
import com.jalrazo.allvideodownloader.MainActivity;
import com.jalrazo.videodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SiteFetchesTest extends AppTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        startSites();
        grantStorage();
    }

    @Test
    public void twitterLinkListsTheApiVariants() {
        DownloadFragment download = open();
        paste(activity, "https://twitter.com/someone/status/1400000000000000001?s=20");
        QualitySheetFragment sheet = shown(activity, QualitySheetFragment.class);
        // Two cells, HD then SD, and the music group stays hidden; the preview plays the 720
        // variant.
        awaitCells(sheet.video_grid, "[HD mp4 640.0 B, SD mp4 320.0 B]");
        assertEquals(View.GONE, sheet.music_group.getVisibility());
        assertEquals("https://video.twimg.com/1400000000000000001/720.mp4",
                shadowOf(download.videoView).getVideoURIString());
    }

    @Test
    public void twitterLinkWithoutNumericIdFails() {
        open();
        paste(activity, "https://twitter.com/someone/status/latest");
        // A status path with no numeric id fails with the fetching_video_failure toast.
        assertEquals(app.getString(R.string.fetching_video_failure), await(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void twitterApiFailureFallsBackToTheStatusLookup() throws Exception {
        // Points the API at a URL that fails, so the status lookup must supply the title and
        // variants; the wait makes sure the value is stored before the paste.
        remoteConfig("{\"twitter_api_downloader_url\": \"https://api.twitter.com/gone/\"}");
        open();
        await(() -> "https://api.twitter.com/gone/".equals(prefs().getString("twitter_api_downloader_url", null)));
        paste(activity, "https://twitter.com/someone/status/1400000000000000001");
        QualitySheetFragment sheet = shown(activity, QualitySheetFragment.class);
        assertTrue(text(sheet.video_title).startsWith("Goal of the week https://t.co/"));
        awaitCells(sheet.video_grid, "[HD mp4 640.0 B, SD mp4 320.0 B]");
    }

    @Test
    public void vimeoLinkListsItsQualitiesAndDownloadsTheOneTapped() {
        DownloadFragment download = open();
        paste(activity, "https://vimeo.com/76979871");
        QualitySheetFragment sheet = shown(activity, QualitySheetFragment.class);
        awaitCells(sheet.video_grid, "[720 mp4 640.0 B, 360 mp4 320.0 B]");
        assertEquals("https://vod-progressive.akamaized.net/76979871/720.mp4",
                shadowOf(download.videoView).getVideoURIString());
        // The preview plays the 720 quality, and the progress dialog is closed once the qualities
        // arrive.
        assertFalse(download.progressDialog.isShowing());

        // The second cell is the 360 quality; its request is titled with the video title plus
        // _360.mp4.
        sheet.video_grid.getChildAt(1).performClick();
        NamePathSheetFragment namePath = shown(activity, NamePathSheetFragment.class);
        namePath.download_btn.performClick();
        idle();
        assertEquals(Uri.parse("https://vod-progressive.akamaized.net/76979871/360.mp4"), request(0).getUri());
        assertEquals("Mountain timelapse_360.mp4", request(0).getTitle().toString());
    }

    @Test
    public void vimeoHttpErrorShowsTheFailure() {
        open();
        paste(activity, "https://vimeo.com/11111111");
        assertEquals(app.getString(R.string.fetching_video_failure), await(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void youtubeLinkIsGatedUntilTheDeepLinkThenDownloadsVideoWithItsAudio() {
        open();
        String link = "https://www.youtube.com/watch?v=aBcDeFgHiJk";
        paste(activity, link);
        // Until a deep link unlocks YouTube, the link is answered with the not_supported toast.
        assertEquals(app.getString(R.string.not_supported), await(ShadowToast::getTextOfLatestToast));

        // The premium deep link goes to the running activity through the kept controller.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://videodownloader.app.link/premium")));
        idle();
        paste(activity, link);
        QualitySheetFragment sheet = shown(activity, QualitySheetFragment.class);
        awaitCells(sheet.video_grid, "[1080 mp4 480.0 B, 720 mp4 640.0 B, 360 mp4 320.0 B]");
        awaitCells(sheet.music_grid, "[128K m4a 256.0 B]");
        // The 1080 cell hides audio_info and the 720 cell shows it.
        assertEquals(View.GONE, sheet.video_grid.getChildAt(0).findViewById(R.id.audio_info).getVisibility());
        assertEquals(View.VISIBLE, sheet.video_grid.getChildAt(1).findViewById(R.id.audio_info).getVisibility());

        sheet.video_grid.getChildAt(0).performClick();
        NamePathSheetFragment namePath = shown(activity, NamePathSheetFragment.class);
        namePath.download_btn.performClick();
        idle();
        // Tapping the 1080 cell queues two requests, the video and the 128k audio, read back as
        // ids 0 and 1.
        assertEquals(2, downloads().getRequestCount());
        List<String> urls = new ArrayList<>();
        for (long id = 0; id < 2; id++) {
            urls.add(String.valueOf(request(id).getUri()));
        }
        assertEquals("[https://rr1---sn.googlevideo.com/aBcDeFgHiJk/1080v.mp4,"
                + " https://rr1---sn.googlevideo.com/aBcDeFgHiJk/128k.m4a]", urls.toString());
    }

    @Test
    public void youtubeLinkOfAnotherFormIsNotValid() {
        open();
        paste(activity, "https://www.youtube.com/channel/UC123");
        // A channel link is not a video link and gets the not_valid_yt_link toast.
        assertEquals(app.getString(R.string.not_valid_yt_link), await(ShadowToast::getTextOfLatestToast));
    }

    private DownloadFragment open() {
        controller = launch(new Intent(Intent.ACTION_MAIN));
        activity = controller.get();
        return screen(activity);
    }

    /** The cells' texts, "<quality> <type> <size>", once every size is known. */
    private static List<String> cells(RecyclerView grid) {
        // Width is exactly 1080 and height at most 1920, so every cell is laid out as a child; a
        // cell left off screen would be missing from the list.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            cells.add(text(cell.findViewById(R.id.type_quality)) + " " + text(cell.findViewById(R.id.file_size)));
        }
        return cells;
    }

    private static void awaitCells(RecyclerView grid, String expected) {
        try {
            await(() -> cells(grid).toString().equals(expected));
        } catch (AssertionError timedOut) {
            assertEquals(expected, cells(grid).toString());
        }
    }
}
