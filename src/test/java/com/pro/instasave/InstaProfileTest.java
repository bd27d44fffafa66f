/*
 * Drives the saver's profile screens end to end under Robolectric, starting from home. Each test
 * reaches a screen through the taps a user would make. It then checks header text, tab contents,
 * the DownloadManager requests queued so far and the last started intent. openProfile goes home,
 * searches for a name and taps the single result. tabList reads any tab's list without swiping,
 * download(n) renders a queued request as "URL -> file name", and sent() reports the started
 * intent, unwrapping a chooser. Share queues the download again and sends only after downloadDone;
 * repost adds no request.
 */
package com.pro.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.AppTest;
import com.pro.instasave.activity.FullViewActivity;
import com.pro.instasave.activity.InstaMainActivity;
import com.pro.instasave.activity.ProfilePicActivity;
import com.pro.instasave.activity.SearchUserActivity;
import com.pro.instasave.activity.StoriesActivity;
import com.pro.instasave.activity.StoryFeedDetailActivity;
import com.pro.instasave.adapters.TabAdapter;
import com.pro.instasave.fragments.FeedFragment;
import com.pro.instasave.fragments.StoryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The saver's profile screen, full view, profile picture and stories, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class InstaProfileTest extends AppTest {

    /**
     * Prefix of every expected media URL; a test appends the post path, e.g. MEDIA +
     * "CVid1/720.mp4".
     */
    private static final String MEDIA = "https://scontent.cdninstagram.com/alice/";

    /**
     * Runs before every test, so each test reaches the screens with the sites started and storage
     * access granted.
     */
    @Before
    public void setUp() throws Exception {
        startSites();
        grantStorage();
    }

    /** Home, search for alice, tap the result row. */
    private StoryFeedDetailActivity openProfile() {
        InstaMainActivity home = openHome();
        // The head's info button is the way into user search.
        home.binding.head.imInfo.performClick();
        SearchUserActivity search = next(SearchUserActivity.class);
        search.binding.etSearchText.setText("alice");
        search.binding.imSearch.performClick();
        // Results arrive asynchronously; waiting for exactly one row also proves the query matched
        // a single user.
        await(() -> count(search.binding.rvUserSearchLis) == 1);
        // The row tap starts the profile screen, which next is then asked for.
        row(search.binding.rvUserSearchLis, 0).performClick();
        return next(StoryFeedDetailActivity.class);
    }

    private static RecyclerView tabList(StoryFeedDetailActivity profile, int tab) {
        // Goes through the adapter's fragment list rather than the pager's current page, so all
        // three tabs can be read without swiping; a tab whose fragment has no view yet makes
        // getView return null and this line throw.
        return ((TabAdapter) profile.binding.viewpager.getAdapter()).mFragmentList.get(tab).getView().findViewById(R.id.rvStoryList);
    }

    /** The n-th (from 1) enqueued download: its URL and its destination file. */
    private static String download(int n) {
        // Requests count from 0, hence n - 1; only the destination's last path segment is kept,
        // giving e.g. MEDIA + "CVid1/720.mp4 -> insta_" + pk("CVid1") + ".mp4".
        return request(n - 1).getUri() + " -> " + new File(request(n - 1).getDestination().getPath()).getName();
    }

    /** The shared intent: the chooser's inner intent, or a direct send to Instagram. */
    private static String sent() {
        Intent intent = started();
        // Fails with a clear assertion when nothing was started, instead of a NullPointerException
        // below.
        assertNotNull(intent);
        // For a chooser only the inner intent's MIME type is reported, e.g. "chooser video/mp4".
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            return "chooser " + intent.getType();
        }
        return intent.getPackage() + " " + intent.getType();
    }

    @Test
    public void searchRowOpensProfileWithThreeFilledTabsAndACarouselDownloadsEachChild() {
        StoryFeedDetailActivity profile = openProfile();
        assertEquals("Alice Example", text(profile.binding.head.tvHeadName));
        assertEquals("alice", text(profile.binding.head.tvHeadUserName));
        // Tab order is Feed, Story, IGTV; the tabList indexes 0, 1 and 2 below rely on it.
        assertEquals(3, profile.binding.tabs.getTabCount());
        assertEquals("Feed", profile.binding.tabs.getTabAt(0).getText().toString());
        assertEquals("Story", profile.binding.tabs.getTabAt(1).getText().toString());
        assertEquals("IGTV", profile.binding.tabs.getTabAt(2).getText().toString());

        // Tabs fill independently, so all three counts are awaited together: 3 feed posts, 2
        // stories, 1 IGTV item.
        await(() -> count(tabList(profile, 0)) == 3 && count(tabList(profile, 1)) == 2 && count(tabList(profile, 2)) == 1);
        assertEquals("CVid1", ((FeedFragment) ((TabAdapter) profile.binding.viewpager.getAdapter()).mFragmentList.get(0)).itemList.get(0).getCode());
        assertEquals("alice_1", ((StoryFragment) ((TabAdapter) profile.binding.viewpager.getAdapter()).mFragmentList.get(1)).itemList.get(0).getCode());
        // The IGTV tab is cast to FeedFragment too, so its items share the feed's item type.
        assertEquals("CTv01", ((FeedFragment) ((TabAdapter) profile.binding.viewpager.getAdapter()).mFragmentList.get(2)).itemList.get(0).getCode());

        // A carousel row's Download saves each child, as home does; its Share takes the first child.
        View carousel = row(tabList(profile, 0), 2);
        // Row 2 is a carousel; one Download queues a request per child, image before video, each
        // file named from that child's pk.
        carousel.findViewById(R.id.btnDownload).performClick();
        assertEquals(2, downloads().getRequestCount());
        assertEquals(MEDIA + "CCar1/1/image.png -> insta_" + pk("CCar11") + ".png", download(1));
        assertEquals(MEDIA + "CCar1/2/720.mp4 -> insta_" + pk("CCar12") + ".mp4", download(2));
        carousel.findViewById(R.id.btnShare).performClick();
        // The count rising to 3 shows Share downloads again rather than reusing request 1.
        assertEquals(3, downloads().getRequestCount());
        assertEquals(download(1), download(3));
    }

    @Test
    public void feedItemOpensFullViewThatDownloadsSharesAndReposts() throws Exception {
        StoryFeedDetailActivity profile = openProfile();
        await(() -> count(tabList(profile, 0)) == 3);
        // The post image, not the row itself, is what opens the full view.
        row(tabList(profile, 0), 0).findViewById(R.id.imPostImage).performClick();
        FullViewActivity full = next(FullViewActivity.class);
        // The first feed post is a video, so the full view shows its video player.
        assertEquals(View.VISIBLE, full.binding.vvFullView.getVisibility());
        String video = MEDIA + "CVid1/720.mp4 -> insta_" + pk("CVid1") + ".mp4";

        full.binding.btnDownload.performClick();
        assertEquals(1, downloads().getRequestCount());
        // Download and Share each queue this same video request, so the count goes 1, then 2.
        assertEquals(video, download(1));

        full.binding.btnShare.performClick();
        assertEquals(2, downloads().getRequestCount());
        assertEquals(video, download(2));
        downloadDone("alice/image.png", "insta_" + pk("CVid1") + ".mp4");
        // A video is shared through a chooser with its exact type, video/mp4.
        assertEquals("chooser video/mp4", sent());

        // Repost sends straight to Instagram with the wildcard type and queues no third download.
        full.binding.btnRepost.performClick();
        assertEquals("com.instagram.android video/*", sent());
        assertEquals(2, downloads().getRequestCount());
    }

    /** Sharing a picture also inserts it in MediaStore, which decodes it (native graphics). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerPictureOpensProfilePicThatDownloadsSharesAndRepostsOnce() throws Exception {
        StoryFeedDetailActivity profile = openProfile();
        profile.binding.head.imHeadImage.performClick();
        ProfilePicActivity pic = next(ProfilePicActivity.class);
        // The header picture's URL reaches the picture screen unchanged.
        assertEquals(MEDIA + "image.png", pic.imageUrl);
        // The picture must have loaded before its buttons act on it.
        await(() -> pic.binding.imFullViewImage.getDrawable() != null);
        // With no post code, the file is named from pk of the user name.
        String picture = MEDIA + "image.png -> insta_" + pk("alice") + ".png";

        pic.binding.imDownload.performClick();
        assertEquals(1, downloads().getRequestCount());
        assertEquals(picture, download(1));

        pic.binding.imShare.performClick();
        assertEquals(2, downloads().getRequestCount());
        downloadDone("alice/image.png", "insta_" + pk("alice") + ".png");
        assertEquals("chooser image/*", sent());

        pic.binding.imRepost.performClick();
        assertEquals("com.instagram.android image/*", sent());
        // Repost adds no request; the count stays at the 2 queued by Download and Share.
        assertEquals(2, downloads().getRequestCount());
    }

    @Test
    public void trayAvatarOpensStoriesThatDownloadAnItem() {
        InstaMainActivity home = openHome();
        // The first tray avatar opens that user's stories directly, without search.
        row(home.binding.RVUserList, 0).performClick();
        StoriesActivity stories = next(StoriesActivity.class);
        RecyclerView list = stories.findViewById(R.id.rvStoryList);
        // No await here: both story rows are expected as soon as the screen starts.
        assertEquals(2, count(list));
        assertEquals("Alice Example", text(stories.findViewById(R.id.tvHeadName)));

        row(list, 0).findViewById(R.id.btnDownload).performClick();
        assertEquals(1, downloads().getRequestCount());
        // A story file is named from pk of its code, e.g. alice_1.
        assertEquals(MEDIA + "stories/1/image.png -> insta_" + pk("alice_1") + ".png", download(1));
    }
}
