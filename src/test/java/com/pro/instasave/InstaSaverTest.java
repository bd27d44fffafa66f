package com.pro.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrazo.allvideodownloader.MainActivity;
import com.jalrazo.allvideodownloader.download.InstaLoginActivity;
import com.pro.instasave.Utils.Utils;
import com.pro.instasave.activity.InstaMainActivity;
import com.pro.instasave.activity.SearchUserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import sites.Sites;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstaSaverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("all_video_downloader", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        Sites.start(new File("src/test/resources/sites"));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Sites.stop();
    }

    /** What a login in InstaLoginActivity stores, and the profile the header shows. */
    private void logIn() {
        prefs.edit().putBoolean("IsInstaLogin", true).putString("Cookies", "csrftoken=c1; sessionid=s1; ds_user_id=7")
                .putString("csrf", "c1").putString("session_id", "s1").putString("user_id", "7")
                .putString("Fullname", "Me Myself").putString("Username", "me")
                .putString("ProfileImageUrl", "https://scontent.cdninstagram.com/alice/image.png").commit();
    }

    /** Starts the app and taps the download screen's Instagram button; returns the screen it starts. */
    private Intent tapInstagram() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        main.findViewById(com.jalrazo.videodownloader.R.id.insta_pro_btn).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private InstaMainActivity openHome() {
        logIn();
        InstaMainActivity home = Robolectric.buildActivity(InstaMainActivity.class, tapInstagram()).setup().get();
        waitFor(() -> count(home.binding.RVTimelineList) == Sites.PAGE && count(home.binding.RVUserList) == 1);
        return home;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static boolean progressDone() {
        return Utils.progress != null && !Utils.progress.isShowing();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What a pull gesture ends in: the layout's refresh listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Download/Video Downloader/" + name);
    }

    private static String pk(String code) {
        long pk = 0;
        for (char c : code.toCharArray()) {
            pk = pk * 64 + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".indexOf(c);
        }
        return String.valueOf(pk);
    }

    @Test
    public void instagramButtonOpensLoginThenTheSaver() {
        assertEquals(InstaLoginActivity.class.getName(), tapInstagram().getComponent().getClassName());

        logIn();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(InstaMainActivity.class.getName(), tapInstagram().getComponent().getClassName());
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeShowsTrayAndTimelineAndPages() throws Exception {
        InstaMainActivity home = openHome();
        assertEquals("Me Myself", home.binding.head.tvHeadName.getText().toString());
        assertEquals("me", home.binding.head.tvHeadUserName.getText().toString());
        assertEquals("alice", ((TextView) row(home.binding.RVUserList, 0).findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("CVid1", home.timelineListAll.get(0).getCode());
        waitFor(() -> home.binding.head.imHeadImage.getDrawable() != null);

        home.binding.RVTimelineList.scrollBy(0, 10_000);
        waitFor(() -> count(home.binding.RVTimelineList) == 4);
        assertEquals("CBob1", home.timelineListAll.get(3).getCode());
        assertFalse(home.isMoreAvailable);

        pull(home.binding.swipeRefreshLayout);
        waitFor(() -> !home.binding.swipeRefreshLayout.isRefreshing() && count(home.binding.RVTimelineList) == Sites.PAGE);
        assertEquals("CVid1", home.timelineListAll.get(0).getCode());
    }

    @Test
    public void timelineDownloadSavesEachFileOnce() throws Exception {
        InstaMainActivity home = openHome();
        row(home.binding.RVTimelineList, 2).findViewById(R.id.btnDownload).performClick();
        waitFor(InstaSaverTest::progressDone);
        assertEquals(2, downloads().getRequestCount());
        String[][] expected = {{"CCar1/1/image.png", "insta_" + pk("CCar11") + ".png"}, {"CCar1/2/720.mp4", "insta_" + pk("CCar12") + ".mp4"}};
        for (int i = 0; i < 2; i++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(i));
            assertEquals("https://scontent.cdninstagram.com/alice/" + expected[i][0], request.getUri().toString());
            assertTrue(request.getDestination().getPath().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/Video Downloader/" + expected[i][1]));
        }

        File image = saved("insta_" + pk("CPic1") + ".png");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[]{1});
        row(home.binding.RVTimelineList, 1).findViewById(R.id.btnDownload).performClick();
        waitFor(InstaSaverTest::progressDone);
        assertEquals(app.getString(R.string.already_downloader), ShadowToast.getTextOfLatestToast());
        assertEquals(2, downloads().getRequestCount());
    }

    @Test
    public void shareAndRepostFollowTheFinishedDownload() throws Exception {
        InstaMainActivity home = openHome();
        row(home.binding.RVTimelineList, 1).findViewById(R.id.btnShare).performClick();
        waitFor(() -> downloads().getRequestCount() == 1);
        assertNull(shadowOf(home).getNextStartedActivity());
        finishDownload("alice/CPic1/image.png", "insta_" + pk("CPic1") + ".png");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_image_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        row(home.binding.RVTimelineList, 0).findViewById(R.id.btnRepost).performClick();
        waitFor(() -> downloads().getRequestCount() == 2);
        finishDownload("alice/CVid1/720.mp4", "insta_" + pk("CVid1") + ".mp4");
        Intent repost = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, repost.getAction());
        assertEquals("com.instagram.android", repost.getPackage());
        assertEquals("video/*", repost.getType());
    }

    /** What DownloadManager does when a file is done: the file is in place, then the broadcast. */
    private void finishDownload(String source, String name) throws Exception {
        saved(name).getParentFile().mkdirs();
        Files.copy(new File("src/test/resources/sites/instagram", source).toPath(), saved(name).toPath());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
    }

    @Test
    public void logoutResetsTheSessionOnly() {
        InstaMainActivity home = openHome();
        prefs.edit().putLong("timeOfRating", 5L).commit();
        home.binding.head.RLHeadProfile.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prefs.getBoolean("IsInstaLogin", true));
        for (String key : new String[]{"Cookies", "csrf", "session_id", "user_id"}) {
            assertEquals(key, "", prefs.getString(key, null));
        }
        assertEquals(5L, prefs.getLong("timeOfRating", 0));
        assertEquals(InstaLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void searchListsMatchingUsers() {
        InstaMainActivity home = openHome();
        home.binding.head.imInfo.performClick();
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        search.binding.imSearch.performClick();
        assertEquals(app.getString(R.string.enter_search), search.binding.etSearchLayout.getError().toString());

        search.binding.etSearchText.setText("nobody");
        search.binding.imSearch.performClick();
        waitFor(InstaSaverTest::progressDone);
        assertEquals(View.VISIBLE, search.binding.tvNoResult.getVisibility());
        assertEquals(0, count(search.binding.rvUserSearchLis));

        search.binding.etSearchText.setText("ali");
        search.binding.imSearch.performClick();
        waitFor(() -> count(search.binding.rvUserSearchLis) == 1);
        assertEquals(View.GONE, search.binding.tvNoResult.getVisibility());
        View row = row(search.binding.rvUserSearchLis, 0);
        assertEquals("Alice Example", ((TextView) row.findViewById(R.id.tvFullName)).getText().toString());
        row.performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(pk("alice"), profile.getStringExtra("UserId"));
        assertEquals("alice", profile.getStringExtra("UserName"));
    }

    @Test
    public void failedPostLookupHidesTheProgress() {
        InstaMainActivity home = openHome();
        Sites.stop();
        row(home.binding.RVTimelineList, 0).findViewById(R.id.btnDownload).performClick();
        waitFor(InstaSaverTest::progressDone);
        assertEquals(0, downloads().getRequestCount());
    }
}
