package com.jalrazo.allvideodownloader.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.MainActivity;
import com.jalrazo.allvideodownloader.model.VideoQuality;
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
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import sites.Sites;

/** The download screen's fetches against the sites stand-in: paste a link, get the sheet, download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFetchTest {

    static final String MEDIA = "https://scontent.cdninstagram.com/alice/CVid1/720.mp4";

    MainActivity activity;
    DownloadFragment screen;
    int browserOpened;

    @Before
    public void setUp() throws Exception {
        Sites.start(new File("src/test/resources/sites"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        screen = (DownloadFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        host.getNavController().addOnDestinationChangedListener((controller, destination, args) -> {
            if (destination.getId() == R.id.browseWebViewFragment) {
                browserOpened++;
            }
        });
    }

    @After
    public void tearDown() {
        Sites.stop();
    }

    /** As a user pastes: the field's text is replaced, and its callback runs 800 ms later. */
    void paste(String link) {
        screen.url_field.getText().replace(0, screen.url_field.length(), link);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    static <T> T await(Supplier<T> state) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = state.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        fail("state not reached");
        return null;
    }

    /** The sheets of that type shown now, on the screen's and on the activity's fragment manager. */
    <T extends Fragment> List<T> shown(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (FragmentManager manager : new FragmentManager[]{activity.getSupportFragmentManager(), screen.getParentFragmentManager()}) {
            for (Fragment fragment : manager.getFragments()) {
                if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isRemoving()) {
                    found.add(type.cast(fragment));
                }
            }
        }
        return found;
    }

    NamePathSheetFragment namePathSheet() throws InterruptedException {
        return await(() -> shown(NamePathSheetFragment.class).isEmpty() ? null : shown(NamePathSheetFragment.class).get(0));
    }

    String toast() throws InterruptedException {
        return await(ShadowToast::getTextOfLatestToast);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("all_video_downloader", Context.MODE_PRIVATE);
    }

    /** The keys an earlier Instagram login stored (InstaLoginActivity). */
    static void loggedIn() {
        prefs().edit().putString("user_id", "17").putString("session_id", "s17").apply();
    }

    static List<ShadowDownloadManager.ShadowRequest> downloads() {
        ShadowDownloadManager manager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        List<ShadowDownloadManager.ShadowRequest> requests = new ArrayList<>();
        for (long id = 0; requests.size() < manager.getRequestCount(); id++) {
            if (manager.getRequest(id) != null) {
                requests.add(shadowOf(manager.getRequest(id)));
            }
        }
        return requests;
    }

    @Test
    public void instagramVideoPostOpensTheNamePathSheet() throws Exception {
        loggedIn();
        paste("https://www.instagram.com/p/CVid1/?igshid=abc");
        NamePathSheetFragment sheet = namePathSheet();
        assertEquals(MEDIA, sheet.selectedQuality.url);
        assertEquals("Instagram", sheet.videoSource);
        assertEquals("720mp4_.mp4", sheet.file_name_input.getText().toString());
    }

    @Test
    public void instagramWithoutJsonReadsThePostPage() throws Exception {
        paste("https://www.instagram.com/p/CVid1/");
        NamePathSheetFragment sheet = namePathSheet();
        assertEquals(MEDIA, sheet.selectedQuality.url);
        // The page's caption names the file: newlines and dots go, 50 characters stay.
        assertEquals("Sunset at the beachShot on the last evening of the", sheet.videoTitle);
    }

    @Test
    public void instagramPhotoAndStoryLinksGiveTheirMessages() throws Exception {
        loggedIn();
        paste("https://www.instagram.com/p/CPic1/");
        assertEquals(activity.getString(R.string.not_video), toast());
        ShadowToast.reset();
        paste("https://www.instagram.com/stories/alice/2/");
        assertEquals(activity.getString(R.string.not_supported_stories), toast());
        assertTrue(shown(NamePathSheetFragment.class).isEmpty());
    }

    @Test
    public void instagramLoginIsAskedForAndTheFetchRetriedAfterIt() throws Exception {
        loggedIn();
        paste("https://www.instagram.com/p/CGone1/");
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
        prompt = await(main::getNextStartedActivityForResult);
        assertEquals(InstaLoginActivity.class.getName(), prompt.intent.getComponent().getClassName());
    }

    @Test
    public void tiktokPageOpensTheNamePathSheetOrFails() throws Exception {
        paste("https://www.tiktok.com/@dancer/video/6900000000000000001?lang=en");
        NamePathSheetFragment sheet = namePathSheet();
        assertEquals("https://v16-webapp.tiktok.com/6900000000000000001/720.mp4", sheet.selectedQuality.url);
        assertEquals("6900000000000000001_.mp4", sheet.file_name_input.getText().toString());
        sheet.dismiss();

        paste("https://www.tiktok.com/@dancer/video/6900000000000000009");
        assertEquals(activity.getString(R.string.fetching_video_failure), toast());
    }

    @Test
    public void facebookPageGivesItsLastVideoOrTheBrowserOnce() throws Exception {
        paste("https://www.facebook.com/watch/?v=1234567890");
        NamePathSheetFragment sheet = namePathSheet();
        assertEquals("https://video.xx.fbcdn.net/1234567890/720.mp4", sheet.selectedQuality.url);
        sheet.dismiss();

        paste("https://www.facebook.com/watch/?v=999");
        await(() -> browserOpened > 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, browserOpened);
    }

    @Test
    public void dailymotionQualitiesOpenTheSheetOnceAndTheTapStartsTheDownload() throws Exception {
        paste("https://www.dailymotion.com/video/x7tgad0");
        QualitySheetFragment qualities = await(() -> shown(QualitySheetFragment.class).isEmpty()
                ? null : shown(QualitySheetFragment.class).get(0));
        RecyclerView grid = qualities.video_grid;
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 900);
        // No height or bitrate here: the sort keeps the page's order, and both cells read alike.
        assertEquals(2, grid.getAdapter().getItemCount());
        String other = ((MediaQualityAdapter.ViewHolder) grid.findViewHolderForAdapterPosition(1)).videoQuality.url;
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("-1 mp4", ((TextView) first.findViewById(R.id.type_quality)).getText().toString());
        String url = ((MediaQualityAdapter.ViewHolder) grid.findViewHolderForAdapterPosition(0)).videoQuality.url;
        assertEquals(Set.of("https://proxy-01.dailymotion.com/x7tgad0/720.mp4",
                "https://proxy-01.dailymotion.com/x7tgad0/380.mp4"), Set.of(url, other));

        first.performClick();
        NamePathSheetFragment sheet = namePathSheet();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(QualitySheetFragment.class).isEmpty());
        assertEquals(1, shown(NamePathSheetFragment.class).size());
        // The title's symbols and emoji are filtered out of the name.
        assertEquals("Street football _.mp4", sheet.file_name_input.getText().toString());

        sheet.download_btn.performClick();
        ShadowDownloadManager.ShadowRequest request = downloads().get(0);
        assertEquals(Uri.parse(url), request.getUri());
        assertEquals(new File(ConfConstants.DOWNLOAD_DIRECTORY_FILE, "Street football _.mp4"),
                new File(request.getDestination().getPath()));
        assertEquals("Street football _.mp4", request.getTitle().toString());

        // An emptied name is passed on as it is: the file is named by its extension alone.
        assertTrue(sheet.download_btn.isEnabled());
        sheet.file_name_input.setText("");
        sheet.download_btn.performClick();
        assertEquals(".mp4", downloads().get(1).getTitle().toString());
    }

    @Test
    public void nameDropsSymbolsAndEmojiButKeepsLetters() throws Exception {
        VideoQuality quality = new VideoQuality();
        quality.url = MEDIA;
        quality.mime = "mp4";
        screen.openNamePathSheet(quality, "a\u2190b\u27A1c\u300Cd\u300De\uD83D\uDE80f\u2600g:h\u00FC\u6771", "Facebook");
        assertEquals("abcdefgh\u00FC\u6771_.mp4", namePathSheet().file_name_input.getText().toString());
    }
}
