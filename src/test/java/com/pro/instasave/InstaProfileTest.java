package com.pro.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.MainActivity;
import com.pro.instasave.activity.FullViewActivity;
import com.pro.instasave.activity.InstaMainActivity;
import com.pro.instasave.activity.ProfilePicActivity;
import com.pro.instasave.activity.SearchUserActivity;
import com.pro.instasave.activity.StoriesActivity;
import com.pro.instasave.activity.StoryFeedDetailActivity;
import com.pro.instasave.adapters.TabAdapter;
import com.pro.instasave.fragments.FeedFragment;
import com.pro.instasave.fragments.StoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sites.Sites;

/** The saver's profile screen, full view, profile picture and stories, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class InstaProfileTest {

    private static final String MEDIA = "https://scontent.cdninstagram.com/alice/";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Sites.start(new File("src/test/resources/sites"));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // FileProvider keeps its roots in a static cache: the external storage of an earlier test
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        Sites.stop();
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

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logged in as InstaLoginActivity leaves it, the download screen's Instagram button opens the home screen. */
    private InstaMainActivity openHome() {
        SharedPreferences prefs = app.getSharedPreferences("all_video_downloader", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("IsInstaLogin", true).putString("Cookies", "csrftoken=c1; sessionid=s1; ds_user_id=7")
                .putString("csrf", "c1").putString("session_id", "s1").putString("user_id", "7").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        main.findViewById(com.jalrazo.videodownloader.R.id.insta_pro_btn).performClick();
        InstaMainActivity home = next(InstaMainActivity.class);
        waitFor(() -> count(home.binding.RVUserList) == 1);
        return home;
    }

    /** Home, search for alice, tap the result row. */
    private StoryFeedDetailActivity openProfile() {
        InstaMainActivity home = openHome();
        home.binding.head.imInfo.performClick();
        SearchUserActivity search = next(SearchUserActivity.class);
        search.binding.etSearchText.setText("alice");
        search.binding.imSearch.performClick();
        waitFor(() -> count(search.binding.rvUserSearchLis) == 1);
        row(search.binding.rvUserSearchLis, 0).performClick();
        return next(StoryFeedDetailActivity.class);
    }

    private static RecyclerView tabList(StoryFeedDetailActivity profile, int tab) {
        return ((TabAdapter) profile.binding.viewpager.getAdapter()).mFragmentList.get(tab).getView().findViewById(R.id.rvStoryList);
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The n-th (from 1) enqueued download: its URL and its destination file. */
    private String download(int n) {
        DownloadManager.Request request = downloads().getRequest(n - 1);
        return shadowOf(request).getUri() + " -> " + new File(shadowOf(request).getDestination().getPath()).getName();
    }

    /** What the system does when a download ends: the file is there and DOWNLOAD_COMPLETE is sent. */
    private void complete(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/Video Downloader/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Files.readAllBytes(new File("src/test/resources/sites/instagram/alice/image.png").toPath()));
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
    }

    /** The shared intent: the chooser's inner intent, or a direct send to Instagram. */
    private String shared() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            return "chooser " + intent.getType();
        }
        return intent.getPackage() + " " + intent.getType();
    }

    private static String pk(String code) {
        long pk = 0;
        for (char c : code.toCharArray()) {
            pk = pk * 64 + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".indexOf(c);
        }
        return String.valueOf(pk);
    }

    @Test
    public void searchRowOpensProfileWithThreeFilledTabs() {
        StoryFeedDetailActivity profile = openProfile();
        assertEquals("Alice Example", profile.binding.head.tvHeadName.getText().toString());
        assertEquals("alice", profile.binding.head.tvHeadUserName.getText().toString());
        assertEquals(3, profile.binding.tabs.getTabCount());
        assertEquals("Feed", profile.binding.tabs.getTabAt(0).getText().toString());
        assertEquals("Story", profile.binding.tabs.getTabAt(1).getText().toString());
        assertEquals("IGTV", profile.binding.tabs.getTabAt(2).getText().toString());

        waitFor(() -> count(tabList(profile, 0)) == 3 && count(tabList(profile, 1)) == 2 && count(tabList(profile, 2)) == 1);
        assertEquals("CVid1", ((FeedFragment) ((TabAdapter) profile.binding.viewpager.getAdapter()).mFragmentList.get(0)).itemList.get(0).getCode());
        assertEquals("alice_1", ((StoryFragment) ((TabAdapter) profile.binding.viewpager.getAdapter()).mFragmentList.get(1)).itemList.get(0).getCode());
        assertEquals("CTv01", ((FeedFragment) ((TabAdapter) profile.binding.viewpager.getAdapter()).mFragmentList.get(2)).itemList.get(0).getCode());
    }

    @Test
    public void feedItemOpensFullViewThatDownloadsSharesAndReposts() throws Exception {
        StoryFeedDetailActivity profile = openProfile();
        waitFor(() -> count(tabList(profile, 0)) == 3);
        row(tabList(profile, 0), 0).findViewById(R.id.imPostImage).performClick();
        FullViewActivity full = next(FullViewActivity.class);
        assertEquals(View.VISIBLE, full.binding.vvFullView.getVisibility());
        String video = MEDIA + "CVid1/720.mp4 -> insta_" + pk("CVid1") + ".mp4";

        full.binding.btnDownload.performClick();
        assertEquals(1, downloads().getRequestCount());
        assertEquals(video, download(1));

        full.binding.btnShare.performClick();
        assertEquals(2, downloads().getRequestCount());
        assertEquals(video, download(2));
        complete("insta_" + pk("CVid1") + ".mp4");
        assertEquals("chooser video/mp4", shared());

        full.binding.btnRepost.performClick();
        assertEquals("com.instagram.android video/*", shared());
        assertEquals(2, downloads().getRequestCount());
    }

    /** Sharing a picture also inserts it in MediaStore, which decodes it (native graphics). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerPictureOpensProfilePicThatDownloadsSharesAndRepostsOnce() throws Exception {
        StoryFeedDetailActivity profile = openProfile();
        profile.binding.head.imHeadImage.performClick();
        ProfilePicActivity pic = next(ProfilePicActivity.class);
        assertEquals(MEDIA + "image.png", pic.imageUrl);
        waitFor(() -> pic.binding.imFullViewImage.getDrawable() != null);
        String picture = MEDIA + "image.png -> insta_" + pk("alice") + ".png";

        pic.binding.imDownload.performClick();
        assertEquals(1, downloads().getRequestCount());
        assertEquals(picture, download(1));

        pic.binding.imShare.performClick();
        assertEquals(2, downloads().getRequestCount());
        complete("insta_" + pk("alice") + ".png");
        assertEquals("chooser image/*", shared());

        pic.binding.imRepost.performClick();
        assertEquals("com.instagram.android image/*", shared());
        assertEquals(2, downloads().getRequestCount());
    }

    @Test
    public void trayAvatarOpensStoriesThatDownloadAnItem() {
        InstaMainActivity home = openHome();
        row(home.binding.RVUserList, 0).performClick();
        StoriesActivity stories = next(StoriesActivity.class);
        RecyclerView list = stories.findViewById(R.id.rvStoryList);
        assertEquals(2, count(list));
        assertEquals("Alice Example", ((TextView) stories.findViewById(R.id.tvHeadName)).getText().toString());

        row(list, 0).findViewById(R.id.btnDownload).performClick();
        assertEquals(1, downloads().getRequestCount());
        assertEquals(MEDIA + "stories/1/image.png -> insta_" + pk("alice_1") + ".png", download(1));
    }
}
