/*
 * Static helpers shared across the app, so it can't be instantiated. Preference reads and writes
 * all go to one private preferences file opened through MyAppController.instance, so that instance
 * must exist before they run. checkPermission either answers at once or adds a PermissionFragment
 * without a view that requests the permission and passes the result to the handler. getVideoType
 * maps a link's host to a site name, downloadFile hands files to the system DownloadManager, and
 * the ad fields hold interstitials that other code loads and shows.
 */
package com.jalrazo.allvideodownloader.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.jalrazo.allvideodownloader.MyAppController;
import com.jalrazo.allvideodownloader.permission.PermissionHandler;
import com.quanevik.videodownloader.ConfConstants;

import java.io.File;
import java.util.Locale;

/**
 * The app's shared static helpers: preferences, analytics (written to the log), permissions,
 * link types, text formats, downloads and the interstitial ads loaded at start.
 */
public final class AppUtils {

    /**
     * Every preference helper reads and writes this one file, so a key has a single value
     * app-wide.
     */
    public static final String PREFERENCES_NAME = "all_video_downloader";
    public static final String FB_INTERSTITIAL_ID = "YOUR_PLACEMENT_ID";
    private static final String TAG = "AllVideoDownloader";

    // Host suffix and the video type it gives.
    private static final String[][] SITES = {
            {"tiktok.com", "TikTok"}, {"vimeo.com", "Vimeo"},
            {"facebook.com", "Facebook"}, {"fb.com", "Facebook"}, {"fb.watch", "Facebook"},
            {"youtube.com", "YouTube"}, {"youtu.be", "YouTube"},
            {"twitter.com", "Twitter"}, {"x.com", "Twitter"},
            {"dailymotion.com", "DailyMotion"},
            {"instagram.com", "Instagram"}};

    /**
     * These static ad fields are shared by the whole app; only the Facebook one is set here, by
     * loadFbInterstitialAds.
     */
    public static InterstitialAd adMobInterstitialAd;
    public static RewardedInterstitialAd adMobRewardedInterstitialAd;
    public static com.facebook.ads.InterstitialAd fbInterstitialAd;

    private AppUtils() {
    }

    /**
     * Each call fetches the preferences again; the platform caches the object, so this does not
     * reread the file each time.
     */
    private static SharedPreferences preferences() {
        return MyAppController.instance.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean readFromSharedPreferencesBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void saveToSharedPreferencesBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background; a read right after
        // this sees the new value.
        preferences().edit().putBoolean(key, value).apply();
    }

    public static String readFromSharedPreferencesString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void saveToSharedPreferencesString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void saveToSharedPreferencesLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    // Set only by the app's deep link and its remote flag (MainActivity).
    public static boolean ytEnabledByBonus() {
        // Defaults to false when the key has never been written.
        return readFromSharedPreferencesBoolean("yt_enabled_bonus", false);
    }

    /**
     * Events are only written to the log; the context is not used.
     */
    public static void sendEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void sendEvent(Context context, String event, Bundle params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public static void setCurrentScreen(Activity activity, String screen) {
        Log.i(TAG, "screen " + screen);
    }

    /**
     * Calls onGranted at once when the permission is held; otherwise asks for it through a
     * fragment without view in the context's activity, which passes the answer on. Without such
     * an activity the permission counts as denied.
     */
    public static void checkPermission(Context context, String permission, PermissionHandler handler) {
        // The handler is always answered exactly once in the synchronous branches; in the fragment
        // branch it is answered later, from the request result.
        if (context == null) {
            handler.onDenied();
        } else if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            handler.onGranted();
        } else if (context instanceof FragmentActivity) {
            // The fragment is added with no view under TAG. commitAllowingStateLoss allows the add
            // even after the activity's state was saved.
            PermissionFragment fragment = new PermissionFragment();
            fragment.permission = permission;
            fragment.handler = handler;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, TAG).commitAllowingStateLoss();
        } else {
            handler.onDenied();
        }
    }

    /**
     * PermissionFragment must be public with a no-argument constructor so the system can recreate
     * it. The fields are set only by checkPermission and are not saved.
     */
    public static class PermissionFragment extends Fragment {
        public String permission;
        public PermissionHandler handler;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has lost its handler and only removes itself.
            if (handler == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                // Request code 1 is the only request this fragment makes, so the result handler
                // does not check it.
                requestPermissions(new String[]{permission}, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment removes itself before reporting, so each request leaves no fragment
            // behind.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty result array, as on a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                handler.onGranted();
            } else {
                handler.onDenied();
            }
        }
    }

    // The type of a link by its host, or "Other".
    public static String getVideoType(String url) {
        // A link without a scheme, such as "youtube.com/watch", parses as relative with a null
        // host and gives "Other".
        String host = Uri.parse(url).getHost();
        if (host != null) {
            host = host.toLowerCase(Locale.ROOT);
            for (String[] site : SITES) {
                // The match is on the whole host or a dot-separated suffix, so "m.youtube.com"
                // gives YouTube but "notyoutube.com" does not. The first matching row in SITES
                // wins.
                if (host.equals(site[0]) || host.endsWith("." + site[0])) {
                    return site[1];
                }
            }
        }
        return "Other";
    }

    // "m:ss", or "h:mm:ss" from one hour on.
    public static String convertDuration(long ms) {
        // Leftover milliseconds are dropped. For example, 3,725,000 ms is 3725 s and gives
        // "1:02:05", while 65,000 ms gives "1:05".
        long seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Same as convertDuration.
     */
    public static String getReadableDuration(long ms) {
        return convertDuration(ms);
    }

    /**
     * Same as convertDuration.
     */
    public static String milliSecondsToTimer(long ms) {
        return convertDuration(ms);
    }

    /**
     * Direction is taken from the default locale, not from any view's layout setting.
     */
    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    // "WIFI", "MOBILE", "ETHERNET" for the active network, else "NONE".
    public static String getNetworkClass(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Other connected types, such as VPN or Bluetooth, fall through and are reported
                // as "NONE".
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        return "WIFI";
                    case ConnectivityManager.TYPE_MOBILE:
                        return "MOBILE";
                    case ConnectivityManager.TYPE_ETHERNET:
                        return "ETHERNET";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NONE";
    }

    // One decimal and the largest unit up to GB, e.g. "12.3 MB".
    public static String getMemoryUnit(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        // GB is the last unit, so larger sizes stay in GB: 1536 gives "1.5 KB", 5,000,000,000
        // gives "4.7 GB" and 2 TB gives "2048.0 GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /**
     * Enqueues the download of url as title.ext into the download folder and returns its id. The
     * extension may come with or without its dot and is not added to a title that already ends
     * with it.
     */
    public static long downloadFile(String url, String title, String ext, Context context, boolean isAudio) {
        // With ext "mp4" and title "clip", the file is "clip.mp4" with MIME type "video/mp4". A
        // title of "clip.mp4" is kept as is, and an empty ext gives no extension and no MIME type.
        String dotExt = ext.isEmpty() || ext.startsWith(".") ? ext : "." + ext;
        String fileName = title.endsWith(dotExt) ? title : title + dotExt;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        if (!dotExt.isEmpty()) {
            request.setMimeType((isAudio ? "audio/" : "video/") + dotExt.substring(1));
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file goes under ConfConstants.DOWNLOAD_DIRECTORY_FILE with the same name as the
        // notification title.
        request.setDestinationUri(Uri.fromFile(new File(ConfConstants.DOWNLOAD_DIRECTORY_FILE, fileName)));
        // A null context falls back to the application instance.
        Context appContext = context != null ? context : MyAppController.instance;
        DownloadManager manager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id is the DownloadManager id, which can be used to query or cancel this
        // download.
        return manager.enqueue(request);
    }

    public static void scanDownloadedFiles(Context context) {
        // This is null when the folder does not exist or can't be read, and then nothing is
        // scanned.
        File[] files = ConfConstants.DOWNLOAD_DIRECTORY_FILE.listFiles();
        if (files == null) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        // Every file in the folder is passed to the media scanner, not only new ones, and no
        // completion callback is set.
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    public static void loadFbInterstitialAds(Context context) {
        // Each call replaces the previous ad object. loadAd only starts loading, so the ad is not
        // ready when this returns.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(context, FB_INTERSTITIAL_ID);
        fbInterstitialAd.loadAd();
    }
}
