/*
 * Places banner ads in a caller-supplied LinearLayout and shows full-screen Unity placements. The
 * banner path is a chain of load failures: an AdMob banner is added and loaded first. If it fails
 * while the activity is alive and a Facebook id is given, a Facebook banner replaces it. If that
 * banner reports an error, a Unity banner replaces it in turn. The two static fields hold the
 * views from the most recent call, overwritten each time. The two full-screen methods act only
 * when the activity is not finishing and the Unity placement reports ready; otherwise they return
 * without showing anything.
 */
package com.pro.instasave;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class AdsUtils {

    /**
     * Stays null until an AdMob failure occurs with a non-empty Facebook id, and is then replaced
     * on each such failure.
     */
    public static com.facebook.ads.AdView fbBannerView;
    /**
     * Replaced by every showBannerAd call.
     */
    public static AdView adMobBannerView;

    // Shows an AdMob banner, falling back to Facebook and then to Unity when loading fails.
    public static void showBannerAd(final FragmentActivity activity,String admobBannerId,
                                    String facebookBannerId, final LinearLayout ad_container_bottom) {
        // Clearing first stops repeated calls from stacking a second banner beside the first.
        ad_container_bottom.removeAllViews();
        adMobBannerView = new AdView(activity);
        adMobBannerView.setAdSize(AdSize.BANNER);
        adMobBannerView.setAdUnitId(admobBannerId);
        ad_container_bottom.addView(adMobBannerView);
        ad_container_bottom.setVisibility(View.VISIBLE);
        // The completion callback is ignored, so the request below is built and loaded without
        // waiting for initialization to finish.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest request = (new AdRequest.Builder()).build();
        adMobBannerView.setAdListener(
                new AdListener() {
                    public void onAdClosed() {
                    }

                    // The fallback runs only while the activity is not finishing and a non-null,
                    // non-empty Facebook id was passed. With a null or empty id, the failed AdMob
                    // view stays in the container.
                    public void onAdFailedToLoad(LoadAdError error) {
                        if (!activity.isFinishing()) {
                            if (facebookBannerId != null && !facebookBannerId.isEmpty()) {
                                ad_container_bottom.setVisibility(View.VISIBLE);
                                // Removes the failed AdMob view so that only the Facebook banner
                                // occupies the container.
                                ad_container_bottom.removeAllViews();
                                fbBannerView = new com.facebook.ads.AdView(activity, facebookBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                                fbBannerView.loadAd(fbBannerView.buildLoadAdConfig().withAdListener(
                                        new com.facebook.ads.AdListener() {
                                            // This callback does not check isFinishing. It empties
                                            // the container and puts a 320x50 Unity banner on
                                            // placement "banner_regular" in the Facebook view's
                                            // place, and Unity's listener callbacks are all
                                            // no-ops.
                                            public void onError(Ad ad, AdError adError) {
                                                ad_container_bottom.removeAllViews();
                                                final BannerView bannerView = new BannerView(activity, "banner_regular", new UnityBannerSize(320, 50));
                                                bannerView.setListener(new BannerView.IListener() {
                                                    public void onBannerLoaded(BannerView bannerView) {

                                                    }

                                                    public void onBannerClick(BannerView bannerView) {
                                                    }

                                                    public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                                                    }

                                                    public void onBannerLeftApplication(BannerView bannerView) {

                                                    }
                                                });
                                                ad_container_bottom.addView(bannerView);
                                                bannerView.load();
                                            }

                                            public void onAdLoaded(Ad ad) {
                                            }

                                            public void onAdClicked(Ad ad) {

                                            }

                                            public void onLoggingImpression(Ad ad) {
                                            }
                                        }
                                ).build());
                                // The Facebook view is attached after its load has been started,
                                // while the request is still in flight.
                                ad_container_bottom.addView(fbBannerView);
                            }
                        }
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdImpression() {
                        // The only AdMob callback that forwards to the superclass; the other
                        // overrides do nothing.
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });
        // Loading starts only after the listener is attached, so a failure of this request reaches
        // the fallback chain.
        adMobBannerView.loadAd(request);
    }


    /**
     * Shows placement "video_regular" only when Unity reports it ready. Otherwise it returns
     * without showing or queuing anything.
     */
    public static void showInterstitialAds(Activity activity) {
        if (!activity.isFinishing()) {
            if (UnityAds.isReady("video_regular")) {
                UnityAds.show(activity, "video_regular");
            }
        }
    }

    /**
     * Tries only placement "rewardedVideo_regular". When it is not ready, nothing is shown and no
     * other placement is attempted.
     */
    public static void showRewardedOrInterstitialAds(Activity activity) {
        if (!activity.isFinishing()) {
                if (UnityAds.isReady("rewardedVideo_regular")) {
                    UnityAds.show(activity, "rewardedVideo_regular");
                }
        }
    }

}
