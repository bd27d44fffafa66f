/*
 * Drives MainActivity under Robolectric through each way it can be entered: the launcher intent,
 * shared text, a notification extra, a web URL and an app.link deep link. Each test then checks
 * the navigation destination, the values written to shared preferences and the intent the activity
 * starts. open replaces the activity field, and downloadScreen reads its screen from that field,
 * so both always refer to the latest activity. Where remote config is set before opening, the test
 * waits with await for the values to appear in preferences before asserting on what depends on
 * them.
 */
package com.jalrazo.allvideodownloader;

import static com.jalrazo.allvideodownloader.utils.AppUtils.readFromSharedPreferencesBoolean;
import static com.jalrazo.allvideodownloader.utils.AppUtils.readFromSharedPreferencesString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.jalrazo.allvideodownloader.download.DownloadFragment;
import com.jalrazo.videodownloader.R;
import com.quanevik.videodownloader.ConfConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The app's start, its intents and the download screen's own jobs, each from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /**
     * A TikTok video link; the fetch event logged for it is expected to carry media_source TikTok.
     */
    static final String TIKTOK = "https://www.tiktok.com/@a/video/6900000000000000001";

    /**
     * Replaced by every open and by the rate test's own launch; downloadScreen depends on it being
     * set first.
     */
    MainActivity activity;

    @Before
    public void setUp() {
        grantStorage();
    }

    void open(Intent intent) {
        activity = start(intent);
    }

    DownloadFragment downloadScreen() {
        return screen(activity);
    }

    @Test
    public void startShowsTheDownloadScreenMovesOldFilesAndAppliesRemoteConfig() throws Exception {
        // A file in the old download folder on external storage: after start, the old path must be
        // gone and a file of the same name must exist in ConfConstants.DOWNLOAD_DIRECTORY_FILE.
        File old = write(new File(Environment.getExternalStorageDirectory(), "Video Downloader"), "old.mp4", 1_000_000L);
        // Two config keys that the activity is expected to copy into shared preferences under the
        // same names.
        remoteConfig("{\"new_app_package\":\"com.example.app\",\"vimeo_url\":\"https://player.vimeo.com/v2/\"}");

        open(Intent.makeMainActivity(null));
        // The first start lands on the download screen, with the YouTube button hidden because no
        // deep link has unlocked it yet.
        assertEquals(R.id.downloadFragment, destination(activity));
        assertEquals(View.GONE, downloadScreen().yt_btn.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fb_btn).getVisibility());
        assertFalse(old.exists());
        assertEquals(3, new File(ConfConstants.DOWNLOAD_DIRECTORY_FILE, "old.mp4").length());
        // Waiting here keeps the next two reads from racing the config fetch; application_id is
        // expected to hold the app's own package.
        await(() -> readFromSharedPreferencesString("new_app_package", "").equals("com.example.app"));
        assertEquals("https://player.vimeo.com/v2/", readFromSharedPreferencesString("vimeo_url", ""));
        assertEquals("com.jalrazo.videodownloader", readFromSharedPreferencesString("application_id", ""));

        // The next start names the new app, and its button opens the store page.
        open(Intent.makeMainActivity(null));
        // new_app_package is now stored, so the second start shows the new-app screen instead of
        // the download screen.
        assertEquals(R.id.newAppFragment, destination(activity));
        assertTrue(text(activity.findViewById(R.id.new_app_message)).contains("com.example.app"));
        activity.findViewById(R.id.install_new_app_btn).performClick();
        // The store link is the details URL with the stored package as its id parameter.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", started().getDataString());
    }

    @Test
    public void sharedOrNotifiedLinkLandsInTheFieldAndIsFetched() {
        // The shared text has a word before the link, and only the link must reach the field.
        open(share("look " + TIKTOK));
        // Gives the field's delayed handling time to start the fetch that the logged event
        // records.
        idleFor(800);
        assertEquals(TIKTOK, text(downloadScreen().url_field));
        assertTrue(logged("fetch_video Bundle[{media_source=TikTok}]"));

        // Reaches the already running activity through onNewIntent; the extra's link replaces the
        // one in the field.
        activity.onNewIntent(new Intent(app, MainActivity.class).putExtra("url_notification_extra", "https://vimeo.com/76979871"));
        idle();
        assertEquals("https://vimeo.com/76979871", text(downloadScreen().url_field));
        assertTrue(logged("fetch_video Bundle[{media_source=Vimeo}]"));
    }

    @Test
    public void webLinkOpensTheBrowser() {
        // A plain web URL in ACTION_VIEW goes to the browser screen, which loads exactly that URL.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page")));
        assertEquals(R.id.browseWebViewFragment, destination(activity));
        assertEquals("https://example.com/page", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void deepLinkShowsTheYoutubeButton() {
        // The app.link deep link keeps the download screen, shows the YouTube button and stores
        // yt_enabled_bonus as true.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://videodownloader.app.link/bonus")));
        assertEquals(R.id.downloadFragment, destination(activity));
        assertEquals(View.VISIBLE, downloadScreen().yt_btn.getVisibility());
        assertTrue(readFromSharedPreferencesBoolean("yt_enabled_bonus", false));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        // Each screen is left with onBackPressed before the next button, and idle runs after every
        // step so destination reads the settled screen.
        open(Intent.makeMainActivity(null));
        activity.findViewById(R.id.download_btn).performClick();
        idle();
        assertEquals(R.id.downloadFragment, destination(activity));
        activity.findViewById(R.id.fb_btn).performClick();
        idle();
        assertEquals(R.id.browseWebViewFragment, destination(activity));
        // The Facebook button opens the browser screen on the site's home page.
        assertEquals("https://www.facebook.com/", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.settings_btn).performClick();
        idle();
        assertEquals(R.id.settingsFragment, destination(activity));
        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.downloaded_videos_btn).performClick();
        idle();
        assertEquals(R.id.downloadedMediaFragment, destination(activity));
        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.wa_btn).performClick();
        idle();
        assertEquals(R.id.WAStatusFragment, destination(activity));
    }

    @Test
    public void pastedTextIsCutToItsLinkInvalidLinksAreRefusedAndUnknownSitesOpenTheBrowser() {
        open(Intent.makeMainActivity(null));
        // Text with no scheme is refused with the not_valid_yt_link toast and never reaches the
        // field.
        paste(activity, "example.com/clip");
        assertEquals(app.getString(R.string.not_valid_yt_link), ShadowToast.getTextOfLatestToast());

        // With words before it, only the https link is kept in the field.
        paste(activity, "watch this https://example.com/clip");
        assertEquals("https://example.com/clip", text(downloadScreen().url_field));
        // After 800 ms the link, which matches no known site, has moved the app to the browser
        // screen with that URL loaded.
        idleFor(800);
        assertEquals(R.id.browseWebViewFragment, destination(activity));
        assertEquals("https://example.com/clip", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void previewPlaysAndPausesOnATap() throws Exception {
        // startSites runs before the share, so the TikTok fetch can finish; the controller icon
        // turning enabled marks the preview as ready.
        startSites();
        open(share(TIKTOK));
        await(() -> downloadScreen().controller_icon.isEnabled());
        View video = downloadScreen().videoView;
        assertEquals(View.VISIBLE, video.getVisibility());
        // A tap at (5, 5) toggles playback: the first starts it and hides the icon, the second
        // pauses it and shows the icon again.
        touch(video, 5, 5);
        idleFor(400);
        assertTrue(downloadScreen().videoView.isPlaying());
        assertEquals(View.GONE, downloadScreen().controller_icon.getVisibility());
        touch(video, 5, 5);
        idleFor(400);
        assertFalse(downloadScreen().videoView.isPlaying());
        assertEquals(View.VISIBLE, downloadScreen().controller_icon.getVisibility());
    }

    @Test
    public void rateDialogShowsOnceAllowedAndNeverStopsIt() throws Exception {
        // The dialog needs both the remote flag remote_show_rating and the local openRatingDialog
        // flag.
        remoteConfig("{\"remote_show_rating\":\"true\"}");
        prefs().edit().putBoolean("openRatingDialog", true).commit();
        // The controller is kept so the activity can be paused and resumed after the remote flag
        // arrives; the dialog is looked for after that resume.
        ActivityController<MainActivity> controller = launch(Intent.makeMainActivity(null));
        activity = controller.get();
        await(() -> readFromSharedPreferencesBoolean("remote_show_rating", false));
        controller.pause().resume();
        idle();
        DialogFragment rater = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RateTheApp");
        assertNotNull(rater);
        // Once shown, openRatingDialog is cleared and a positive timeOfRating is stored.
        assertFalse(readFromSharedPreferencesBoolean("openRatingDialog", true));
        assertTrue(prefs().getLong("timeOfRating", 0) > 0);
        ((AlertDialog) rater.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button stores neverShowRatingAgain as true.
        assertTrue(readFromSharedPreferencesBoolean("neverShowRatingAgain", false));
    }

    @Test
    public void adCardPreviewsTheLinkAndItsButtonOpensIt() throws Exception {
        String link = "https://play.google.com/store/apps/details?id=com.example.app";
        startSites();
        remoteConfig("{\"custom_ad_link\":\"" + link + "\"}");
        open(Intent.makeMainActivity(null));
        // custom_ad_link lands in an activity field, so the wait reads that field rather than
        // preferences.
        await(() -> link.equals(activity.custom_ad_link));
        // Before its link is set, a tap on the empty card does nothing.
        downloadScreen().richLinkViewTel.performClick();
        assertNull(started());
        // The card is filled when the screen's view is built again: to settings and back.
        activity.findViewById(R.id.settings_btn).performClick();
        idle();
        activity.onBackPressed();
        idle();
        ViewGroup card = (ViewGroup) downloadScreen().richLinkViewTel;
        // The card's second child is expected to show the title read from the linked page, so the
        // wait also covers that page fetch.
        await(() -> text(card.getChildAt(1)).equals("Example App"));
        // The install button and the card itself each start an intent whose data is the ad link.
        downloadScreen().install_app_btn.performClick();
        assertEquals(link, started().getDataString());
        card.performClick();
        assertEquals(link, started().getDataString());
    }

    @Test
    public void settingsSwitchesAndItemsWork() {
        // Installs a mail package so the feedback item has one to target.
        install("com.google.android.gm");
        open(Intent.makeMainActivity(null));
        activity.findViewById(R.id.settings_btn).performClick();
        idle();
        SwitchCompat vibrate = activity.findViewById(R.id.settings_vibrate);
        // Vibration starts off and one click stores true; one click on sound stores false.
        assertFalse(vibrate.isChecked());
        vibrate.performClick();
        assertTrue(readFromSharedPreferencesBoolean("settingsVibration", false));
        activity.findViewById(R.id.settings_sound).performClick();
        assertFalse(readFromSharedPreferencesBoolean("settingsSound", true));
        assertEquals("Version 0.3 (3)", text(activity.findViewById(R.id.app_version)));

        activity.findViewById(R.id.settings_share).performClick();
        // The share and feedback items start choosers, so the intent they wrap is read from
        // EXTRA_INTENT.
        Intent shared = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("com.jalrazo.videodownloader"));
        activity.findViewById(R.id.send_feedback).performClick();
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", mail.getPackage());
        // The feedback intent targets the installed package and puts the feedback_email string
        // first in EXTRA_EMAIL.
        assertEquals(app.getString(R.string.feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        activity.findViewById(R.id.settings_tutorial).performClick();
        idle();
        // The tutorial item shows the introScreen fragment and stores firstRun as false.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("introScreen"));
        assertFalse(readFromSharedPreferencesBoolean("firstRun", true));

        activity.findViewById(R.id.settings_night).performClick();
        assertTrue(readFromSharedPreferencesBoolean("nightMode", false));
        // The night switch stores nightMode and also sets AppCompat's process-wide default night
        // mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void twitterItemSaysSignInIsNotAvailable() {
        open(Intent.makeMainActivity(null));
        // The Twitter item is fired through the toolbar menu, and the dialog it shows is checked
        // for the twitter_login_unavailable text.
        downloadScreen().toolbar.getMenu().performIdentifierAction(R.id.action_twitter, 0);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.twitter_login_unavailable), text(dialog.findViewById(android.R.id.message)));
    }
}
