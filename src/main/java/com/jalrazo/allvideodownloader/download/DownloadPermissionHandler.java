/*
 * Hands the chosen streams to AppUtils.downloadFile once storage permission is granted, then tries
 * to show one ad. The sheet passes in the stream URIs, the name the user typed and the extensions.
 * The handler reads the sheet's videoSource to choose a path and re-enables the sheet's download
 * button, which the sheet disabled before asking for permission. On the YouTube path a separate
 * audio URI gets its own downloadFile call, and an empty file named after both results is left in
 * the cache directory.
 */
package com.jalrazo.allvideodownloader.download;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.jalrazo.allvideodownloader.utils.AppUtils;

import com.jalrazo.allvideodownloader.permission.PermissionHandler;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.IOException;

/**
 * {@link PermissionHandler} implementation for {@link NamePathSheetFragment} when
 * it needs download permission
 */
public class DownloadPermissionHandler implements PermissionHandler {

    /**
     * Sheet that created this handler; its public fields and its context are read when permission
     * is granted.
     */
    private final NamePathSheetFragment fragment;
    private final Uri videoUri;
    private final String videoTitle;
    private final String extension;
    /**
     * Separate audio stream for the YouTube path; null or an empty string means there is none.
     */
    private final Uri finalAudioUri;
    private final String audioExtension;

    public DownloadPermissionHandler(NamePathSheetFragment fragment, final Uri videoUri,
                                     final String videoTitle, final String extension,
                                     final Uri finalAudioUri, final String audioExtension) {
        this.fragment = fragment;
        this.videoUri = videoUri;
        this.videoTitle = videoTitle;
        this.extension = extension;
        this.finalAudioUri = finalAudioUri;
        this.audioExtension = audioExtension;
    }

    @Override
    public void onGranted() {

        final String videoType = fragment.videoSource;
        final String fileName = videoUri.toString();
        // Reverses the disable done in the sheet's click handler just before this handler was
        // built.
        fragment.download_btn.setEnabled(true);
        // Exact, case-sensitive match; any other source takes the single call in the else branch.
        if (videoType.equals("YouTube")) {
            String YoutubeDownloadedFileName = "";
            boolean isAudio = false;
            // The cache file name is built from the downloadFile return values, each followed by
            // its audio flag. With video result V and audio result A it becomes V_false-A_true;
            // with no audio it ends after V_false-.
            YoutubeDownloadedFileName += AppUtils.downloadFile(videoUri.toString(), videoTitle, extension, fragment.getContext(), isAudio);
            YoutubeDownloadedFileName += "_" + isAudio;
            YoutubeDownloadedFileName += "-";
            if (finalAudioUri != null && !finalAudioUri.toString().isEmpty()) {
                isAudio = true;
                YoutubeDownloadedFileName += AppUtils.downloadFile(finalAudioUri.toString(), videoTitle, audioExtension, fragment.getContext(), isAudio);
                YoutubeDownloadedFileName += "_" + (isAudio);
            }

            final Context context = fragment.getContext();
            if (context != null) {
                // Empty file in the app cache directory; skipped when the fragment has no context,
                // and a creation failure is only logged.
                final File file = new File(context.getCacheDir().getAbsolutePath() + "/" + YoutubeDownloadedFileName);
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            AppUtils.downloadFile(fileName, videoTitle, extension, fragment.getContext(), false);
        }

        // show an ad when download starts
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        } else {
            // The download has already been handed off, so each return here skips only the ad.
            final Activity activity = fragment.getActivity();
            if (activity == null || (activity != null && activity.isFinishing())) {
                return;
            }

            // At most one ad is shown, tried in this order: the rewardedVideo_regular Unity
            // placement, then fbInterstitialAd if loaded and not invalidated, then
            // adMobRewardedInterstitialAd whenever it is non-null, then adMobInterstitialAd if
            // loaded; the reward callback does nothing with its item.
            if (UnityAds.isReady("rewardedVideo_regular")) {
                UnityAds.show(activity, "rewardedVideo_regular");
            } else {
                if (!activity.isFinishing()) {
                    if (AppUtils.fbInterstitialAd != null && AppUtils.fbInterstitialAd.isAdLoaded() &&
                            !AppUtils.fbInterstitialAd.isAdInvalidated()) {
                        AppUtils.fbInterstitialAd.show();
                    } else {
                        if (AppUtils.adMobRewardedInterstitialAd != null) {
                            AppUtils.adMobRewardedInterstitialAd.show(activity,
                                    rewardItem -> { });
                        } else {
                            if (AppUtils.adMobInterstitialAd != null && AppUtils.adMobInterstitialAd.isLoaded()) {
                                AppUtils.adMobInterstitialAd.show();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDenied() {
    }
}
