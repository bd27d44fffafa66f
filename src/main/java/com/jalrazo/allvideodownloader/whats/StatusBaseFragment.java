/*
 * Shared status actions for fragments that show status media: sharing through a chooser, reposting
 * straight to the com.whatsapp package, and copying a file into a fixed download folder. Share and
 * repost both wrap the path in a FileProvider content URI under one authority, grant the receiver
 * read and write access, set the openRatingDialog preference, then try to show an interstitial ad.
 * Saving copies the file, asks the media scanner to index the copy, and on success gives optional
 * vibration and shutter-sound feedback plus a toast; on failure it shows an error toast instead.
 */
package com.jalrazo.allvideodownloader.whats;

import android.content.Context;
import android.content.Intent;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jalrazo.allvideodownloader.BaseFragment;
import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.videodownloader.R;
import com.pro.instasave.AdsUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class StatusBaseFragment extends BaseFragment{
    /**
     * Sends the file to any app the user picks from the system chooser; the ad call is wrapped so
     * an ad failure cannot undo a share that has already started.
     */
    public void shareStatus(String path) {
        AppUtils.saveToSharedPreferencesBoolean("openRatingDialog", true);
        File mediaFile = new File(path);
        // The authority string must match the provider declared for the app, or getUriForFile
        // throws IllegalArgumentException.
        Uri mediaUri = FileProvider.getUriForFile(getContext(),
                "com.jalrazo.videodownloader.provider", mediaFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        // Without these grants the receiving app cannot open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)));
        try {
            AdsUtils.showInterstitialAds(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same intent as shareStatus, but bound to one package and started directly, with no chooser.
     */
    public void rePostStatus(String path) {
        AppUtils.saveToSharedPreferencesBoolean("openRatingDialog", true);
        File mediaFile = new File(path);
        Uri mediaUri = FileProvider.getUriForFile(getContext(), "com.jalrazo.videodownloader.provider", mediaFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        shareIntent.setPackage("com.whatsapp");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
        startActivity(shareIntent);
        try {
            AdsUtils.showInterstitialAds(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null path skips the copy and falls through to the failure toast.
     */
    public void saveStatus(String path) {
        boolean saved = false;
        if (path != null) {
            // The file name is the text after the last slash, for example "/a/Statuses/x.jpg"
            // gives "x.jpg".
            String[] splits = path.split("/");
            final String fileName = splits[splits.length - 1];
            File mediaFile = new File(path);

            final String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "Download"
                    + File.separator + "Video Downloader" + File.separator + "WA Statuses";

            File saveDirFile = new File(saveDir);
            // mkdir creates only the last folder of saveDir.
            if (!saveDirFile.exists()) {
                saveDirFile.mkdir();
            }

            File statusFile = new File(saveDir + File.separator + fileName);
            try {
                // copyFile overwrites a file with the same name, so saving the same status twice
                // leaves one copy.
                FileUtils.copyFile(mediaFile, statusFile);

                try {
                    if (getActivity() != null) {
                        // Tells the media scanner about the new file so gallery apps can list it.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(statusFile)));
                    }
                    // Success is recorded even when no activity is attached and the broadcast is
                    // skipped; only an IllegalArgumentException from the broadcast clears it.
                    saved = true;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (saved) {
            Context context = getContext();

            // Vibration is off unless the setting was stored as true, while the shutter sound
            // below defaults to on.
            if (AppUtils.readFromSharedPreferencesBoolean("settingsVibration", false)) {
                if (context != null) {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        // VibrationEffect exists only from API 26, so older devices use the
                        // deprecated duration-only call; both vibrate for 200 ms.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(200);
                        }
                    }
                }
            }
            if (AppUtils.readFromSharedPreferencesBoolean("settingsSound", true)) {
                new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
            }
            Toast.makeText(getContext(),
                    getString(R.string.save_successfully_msg),
                    Toast.LENGTH_LONG)
                    .show();
            if (getActivity() != null) {
                // Unlike in share and repost, the ad call here is not wrapped in a try block.
                AdsUtils.showInterstitialAds(getActivity());
            }
        } else {
            Toast.makeText(getContext(),
                    getString(R.string.something_wrong),
                    Toast.LENGTH_LONG)
                    .show();
        }
    }
}
