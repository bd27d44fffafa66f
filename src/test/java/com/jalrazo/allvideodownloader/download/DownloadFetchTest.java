/*
 * Pastes links into the download screen of a MainActivity started with ACTION_MAIN and checks what
 * each fetch leads to: the name-and-path sheet, the quality sheet, a toast, the Instagram login
 * prompt, the browser, or a queued download request. setUp calls startSites and grantStorage, then
 * registers a navigation listener that counts entries to the browser screen. That count lets a
 * test tell one browser fallback from repeated ones. Sheets are found with shown, and their fields
 * are read directly.
 */
package com.jalrazo.allvideodownloader.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.AppTest;
import com.jalrazo.allvideodownloader.MainActivity;
import com.jalrazo.videodownloader.R;
import com.quanevik.videodownloader.ConfConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The download screen's fetches against the sites stand-in: paste a link, get the sheet, download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFetchTest extends AppTest {

    /**
     * The media URL that post CVid1 resolves to, both with a stored login and from the post page.
     */
    static final String MEDIA = "https://scontent.cdninstagram.com/alice/CVid1/720.mp4";

    MainActivity activity;
    /**
     * Counts arrivals at the browser screen, raised by the listener registered in setUp.
     */
    int browserOpened;

    @Before
    public void setUp() throws Exception {
        startSites();
        grantStorage();
        activity = start(new Intent(Intent.ACTION_MAIN));
        activity.navController.addOnDestinationChangedListener((controller, destination, args) -> {
            if (destination.getId() == R.id.browseWebViewFragment) {
                browserOpened++;
            }
        });
    }

    String toast() {
        // Fetch results arrive after paste returns, so the latest toast is awaited rather than
        // read once.
        return await(ShadowToast::getTextOfLatestToast);
    }

    /** The keys an earlier Instagram login stored (InstaLoginActivity). */
    static void loggedIn() {
        // apply updates the in-memory preferences at once, so a paste right after sees these keys.
        prefs().edit().putString("user_id", "17").putString("session_id", "s17").apply();
    }

    @Test
    public void instagramVideoPostOpensTheNamePathSheet() throws Exception {
        loggedIn();
        paste(activity, "https://www.instagram.com/p/CVid1/?igshid=abc");
        NamePathSheetFragment sheet = shown(activity, NamePathSheetFragment.class);
        assertEquals(MEDIA, sheet.selectedQuality.url);
        assertEquals("Instagram", sheet.videoSource);
        // The name comes from the media URL's last segment with its dot dropped, then an
        // underscore and the extension: 720.mp4 gives 720mp4_.mp4.
        assertEquals("720mp4_.mp4", text(sheet.file_name_input));
    }

    @Test
    public void instagramWithoutJsonReadsThePostPage() throws Exception {
        paste(activity, "https://www.instagram.com/p/CVid1/");
        NamePathSheetFragment sheet = shown(activity, NamePathSheetFragment.class);
        assertEquals(MEDIA, sheet.selectedQuality.url);
        // The page's caption names the file: newlines and dots go, 50 characters stay.
        assertEquals("Sunset at the beachShot on the last evening of the", sheet.videoTitle);
    }

    @Test
    public void instagramPhotoAndStoryLinksGiveTheirMessages() throws Exception {
        loggedIn();
        paste(activity, "https://www.instagram.com/p/CPic1/");
        assertEquals(activity.getString(R.string.not_video), toast());
        // Clears the first toast so the next check cannot pass on it.
        ShadowToast.reset();
        paste(activity, "https://www.instagram.com/stories/alice/2/");
        assertEquals(activity.getString(R.string.not_supported_stories), toast());
        // Neither the photo post nor the story opens a sheet.
        assertTrue(showing(activity, NamePathSheetFragment.class).isEmpty());
    }

    @Test
    public void instagramLoginIsAskedForAndTheFetchRetriedAfterIt() throws Exception {
        loggedIn();
        // Fetching CGone1 asks for a login: InstaLoginActivity is started for a result, and the
        // login_insta_msg toast is shown.
        paste(activity, "https://www.instagram.com/p/CGone1/");
        ShadowActivity main = shadowOf(activity);
        ShadowActivity.IntentForResult prompt = await(main::getNextStartedActivityForResult);
        assertEquals(InstaLoginActivity.class.getName(), prompt.intent.getComponent().getClassName());
        assertEquals(activity.getString(R.string.login_insta_msg), ShadowToast.getTextOfLatestToast());

        // The sign-in page sets the session cookies; the finished page stores them and returns.
        InstaLoginActivity login = Robolectric.buildActivity(InstaLoginActivity.class, prompt.intent).setup().get();
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie("https://www.instagram.com/", "csrftoken=c42");
        cookies.setCookie("https://www.instagram.com/", "ds_user_id=42");
        cookies.setCookie("https://www.instagram.com/", "sessionid=s42");
        // onPageFinished is called directly on the site root; the cookies sessionid, ds_user_id
        // and csrftoken are then expected in session_id, user_id and csrf, with the whole cookie
        // string under Cookies.
        login.new MyBrowser().onPageFinished(login.webView, "https://www.instagram.com/");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        assertEquals("s42", prefs().getString("session_id", null));
        assertEquals("42", prefs().getString("user_id", null));
        assertEquals("c42", prefs().getString("csrf", null));
        assertTrue(prefs().getString("Cookies", "").contains("sessionid=s42"));
        assertTrue(prefs().getBoolean("IsInstaLogin", false));

        // The download screen fetches the link again (the post is still gone: the prompt again).
        main.receiveResult(prompt.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        // A second login prompt shows that the result started a new fetch of the same link.
        prompt = await(main::getNextStartedActivityForResult);
        assertEquals(InstaLoginActivity.class.getName(), prompt.intent.getComponent().getClassName());
    }

    @Test
    public void tiktokPageOpensTheNamePathSheetOrFails() throws Exception {
        // The lang query is dropped; the file name is the video id followed by an underscore and
        // .mp4.
        paste(activity, "https://www.tiktok.com/@dancer/video/6900000000000000001?lang=en");
        NamePathSheetFragment sheet = shown(activity, NamePathSheetFragment.class);
        assertEquals("https://v16-webapp.tiktok.com/6900000000000000001/720.mp4", sheet.selectedQuality.url);
        assertEquals("6900000000000000001_.mp4", text(sheet.file_name_input));
        sheet.dismiss();

        paste(activity, "https://www.tiktok.com/@dancer/video/6900000000000000009");
        // A video id with no page behind it ends in the fetching_video_failure toast.
        assertEquals(activity.getString(R.string.fetching_video_failure), toast());
    }

    @Test
    public void facebookPageGivesItsLastVideoOrTheBrowserOnce() throws Exception {
        paste(activity, "https://www.facebook.com/watch/?v=1234567890");
        NamePathSheetFragment sheet = shown(activity, NamePathSheetFragment.class);
        // The watch page's last video URL is picked.
        assertEquals("https://video.xx.fbcdn.net/1234567890/720.mp4", sheet.selectedQuality.url);
        sheet.dismiss();

        // A video with no result falls back to the browser. The 300 ms sleep and the idle before
        // the count let a second navigation show up, if one happens.
        paste(activity, "https://www.facebook.com/watch/?v=999");
        await(() -> browserOpened > 0);
        Thread.sleep(300);
        idle();
        assertEquals(1, browserOpened);
    }

    @Test
    public void dailymotionQualitiesOpenTheSheetOnceAndTheTapStartsTheDownload() throws Exception {
        paste(activity, "https://www.dailymotion.com/video/x7tgad0");
        QualitySheetFragment qualities = shown(activity, QualitySheetFragment.class);
        RecyclerView grid = qualities.video_grid;
        // Measuring and laying out at 900x900 makes the RecyclerView bind its holders; without it
        // findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 900);
        // The numeric quality keys are the heights: cells read by them, tallest first.
        assertEquals(2, grid.getAdapter().getItemCount());
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("720 mp4", text(first.findViewById(R.id.type_quality)));
        assertEquals("380 mp4", text(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.type_quality)));
        String url = ((MediaQualityAdapter.ViewHolder) grid.findViewHolderForAdapterPosition(0)).videoQuality.url;
        assertEquals("https://proxy-01.dailymotion.com/x7tgad0/720.mp4", url);

        // Tapping a quality closes the quality sheet and opens exactly one name-and-path sheet.
        first.performClick();
        NamePathSheetFragment sheet = shown(activity, NamePathSheetFragment.class);
        idle();
        assertTrue(showing(activity, QualitySheetFragment.class).isEmpty());
        assertEquals(1, showing(activity, NamePathSheetFragment.class).size());
        // The title's symbols and emoji are filtered out of the name.
        assertEquals("Street football _720.mp4", text(sheet.file_name_input));

        // The request downloads the tapped quality's URL into DOWNLOAD_DIRECTORY_FILE, using the
        // file name as both the file and the title.
        sheet.download_btn.performClick();
        ShadowDownloadManager.ShadowRequest request = request(0);
        assertEquals(Uri.parse(url), request.getUri());
        assertEquals(new File(ConfConstants.DOWNLOAD_DIRECTORY_FILE, "Street football _720.mp4"),
                new File(request.getDestination().getPath()));
        assertEquals("Street football _720.mp4", request.getTitle().toString());

        // An emptied name is passed on as it is: the file is named by its extension alone.
        assertTrue(sheet.download_btn.isEnabled());
        sheet.file_name_input.setText("");
        sheet.download_btn.performClick();
        assertEquals(".mp4", request(1).getTitle().toString());
    }
}
