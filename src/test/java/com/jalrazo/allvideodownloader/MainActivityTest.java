package com.jalrazo.allvideodownloader;

import static androidx.transition.ViewGroupUtilsApi14.readFromSharedPreferencesBoolean;
import static androidx.transition.ViewGroupUtilsApi14.readFromSharedPreferencesString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.jalrazo.allvideodownloader.download.DownloadFragment;
import com.jalrazo.videodownloader.R;
import com.quanevik.videodownloader.ConfConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import sites.Sites;

/** The app's start, its intents and the download screen's own jobs, each from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String TIKTOK = "https://www.tiktok.com/@a/video/6900000000000000001";

    Application app;
    MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        System.clearProperty("remoteconfig.file");
        Sites.stop();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void remoteConfig(String json) throws Exception {
        File file = File.createTempFile("remote", ".json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("remoteconfig.file", file.getPath());
    }

    MainActivity start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    int destination() {
        return activity.navController.getCurrentDestination().getId();
    }

    Fragment screen() {
        return activity.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    DownloadFragment downloadScreen() {
        return (DownloadFragment) screen();
    }

    /** The user pastes text into the URL field; the field calls back once the text has rested. */
    void pasteIntoField(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
        downloadScreen().url_field.requestFocus();
        downloadScreen().url_field.onTextContextMenuItem(android.R.id.paste);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void startShowsTheDownloadScreenMovesOldFilesAndAppliesRemoteConfig() throws Exception {
        File old = new File(Environment.getExternalStorageDirectory(), "Video Downloader/old.mp4");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[]{1, 2, 3});
        remoteConfig("{\"new_app_package\":\"com.example.app\",\"vimeo_url\":\"https://player.vimeo.com/v2/\"}");

        start(Intent.makeMainActivity(null));
        assertEquals(R.id.downloadFragment, destination());
        assertEquals(View.GONE, downloadScreen().yt_btn.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fb_btn).getVisibility());
        assertFalse(old.exists());
        assertEquals(3, new File(ConfConstants.DOWNLOAD_DIRECTORY_FILE, "old.mp4").length());
        waitFor(() -> readFromSharedPreferencesString("new_app_package", "").equals("com.example.app"));
        assertEquals("https://player.vimeo.com/v2/", readFromSharedPreferencesString("vimeo_url", ""));
        assertEquals("com.jalrazo.videodownloader", readFromSharedPreferencesString("application_id", ""));

        // The next start names the new app, and its button opens the store page.
        start(Intent.makeMainActivity(null));
        assertEquals(R.id.newAppFragment, destination());
        assertTrue(((TextView) activity.findViewById(R.id.new_app_message)).getText().toString().contains("com.example.app"));
        activity.findViewById(R.id.install_new_app_btn).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sharedOrNotifiedLinkLandsInTheFieldAndIsFetched() throws Exception {
        start(share("look " + TIKTOK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(TIKTOK, downloadScreen().url_field.getText().toString());
        assertTrue(logged("fetch_video Bundle[{media_source=TikTok}]"));

        activity.onNewIntent(new Intent(app, MainActivity.class).putExtra("url_notification_extra", "https://vimeo.com/76979871"));
        idle();
        assertEquals("https://vimeo.com/76979871", downloadScreen().url_field.getText().toString());
        assertTrue(logged("fetch_video Bundle[{media_source=Vimeo}]"));
    }

    @Test
    public void webLinkOpensTheBrowser() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page")));
        assertEquals(R.id.browseWebViewFragment, destination());
        assertEquals("https://example.com/page", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void deepLinkShowsTheYoutubeButton() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://videodownloader.app.link/bonus")));
        assertEquals(R.id.downloadFragment, destination());
        assertEquals(View.VISIBLE, downloadScreen().yt_btn.getVisibility());
        assertTrue(readFromSharedPreferencesBoolean("yt_enabled_bonus", false));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        start(Intent.makeMainActivity(null));
        activity.findViewById(R.id.download_btn).performClick();
        idle();
        assertEquals(R.id.downloadFragment, destination());
        activity.findViewById(R.id.fb_btn).performClick();
        idle();
        assertEquals(R.id.browseWebViewFragment, destination());
        assertEquals("https://www.facebook.com/", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.settings_btn).performClick();
        idle();
        assertEquals(R.id.settingsFragment, destination());
        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.downloaded_videos_btn).performClick();
        idle();
        assertEquals(R.id.downloadedMediaFragment, destination());
        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.wa_btn).performClick();
        idle();
        assertEquals(R.id.WAStatusFragment, destination());
    }

    @Test
    public void pastedTextIsCutToItsLinkInvalidLinksAreRefusedAndUnknownSitesOpenTheBrowser() {
        start(Intent.makeMainActivity(null));
        pasteIntoField("example.com/clip");
        assertEquals(app.getString(R.string.not_valid_yt_link), ShadowToast.getTextOfLatestToast());

        downloadScreen().url_field.getText().clear();
        pasteIntoField("watch this https://example.com/clip");
        assertEquals("https://example.com/clip", downloadScreen().url_field.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(R.id.browseWebViewFragment, destination());
        assertEquals("https://example.com/clip", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void previewPlaysAndPausesOnATap() throws Exception {
        Sites.start(new File("src/test/resources/sites"));
        start(share(TIKTOK));
        waitFor(() -> downloadScreen().controller_icon.isEnabled());
        View video = downloadScreen().videoView;
        assertEquals(View.VISIBLE, video.getVisibility());
        tap(video);
        assertTrue(downloadScreen().videoView.isPlaying());
        assertEquals(View.GONE, downloadScreen().controller_icon.getVisibility());
        tap(video);
        assertFalse(downloadScreen().videoView.isPlaying());
        assertEquals(View.VISIBLE, downloadScreen().controller_icon.getVisibility());
    }

    @Test
    public void rateDialogShowsOnceAllowedAndNeverStopsIt() throws Exception {
        remoteConfig("{\"remote_show_rating\":\"true\"}");
        app.getSharedPreferences("all_video_downloader", Context.MODE_PRIVATE).edit().putBoolean("openRatingDialog", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Intent.makeMainActivity(null)).setup();
        activity = controller.get();
        waitFor(() -> readFromSharedPreferencesBoolean("remote_show_rating", false));
        controller.pause().resume();
        idle();
        DialogFragment rater = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RateTheApp");
        assertNotNull(rater);
        assertFalse(readFromSharedPreferencesBoolean("openRatingDialog", true));
        assertTrue(app.getSharedPreferences("all_video_downloader", Context.MODE_PRIVATE).getLong("timeOfRating", 0) > 0);
        ((AlertDialog) rater.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(readFromSharedPreferencesBoolean("neverShowRatingAgain", false));
    }

    @Test
    public void adCardPreviewsTheLinkAndItsButtonOpensIt() throws Exception {
        String link = "https://play.google.com/store/apps/details?id=com.example.app";
        Sites.start(new File("src/test/resources/sites"));
        remoteConfig("{\"custom_ad_link\":\"" + link + "\"}");
        start(Intent.makeMainActivity(null));
        waitFor(() -> link.equals(activity.custom_ad_link));
        // The card is filled when the screen's view is built again: to settings and back.
        activity.findViewById(R.id.settings_btn).performClick();
        idle();
        activity.onBackPressed();
        idle();
        ViewGroup card = (ViewGroup) downloadScreen().richLinkViewTel;
        waitFor(() -> ((TextView) card.getChildAt(1)).getText().toString().equals("Example App"));
        downloadScreen().install_app_btn.performClick();
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
        card.performClick();
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsSwitchesAndItemsWork() {
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        shadowOf(app.getPackageManager()).installPackage(gmail);
        start(Intent.makeMainActivity(null));
        activity.findViewById(R.id.settings_btn).performClick();
        idle();
        SwitchCompat vibrate = activity.findViewById(R.id.settings_vibrate);
        assertFalse(vibrate.isChecked());
        vibrate.performClick();
        assertTrue(readFromSharedPreferencesBoolean("settingsVibration", false));
        activity.findViewById(R.id.settings_sound).performClick();
        assertFalse(readFromSharedPreferencesBoolean("settingsSound", true));
        assertEquals("Version 0.3 (3)", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());

        activity.findViewById(R.id.settings_share).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("com.jalrazo.videodownloader"));
        activity.findViewById(R.id.send_feedback).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals(app.getString(R.string.feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        activity.findViewById(R.id.settings_tutorial).performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("introScreen"));
        assertFalse(readFromSharedPreferencesBoolean("firstRun", true));

        activity.findViewById(R.id.settings_night).performClick();
        assertTrue(readFromSharedPreferencesBoolean("nightMode", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void twitterItemSaysSignInIsNotAvailable() {
        start(Intent.makeMainActivity(null));
        downloadScreen().toolbar.getMenu().performIdentifierAction(R.id.action_twitter, 0);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.twitter_login_unavailable),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
