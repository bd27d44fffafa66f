package com.jalrazo.allvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.download.DownloadFragment;
import com.jalrazo.videodownloader.R;
import com.pro.instasave.activity.InstaMainActivity;
import com.quanevik.videodownloader.ConfConstants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import sites.Sites;

/** What the tests share: each test's folders, the app's start, the looper, what the app shows and the user's gestures. */
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();

    /** ConfConstants' folders and FileProvider's roots are made once per class load: made again from this test's storage. */
    @Before
    public void foldersOfThisTest() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        ConfConstants.DOWNLOAD_DIRECTORY_FILE = new File(ext, "Download/Video Downloader");
        ConfConstants.DOWNLOAD_SAVED_STATUS_DIRECTORY_FILE = new File(ConfConstants.DOWNLOAD_DIRECTORY_FILE, "WA Statuses");
        ConfConstants.WA_STATUS_DIRECTORY_FILE = new File(ext, "WhatsApp/Media/.Statuses");
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopSitesAndConfig() {
        Sites.stop();
        System.clearProperty("remoteconfig.file");
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    public static void startSites() throws IOException {
        Sites.start(new File("src/test/resources/sites"));
    }

    /** The answer the next remote config fetch gets. */
    public static void remoteConfig(String json) throws IOException {
        File file = File.createTempFile("remote", ".json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("remoteconfig.file", file.getPath());
    }

    /** The user allows storage when the app asks. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("all_video_downloader", Context.MODE_PRIVATE);
    }

    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    public static ActivityController<MainActivity> launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    public static MainActivity start(Intent intent) {
        return launch(intent).get();
    }

    /** Starts the app and taps that button of the download screen. */
    public static MainActivity startAndTap(int button) {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        activity.findViewById(button).performClick();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper while background work posts back to it, until the value is there (not null nor false; 20 s at most). */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen the navigation shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T screen(MainActivity activity) {
        return (T) activity.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static int destination(MainActivity activity) {
        return activity.navController.getCurrentDestination().getId();
    }

    /** The fragments of that type showing now: the screen's tabs, and sheets over the screen or the activity. */
    public static <T extends Fragment> List<T> showing(MainActivity activity, Class<T> type) {
        Fragment screen = screen(activity);
        List<T> found = new ArrayList<>();
        for (FragmentManager manager : new FragmentManager[]{activity.getSupportFragmentManager(),
                screen.getParentFragmentManager(), screen.getChildFragmentManager()}) {
            for (Fragment fragment : manager.getFragments()) {
                if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isRemoving() && fragment.getView() != null) {
                    found.add(type.cast(fragment));
                }
            }
        }
        return found;
    }

    /** The first of them, once one shows. */
    public static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        return await(() -> showing(activity, type).isEmpty() ? null : showing(activity, type).get(0));
    }

    /** As a user pastes: the field's text is replaced, and its callback runs once the text has rested. */
    public static void paste(MainActivity activity, String text) {
        DownloadFragment screen = screen(activity);
        screen.url_field.getText().replace(0, screen.url_field.length(), text);
        idleFor(800);
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A finger down and up at that point of the view. */
    public static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started activity, checked to be of that type, started. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent the chooser that started last shares. */
    public static Intent shared() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The delete dialog asks, and the user says yes. */
    public static void confirmDelete() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.delete_video_message),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    /** A three-byte file in that folder, last modified then. */
    public static File write(File dir, String name, long modified) throws IOException {
        File file = new File(dir, name);
        dir.mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        file.setLastModified(modified);
        return file;
    }

    /** A file whose duration the media shadows give. */
    public static File video(File dir, String name, long modified, int durationMs) throws IOException {
        File file = write(dir, name, modified);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(durationMs));
        return file;
    }

    public static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    public static ShadowDownloadManager.ShadowRequest request(long id) {
        return shadowOf(downloads().getRequest(id));
    }

    /** What DownloadManager does when a file is done: the file is in place, then the broadcast. */
    public static void downloadDone(String source, String name) throws IOException {
        File file = new File(ConfConstants.DOWNLOAD_DIRECTORY_FILE, name);
        file.getParentFile().mkdirs();
        Files.copy(new File("src/test/resources/sites/instagram", source).toPath(), file.toPath());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
    }

    /** Instagram's number for a post's or a user's code. */
    public static String pk(String code) {
        long pk = 0;
        for (char c : code.toCharArray()) {
            pk = pk * 64 + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".indexOf(c);
        }
        return String.valueOf(pk);
    }

    /** What a login in InstaLoginActivity stores, and the profile the saver's header shows. */
    public static void logIn() {
        prefs().edit().putBoolean("IsInstaLogin", true).putString("Cookies", "csrftoken=c1; sessionid=s1; ds_user_id=7")
                .putString("csrf", "c1").putString("session_id", "s1").putString("user_id", "7")
                .putString("Fullname", "Me Myself").putString("Username", "me")
                .putString("ProfileImageUrl", "https://scontent.cdninstagram.com/alice/image.png").commit();
    }

    /** Logged in, the download screen's Instagram button opens the saver's home, once its tray and timeline are in. */
    public static InstaMainActivity openHome() {
        logIn();
        startAndTap(R.id.insta_pro_btn);
        InstaMainActivity home = next(InstaMainActivity.class);
        await(() -> count(home.binding.RVTimelineList) == Sites.PAGE && count(home.binding.RVUserList) == 1);
        return home;
    }
}
