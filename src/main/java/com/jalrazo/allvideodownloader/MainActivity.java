/*
 * Single activity that hosts the navigation graph. onCreate initializes Firebase, the
 * NavController and the ad SDKs (AdMob ads kept in AppUtils statics, Unity Ads, an Audience
 * Network interstitial), runs the launch intent through onNewIntent, and moves files out of an old
 * download folder. onNewIntent turns deep links, shared text and VIEW URLs into navigation
 * arguments. onResume loads Remote Config defaults from XML, fetches config, and caches selected
 * values in shared preferences. onCreate reads those preferences before that fetch completes, so
 * it acts on values stored by an earlier run. onStart and onNewIntent both start a Branch session
 * with the same listener.
 */
package com.jalrazo.allvideodownloader;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.videodownloader.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessaging$$Lambda$2;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig$$Lambda$3;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig$$Lambda$5;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig$$Lambda$7;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig$$Lambda$9;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler$$Lambda$1;
import com.quanevik.videodownloader.ConfConstants;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import io.branch.referral.Branch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends AppCompatActivity
{
    public static final int initialized;
    /**
     * Used by both onStart and onNewIntent. The callback ignores the referring params and any
     * error.
     */
    public Branch.BranchReferralInitListener branchReferralInitListener;
    /**
     * Stays null until the Remote Config completion listener in onResume fills it.
     */
    public String custom_ad_link;
    /**
     * Fetched again from the default FirebaseApp on every onResume.
     */
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    public NavController navController;
    public NavHostFragment navHostFragment;

    static {
        initialized = 0;
    }

    public MainActivity() {
        this.branchReferralInitListener = (referringParams, error) -> { };
    }

    /**
     * The yt_enabled_bonus flag is saved before the premium_forever event is sent, so later calls
     * see true and skip. If a deep link in onNewIntent already set the flag, this event is never
     * sent. Failures are only logged.
     */
    public final void enableAutoPremium() {
        if (!AppUtils.readFromSharedPreferencesBoolean("yt_enabled_bonus", false)) {
            try {
                AppUtils.saveToSharedPreferencesBoolean("yt_enabled_bonus", true);
                AppUtils.sendEvent(this, "premium_forever", new Bundle());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The layout has to be inflated first, because the NavHostFragment looked up next comes
        // from it. Otherwise the lookup returns null and getNavController fails.
        this.setContentView(R.layout.activity_main);
        // The default FirebaseApp must exist before the messaging and installations lookups
        // further down, which fetch it by getInstance.
        FirebaseApp.initializeApp(this);
        this.navHostFragment = (NavHostFragment)this.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        this.navController = this.navHostFragment.getNavController();
        MobileAds.initialize(this, status -> { });
        // A single interstitial lives in a static on AppUtils. The close listener loads a fresh ad
        // so one is ready for the next show.
        AppUtils.adMobInterstitialAd = new InterstitialAd(this);
        AppUtils.adMobInterstitialAd.setAdUnitId(this.getResources().getString(R.string.admob_interstitial_id));
        AppUtils.adMobInterstitialAd.loadAd(new AdRequest.Builder().build());
        AppUtils.adMobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AppUtils.adMobInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        MobileAds.initialize(this, status -> { });
        // A successful load replaces the static rewarded ad, and a failed load sets it to null, so
        // code that shows it has to null-check first.
        RewardedInterstitialAd.load(this, this.getString(R.string.admob_rewarded_interstitial_id), new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(final RewardedInterstitialAd ad) {
                AppUtils.adMobRewardedInterstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(final LoadAdError loadAdError) {
                AppUtils.adMobRewardedInterstitialAd = null;
            }
        });
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
            }

            @Override
            public void onInitializationFailed(final UnityAds.UnityAdsInitializationError error, final String message) {
            }
        });
        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(final String placementId) {
            }

            @Override
            public void onUnityAdsStart(final String placementId) {
            }

            @Override
            public void onUnityAdsFinish(final String placementId, final UnityAds.FinishState finishState) {
            }

            @Override
            public void onUnityAdsError(final UnityAds.UnityAdsError error, final String message) {
            }
        });
        AppUtils.loadFbInterstitialAds(this);
        // The launch intent takes the same path as later intents, so a deep link or share on a
        // cold start reaches the nav graph. This call needs navController, which is set above.
        this.onNewIntent(this.getIntent());
        final FirebaseMessaging messaging;
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
        }
        // Requests the messaging token and the installation id. Both success listeners are scoped
        // to this activity and do nothing with the value.
        messaging.iid.getInstanceId().continueWith(FirebaseMessaging$$Lambda$2.$instance).addOnSuccessListener(this, new OnSuccessListener<String>() {
            @Override
            public void onSuccess(final String s) {
            }
        });
        FirebaseInstallations.getInstance().getId().addOnSuccessListener(this, new OnSuccessListener<String>() {
            @Override
            public void onSuccess(final String s) {
            }
        });
        // Reads the flag cached by an earlier onResume. On the first launch it defaults to false.
        if (AppUtils.readFromSharedPreferencesBoolean("enabled_auto_premium_3", false)) {
            this.enableAutoPremium();
        }
        // The default matches the comparison string, so the new-app screen opens only when Remote
        // Config has stored a different package name, compared case-insensitively.
        if (!AppUtils.readFromSharedPreferencesString("new_app_package", "com.jalrazo.videodownloader").equalsIgnoreCase("com.jalrazo.videodownloader")) {
            this.navController.navigate(R.id.newAppFragment, null);
        }
        // Move files from the old download folder into the current download directory.
        final File[] listFiles = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Video Downloader" + "/").listFiles();
        // listFiles returns null when the old folder is missing or unreadable, and then nothing is
        // moved.
        if (listFiles != null) {
            for (int length = listFiles.length, i = 0; i < length; ++i) {
                final File file = listFiles[i];
                final String path = file.getPath();
                final String name = file.getName();
                final String downloadDirPath = ConfConstants.DOWNLOAD_DIRECTORY_FILE.getPath();
                try {
                    final File downloadDir = new File(downloadDirPath);
                    if (!downloadDir.exists()) {
                        // The result of mkdirs is not checked. If the directory is still missing,
                        // opening the output stream throws and the source file stays where it is.
                        downloadDir.mkdirs();
                    }
                    // FileOutputStream overwrites any file of the same name already in the target
                    // directory.
                    final String newPath = downloadDirPath + File.separator + name;
                    // Both streams are closed on every path; the old file is deleted only after a
                    // whole copy.
                    try (final FileInputStream fileInputStream = new FileInputStream(path);
                         final FileOutputStream fileOutputStream = new FileOutputStream(newPath)) {
                        // Copies in 1024-byte chunks. read returns -1 at the end, otherwise the
                        // byte count, so only the bytes read are written. A 2500-byte file, for
                        // example, is written as 1024, 1024 and then 452 bytes.
                        final byte[] array = new byte[1024];
                        while (true) {
                            final int read = fileInputStream.read(array);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(array, 0, read);
                        }
                        fileInputStream.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    new File(path).delete();
                }
                catch (FileNotFoundException ex) {
                    // A subdirectory or unreadable file in the old folder fails to open with
                    // FileNotFoundException. It is logged and left in place, and the loop
                    // continues.
                    Log.e("moveToNew", ex.getMessage());
                }
                catch (Exception ex) {
                    Log.e("moveToNew", ex.getMessage());
                }
            }
        }
    }

    public void onDestroy() {
        if (com.pro.instasave.AdsUtils.adMobBannerView != null) {
            com.pro.instasave.AdsUtils.adMobBannerView.destroy();
        }
        if (AppUtils.fbInterstitialAd != null) {
            AppUtils.fbInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent current for onStart's Branch session.
        this.setIntent(intent);
        final Branch.InitSessionBuilder sessionBuilder = Branch.sessionBuilder(this);
        sessionBuilder.callback = this.branchReferralInitListener;
        sessionBuilder.isReInitializing = true;
        sessionBuilder.init();
        final String action = intent.getAction();
        final String type = intent.getType();
        final Uri data2 = intent.getData();
        final Bundle bundle = new Bundle();
        // True only for a VIEW intent carrying a URL; that one opens the browser screen.
        boolean openBrowser = false;
        try {
            // Any URI whose text contains videodownloader is treated as a deep link. It sets the
            // bonus flag and sends an event, and no share, VIEW or notification extras are read
            // for it.
            if (data2 != null && data2.toString().contains("videodownloader")) {
                // If the text contains the letter q anywhere, the link is taken from the q query
                // parameter instead. enablepremium is true only when that link's own enablepremium
                // parameter is "true". A missing or other value parses to false.
                final Uri link = data2.toString().contains("q") ? Uri.parse(data2.getQueryParameter("q")) : data2;
                bundle.putBoolean("enablepremium", Boolean.parseBoolean(link.getQueryParameter("enablepremium")));
                // The flag is saved whatever enablepremium holds.
                AppUtils.saveToSharedPreferencesBoolean("yt_enabled_bonus", true);
                AppUtils.sendEvent(this, "yt_enabled_on_deeplink_click");
            }
            else {
                if ("android.intent.action.SEND".equals(action) && type != null) {
                    // Only plain-text shares store their text, under shareableUrlExtra. Other SEND
                    // types add nothing.
                    if ("text/plain".equals(type)) {
                        bundle.putString("shareableUrlExtra", intent.getStringExtra("android.intent.extra.TEXT"));
                    }
                }
                else if ("android.intent.action.VIEW".equals(action) && data2 != null) {
                    openBrowser = true;
                    bundle.putString("urlExtra", String.valueOf(data2));
                }
                // The notification URL is checked after the share text, so when both are present
                // it replaces the shared text under the same key.
                final String notificationUrl = intent.getStringExtra("url_notification_extra");
                if (notificationUrl != null && !notificationUrl.isEmpty()) {
                    bundle.putString("shareableUrlExtra", notificationUrl);
                }
            }
        }
        catch (Exception ex) {
            // Any failure while reading the intent is only logged, and the bundle keeps whatever
            // was put into it before the failure.
            ex.printStackTrace();
        }
        // A VIEW URL opens the browser screen on top of the current one. Every other intent sets
        // the graph again with the bundle as arguments for its start destination.
        if (openBrowser) {
            this.navController.navigate(R.id.browseWebViewFragment, bundle);
        }
        else {
            this.navController.setGraph(this.navController.getGraph(), bundle);
        }
    }

    public void onResume() {
        super.onResume();
        final FirebaseApp instance = FirebaseApp.getInstance();
        instance.checkNotDeleted();
        // checkNotDeleted throws if the FirebaseApp was deleted. Otherwise the default Remote
        // Config instance is taken from the app's component runtime.
        this.mFirebaseRemoteConfig = instance.componentRuntime.get(RemoteConfigComponent.class).getDefault();
        final FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // A minimum fetch interval of zero. The settings built from it are applied on the config
        // executor just below.
        settingsBuilder.minimumFetchInterval = 0L;
        final FirebaseRemoteConfigSettings build = new FirebaseRemoteConfigSettings(settingsBuilder, null);
        final FirebaseRemoteConfig mFirebaseRemoteConfig = this.mFirebaseRemoteConfig;
        if (mFirebaseRemoteConfig != null) {
            Tasks.call(mFirebaseRemoteConfig.executor, new FirebaseRemoteConfig$$Lambda$7(mFirebaseRemoteConfig, build));
            final FirebaseRemoteConfig mFirebaseRemoteConfig2 = this.mFirebaseRemoteConfig;
            final Context context = mFirebaseRemoteConfig2.context;
            // Collects the key/value pairs from the defaults XML before they are stored as one
            // defaults container.
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            // Read the key/value entries of the bundled defaults XML.
            try {
                final Resources resources = context.getResources();
                if (resources == null) {
                    Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
                }
                else {
                    final XmlResourceParser xml = resources.getXml(R.xml.remote_config_defaults);
                    String tag = null;
                    String key = null;
                    String value = null;
                    // tag tracks the element that is open, and text inside key or value elements
                    // is captured into key or value. Each closing entry element stores a complete
                    // pair and then resets both. For example, an entry whose key is vimeo_url and
                    // whose value is x stores vimeo_url mapped to x, while an entry missing either
                    // child is dropped.
                    for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                        if (eventType == XmlPullParser.START_TAG) {
                            tag = xml.getName();
                        }
                        else if (eventType == XmlPullParser.END_TAG) {
                            if (xml.getName().equals("entry")) {
                                if (key != null && value != null) {
                                    hashMap.put(key, value);
                                }
                                key = null;
                                value = null;
                            }
                            // Clearing tag on every end tag keeps whitespace text between elements
                            // from overwriting key or value.
                            tag = null;
                        }
                        else if (eventType == XmlPullParser.TEXT && tag != null) {
                            if (tag.equals("key")) {
                                key = xml.getText();
                            }
                            else if (tag.equals("value")) {
                                value = xml.getText();
                            }
                        }
                    }
                    xml.close();
                }
            }
            catch (XmlPullParserException | IOException ex) {
                Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", ex);
            }
            try {
                // The parsed map is wrapped with the defaults fetch time and put into the defaults
                // cache. If it cannot be converted, this is logged and no defaults are stored.
                final ConfigContainer container = new ConfigContainer(new JSONObject(hashMap), ConfigContainer.DEFAULTS_FETCH_TIME, new JSONArray(), new JSONObject());
                mFirebaseRemoteConfig2.defaultConfigsCache.put(container).onSuccessTask(FirebaseRemoteConfig$$Lambda$9.instance);
            }
            catch (JSONException ex2) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", ex2);
                Tasks.forResult(null);
            }
            final FirebaseRemoteConfig mFirebaseRemoteConfig3 = this.mFirebaseRemoteConfig;
            final ConfigFetchHandler fetchHandler = mFirebaseRemoteConfig3.fetchHandler;
            // The fetch uses the interval stored in Remote Config metadata, or the handler's
            // default when none is stored.
            final long minimumFetchInterval = fetchHandler.frcMetadata.frcMetadata.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
            // The fetch chain starts from the cached fetched configs. The completion listener is
            // bound to this activity, so it is dropped once the activity stops.
            fetchHandler.fetchedConfigsCache.get().continueWithTask(fetchHandler.executor, new ConfigFetchHandler$$Lambda$1(fetchHandler, minimumFetchInterval)).onSuccessTask(FirebaseRemoteConfig$$Lambda$5.instance).onSuccessTask(mFirebaseRemoteConfig3.executor, new FirebaseRemoteConfig$$Lambda$3(mFirebaseRemoteConfig3)).addOnCompleteListener(this, task -> {
                // Whatever the fetch's outcome, the active values (fetched or the defaults) are copied into the prefs the app reads.
                AppUtils.saveToSharedPreferencesBoolean("remote_show_rating", this.mFirebaseRemoteConfig.getBoolean("remote_show_rating"));
                // Cached for onCreate to read. onCreate runs before this callback, so it sees the
                // value stored on an earlier run.
                AppUtils.saveToSharedPreferencesBoolean("enabled_auto_premium_3", this.mFirebaseRemoteConfig.getBoolean("enabled_auto_premium_3"));
                // new_app_package is the value onCreate compares on the next launch to decide
                // whether to open the new-app screen.
                for (final String key : new String[] { "new_app_package", "application_id", "twitter_api_downloader_url", "vimeo_url" }) {
                    AppUtils.saveToSharedPreferencesString(key, this.mFirebaseRemoteConfig.getString(key));
                }
                this.custom_ad_link = this.mFirebaseRemoteConfig.getString("custom_ad_link");
            });
        }
        // Runs on every resume, whether or not Remote Config is available.
        AppUtils.scanDownloadedFiles(this);
    }

    public void onStart() {
        super.onStart();
        final Branch.InitSessionBuilder sessionBuilder = Branch.sessionBuilder(this);
        sessionBuilder.callback = this.branchReferralInitListener;
        // Passes the current intent's data URI, which onNewIntent keeps up to date through
        // setIntent.
        sessionBuilder.uri = this.getIntent() != null ? this.getIntent().getData() : null;
        sessionBuilder.init();
    }

    @Override
    public boolean onSupportNavigateUp() {
        final NavController navController = this.navController;
        NavDestination startDestination = navController.getGraph();
        final HashSet<Integer> set = new HashSet<Integer>();
        // Follows start destinations down through nested graphs until it reaches one that is not a
        // graph. For example, a root graph whose start is a nested graph whose start is a home
        // screen yields the home screen's id.
        for (NavGraph asNavGraph; startDestination instanceof NavGraph; startDestination = asNavGraph.findNode(asNavGraph.getStartDestination())) {
            asNavGraph = (NavGraph)startDestination;
        }
        set.add(startDestination.getId());
        navController.getCurrentDestination();
        // Returns whether navigateUp managed to move up from the current destination.
        return navController.navigateUp();
    }
}
