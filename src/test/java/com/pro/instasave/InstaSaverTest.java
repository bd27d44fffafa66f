/*
 * Exercises the saver's entry, home timeline, downloads, sharing, logout, search and failure
 * handling under Robolectric with native graphics. Each test starts with the sites up and storage
 * granted. Tests reach home through openHome or the download screen's Instagram button and act by
 * clicking views inside RecyclerView rows. They then check the queued DownloadManager requests,
 * the latest toast, saved preferences and the last started intent. progressDone and pull let a
 * test wait on the shared progress dialog in Utils and trigger a refresh without a touch gesture.
 */
package com.pro.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrazo.allvideodownloader.AppTest;
import com.jalrazo.allvideodownloader.download.InstaLoginActivity;
import com.pro.instasave.Utils.Utils;
import com.pro.instasave.activity.InstaMainActivity;
import com.pro.instasave.activity.SearchUserActivity;
import com.quanevik.videodownloader.ConfConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import sites.Sites;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstaSaverTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        startSites();
        grantStorage();
    }

    /** Starts the app and taps the download screen's Instagram button; returns the screen it starts. */
    private static Intent tapInstagram() {
        // The button id comes from the other module's R class; the started intent tells which
        // screen the tap led to.
        startAndTap(com.jalrazo.videodownloader.R.id.insta_pro_btn);
        return started();
    }

    private static boolean progressDone() {
        // Done means a dialog was created and has since been hidden; null means no lookup has
        // shown one yet, which must not count as done.
        return Utils.progress != null && !Utils.progress.isShowing();
    }

    /** What a pull gesture ends in: the layout's refresh listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // mListener is private in SwipeRefreshLayout, so reflection is the only way to reach it;
        // if the field is absent, getDeclaredField throws NoSuchFieldException and the test fails.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set first, as a real pull would, so a test can later wait for isRefreshing to turn
        // false.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void instagramButtonOpensLoginThenTheSaver() {
        // Before login the button leads to the login screen.
        assertEquals(InstaLoginActivity.class.getName(), tapInstagram().getComponent().getClassName());

        logIn();
        // With no active network the saver still opens, but it toasts no_internet_connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(InstaMainActivity.class.getName(), tapInstagram().getComponent().getClassName());
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeShowsTrayAndTimelineAndPages() throws Exception {
        InstaMainActivity home = openHome();
        assertEquals("Me Myself", text(home.binding.head.tvHeadName));
        assertEquals("me", text(home.binding.head.tvHeadUserName));
        assertEquals("alice", text(row(home.binding.RVUserList, 0).findViewById(R.id.tvUserName)));
        assertEquals("CVid1", home.timelineListAll.get(0).getCode());
        // The header picture loads asynchronously, hence the wait.
        await(() -> home.binding.head.imHeadImage.getDrawable() != null);

        // Scrolling far past the end loads the next page; the list grows to 4 posts, ends with
        // CBob1, and isMoreAvailable turns false.
        home.binding.RVTimelineList.scrollBy(0, 10_000);
        await(() -> count(home.binding.RVTimelineList) == 4);
        assertEquals("CBob1", home.timelineListAll.get(3).getCode());
        assertFalse(home.isMoreAvailable);

        pull(home.binding.swipeRefreshLayout);
        // After the refresh the list is back to one page of Sites.PAGE posts, again starting with
        // CVid1.
        await(() -> !home.binding.swipeRefreshLayout.isRefreshing() && count(home.binding.RVTimelineList) == Sites.PAGE);
        assertEquals("CVid1", home.timelineListAll.get(0).getCode());
    }

    @Test
    public void timelineDownloadSavesEachFileOnce() throws Exception {
        InstaMainActivity home = openHome();
        // Row 2 is a carousel, so one Download queues two requests, one per child.
        row(home.binding.RVTimelineList, 2).findViewById(R.id.btnDownload).performClick();
        // Requests are counted only after the lookup's progress dialog has closed.
        await(InstaSaverTest::progressDone);
        assertEquals(2, downloads().getRequestCount());
        String[][] expected = {{"CCar1/1/image.png", "insta_" + pk("CCar11") + ".png"}, {"CCar1/2/720.mp4", "insta_" + pk("CCar12") + ".mp4"}};
        for (int i = 0; i < 2; i++) {
            ShadowDownloadManager.ShadowRequest request = request(i);
            assertEquals("https://scontent.cdninstagram.com/alice/" + expected[i][0], request.getUri().toString());
            // Files go to the public Downloads folder under "Video Downloader", named insta_ plus
            // the child's pk.
            assertTrue(request.getDestination().getPath().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/Video Downloader/" + expected[i][1]));
        }

        // A 1,000,000-byte file with the name row 1 would get makes that download count as already
        // done: a toast shows and the request count stays at 2.
        write(ConfConstants.DOWNLOAD_DIRECTORY_FILE, "insta_" + pk("CPic1") + ".png", 1_000_000L);
        row(home.binding.RVTimelineList, 1).findViewById(R.id.btnDownload).performClick();
        await(InstaSaverTest::progressDone);
        assertEquals(app.getString(R.string.already_downloader), ShadowToast.getTextOfLatestToast());
        assertEquals(2, downloads().getRequestCount());
    }

    @Test
    public void shareAndRepostFollowTheFinishedDownload() throws Exception {
        InstaMainActivity home = openHome();
        row(home.binding.RVTimelineList, 1).findViewById(R.id.btnShare).performClick();
        await(() -> downloads().getRequestCount() == 1);
        // Share queues the download first; nothing is started until it finishes.
        assertNull(started());
        // Finishing the download is what starts the chooser.
        downloadDone("alice/CPic1/image.png", "insta_" + pk("CPic1") + ".png");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_image_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        row(home.binding.RVTimelineList, 0).findViewById(R.id.btnRepost).performClick();
        await(() -> downloads().getRequestCount() == 2);
        downloadDone("alice/CVid1/720.mp4", "insta_" + pk("CVid1") + ".mp4");
        Intent repost = started();
        assertEquals(Intent.ACTION_SEND, repost.getAction());
        assertEquals("com.instagram.android", repost.getPackage());
        assertEquals("video/*", repost.getType());
    }

    @Test
    public void logoutResetsTheSessionOnly() {
        InstaMainActivity home = openHome();
        // A preference outside the session is set first to prove logout keeps it.
        prefs().edit().putLong("timeOfRating", 5L).commit();
        home.binding.head.RLHeadProfile.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The default is true, so false proves logout wrote the flag.
        assertFalse(prefs().getBoolean("IsInstaLogin", true));
        for (String key : new String[]{"Cookies", "csrf", "session_id", "user_id"}) {
            // Each session key must read as "", not null: a removed key would give the null
            // default and fail.
            assertEquals(key, "", prefs().getString(key, null));
        }
        assertEquals(5L, prefs().getLong("timeOfRating", 0));
        // Logout starts the login screen and finishes home.
        assertEquals(InstaLoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void searchListsMatchingUsers() {
        InstaMainActivity home = openHome();
        home.binding.head.imInfo.performClick();
        SearchUserActivity search = next(SearchUserActivity.class);
        search.binding.imSearch.performClick();
        // An empty query is refused with an error on the field.
        assertEquals(app.getString(R.string.enter_search), search.binding.etSearchLayout.getError().toString());

        search.binding.etSearchText.setText("nobody");
        search.binding.imSearch.performClick();
        await(InstaSaverTest::progressDone);
        // A query with no match shows the no-result text and an empty list.
        assertEquals(View.VISIBLE, search.binding.tvNoResult.getVisibility());
        assertEquals(0, count(search.binding.rvUserSearchLis));

        // A partial name matches: "ali" finds one user and hides the no-result text.
        search.binding.etSearchText.setText("ali");
        search.binding.imSearch.performClick();
        await(() -> count(search.binding.rvUserSearchLis) == 1);
        assertEquals(View.GONE, search.binding.tvNoResult.getVisibility());
        View row = row(search.binding.rvUserSearchLis, 0);
        assertEquals("Alice Example", text(row.findViewById(R.id.tvFullName)));
        row.performClick();
        Intent profile = started();
        // The row starts the profile with the user's pk as UserId and the name as UserName.
        assertEquals(pk("alice"), profile.getStringExtra("UserId"));
        assertEquals("alice", profile.getStringExtra("UserName"));

        // Searching again for no match must clear the earlier row, not just show the no-result
        // text.
        search.binding.etSearchText.setText("nobody");
        search.binding.imSearch.performClick();
        await(InstaSaverTest::progressDone);
        assertEquals(View.VISIBLE, search.binding.tvNoResult.getVisibility());
        assertEquals(0, count(search.binding.rvUserSearchLis));
    }

    @Test
    public void failedLookupsEndTheirProgress() throws Exception {
        InstaMainActivity home = openHome();
        // With the sites stopped, every lookup fails.
        Sites.stop();
        // A failed download lookup must still close its progress dialog and queue nothing.
        row(home.binding.RVTimelineList, 0).findViewById(R.id.btnDownload).performClick();
        await(InstaSaverTest::progressDone);
        assertEquals(0, downloads().getRequestCount());

        // A failed refresh must still end the refreshing state, or this wait would never be met.
        pull(home.binding.swipeRefreshLayout);
        await(() -> !home.binding.swipeRefreshLayout.isRefreshing());
    }
}
