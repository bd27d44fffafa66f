/*
 * Static helpers for the app's media flow: they show a shared loading dialog and toasts, check
 * connectivity, and enqueue downloads into a subfolder of the public Downloads directory.
 * startDownload either enqueues a file or, if the file is already on disk, shares it at once. For
 * Share and Repost it also records the mode and path in static fields and registers onComplete,
 * which reads those fields when a download finishes. Every share goes through a FileProvider URI
 * whose authority is the package name plus .provider. getTimeAgoString turns a timestamp into a
 * relative time label.
 */
package com.pro.instasave.Utils;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.pro.instasave.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Utils {

    /**
     * This field is static, yet only the instance constructor assigns it, so each new Utils
     * replaces the context that isNetworkAvailable and onComplete use.
     */
    public static Context context;

    /**
     * The single loading dialog shared by showProgress and hideProgress; only one dialog can be
     * tracked at a time.
     */
    public static ProgressDialog progress;
    public static Dialog dialogSortBy;

    /**
     * Holds the absolute path of the file most recently passed to startDownload; onComplete reads
     * it, so a later call overwrites what a pending completion will share.
     */
    public static String FilePath = "";
    /**
     * Holds the mode of the latest startDownload call (Share, Repost or any other value), which
     * onComplete reads.
     */
    public static String StaticShareDownloadRepost = "";

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when an active network exists and reports that it is connected; with no
     * active network the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Creates a new dialog only when none is showing, so repeated calls don't stack dialogs; a
     * null context does nothing, and any failure is only logged.
     */
    public static void showProgress(Context context) {
        try {
            if (progress != null && progress.isShowing()) {
                // Already showing
            } else {
                if (context != null) {
                    progress = ProgressDialog.show(context, null, null);
                    // The transparent window background leaves only the progress_loading layout
                    // visible.
                    progress.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    progress.setContentView(R.layout.progress_loading);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog exists or the dialog is already hidden.
     */
    public static void hideProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }


    public static void setToast(Context context, String strMsg) {
        Toast toast = Toast.makeText(context, strMsg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * The mode argument decides the outcome. Share and Repost download the file if it is absent
     * and act on it when the completion broadcast arrives, or act on it at once if it already
     * exists. Any other mode only downloads, or shows a toast saying the file is already there.
     */
    public static void startDownload(String url, String foldername, Context mcontext, String fileName, String mode) {

        Utils.StaticShareDownloadRepost = mode;
        // Example: foldername Insta and fileName a.mp4 give <external
        // storage>/Download/Insta/a.mp4, the same place DownloadFile writes to.
        FilePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + foldername + File.separator + fileName;
        FilePath = new File(FilePath).getAbsolutePath();
        if (mode.equals("Share")) {

            String downloadPath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + foldername + "/" + fileName;
            if (!new File(downloadPath).exists()) {
                setToast(mcontext, mcontext.getResources().getString(R.string.download_started));
                DownloadFile(url, foldername, mcontext, fileName);
                // The receiver is registered again on each Share or Repost download; it reacts to
                // any completed download, using whatever FilePath and mode are set when the
                // broadcast arrives.
                mcontext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            } else {
                // The video branch is chosen when the substring .mp4 appears anywhere in the name;
                // every other file is treated as an image.
                if (fileName.contains(".mp4")) {
                    shareVideo(mcontext, FilePath);
                } else {
                    shareImage(mcontext, FilePath);
                }

            }
        } else if (mode.equals("Repost")) {
            // Uses the same existence check as Share, but the file goes to
            // shareImageVideoOnInstagram instead of a chooser.
            String downloadPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + foldername + File.separator + fileName;
            if (!new File(downloadPath).exists()) {
                setToast(mcontext, mcontext.getResources().getString(R.string.download_started));
                DownloadFile(url, foldername, mcontext, fileName);
                mcontext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            } else {
                if (fileName.contains(".mp4")) {
                    shareImageVideoOnInstagram(mcontext, FilePath, true);
                } else {
                    shareImageVideoOnInstagram(mcontext, FilePath, false);
                }
            }
        } else {
            // In plain download mode no receiver is registered, so nothing is shared afterwards.
            String downloadPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + foldername + File.separator + fileName;
            if (!new File(downloadPath).exists()) {
                setToast(mcontext, mcontext.getResources().getString(R.string.download_started));
                DownloadFile(url, foldername, mcontext, fileName);
            } else {
                setToast(mcontext, mcontext.getResources().getString(R.string.already_downloader));
            }
        }
    }


    // Shares or reposts the downloaded file once the download has completed.
    public static BroadcastReceiver onComplete = new BroadcastReceiver() {
        // Ignores the broadcast's own context and intent and shares through the static context
        // field, so a Utils instance must have been constructed first; for any mode other than
        // Share or Repost it does nothing.
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            if (StaticShareDownloadRepost.equals("Share")) {
                if (FilePath.contains(".mp4")) {
                    shareVideo(context, FilePath);
                } else {
                    shareImage(context, FilePath);
                }
            } else if (StaticShareDownloadRepost.equals("Repost")) {
                if (FilePath.contains(".mp4")) {
                    shareImageVideoOnInstagram(context, FilePath, true);
                } else {
                    shareImageVideoOnInstagram(context, FilePath, false);
                }
            }
        }
    };

    /**
     * Sends the file straight to the package set on the intent, without a chooser. If that app
     * cannot be started, the inner catch shows instagram_not_installed; other failures, such as
     * building the URI, are only logged.
     */
    public static void shareImageVideoOnInstagram(Context ctx, String filePath, boolean isVideo) {
        try {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.instagram.android");
            share.putExtra(Intent.EXTRA_TEXT, "");
            File fileToShare = new File(filePath);
            Uri uri = null;
            if (isVideo) {
                uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".provider", fileToShare);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("video/*");

            } else {
                uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".provider", fileToShare);

                // Images are also inserted into the device's MediaStore before sharing; videos are
                // not.
                MediaStore.Images.Media.insertImage(ctx.getContentResolver(), filePath, "", null);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("image/*");
            }
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                ctx.startActivity(share);
            } catch (Exception e) {
                e.printStackTrace();
                setToast(ctx, ctx.getResources().getString(R.string.instagram_not_installed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the image to MediaStore, then offers it through a chooser, with share_txt formatted
     * with the package name as the text; any exception is logged and nothing else happens.
     */
    public static void shareImage(Context context, String pathImage) {
        try {
            File imageFile = new File(pathImage);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
            MediaStore.Images.Media.insertImage(context.getContentResolver(), pathImage, "", null);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_txt, context.getPackageName()));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_image_via)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike shareImage, this method catches only a missing target activity and shows no_app_found
     * for it; errors from building the URI propagate to the caller.
     */
    public static void shareVideo(Context context, String pathVideo) {
        File file = new File(pathVideo);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_txt, context.getPackageName()));
        share.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            context.startActivity(Intent.createChooser(share, "Share Video using"));
        } catch (ActivityNotFoundException ex) {
            setToast(context, context.getResources().getString(R.string.no_app_found));
        }
    }

    /**
     * folderName is the subfolder under the public Downloads directory and fileName is the file
     * inside it.
     */
    public static void DownloadFile(String url, String folderName, Context context, String fileName) {

        // Uri.parse does not validate the URL; the Request constructor throws for a scheme other
        // than http or https.
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //Visibility of the download Notification
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("" + fileName);
        request.setVisibleInDownloadsUi(true);
        // The download manager scans the file once it is complete.
        request.allowScanningByMediaScanner();

        // The destination is relative to the public Downloads directory and matches the path
        // startDownload checks for existence.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, folderName + File.separator + fileName);

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the file arrives later, and completion is announced by the
        // ACTION_DOWNLOAD_COMPLETE broadcast that onComplete listens for.
        manager.enqueue(request);
        try {
            // The scan request is issued right after enqueue with an empty callback; any exception
            // it throws is logged.
            MediaScannerConnection.scanFile(context, new String[]{new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + folderName + File.separator + fileName).getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timestamp is taken to the second in the default time zone before the difference is
     * taken. Example: an item from 15:00 today read at 16:00 gives "1" plus hours_ago, and one
     * from two days ago gives days. Returns "" if parsing fails.
     */
    public static String getTimeAgoString(long timestamp, Context mContext) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            Date date = dateFormat.parse(dateFormat.format(calendar.getTime()));
            Long longSince;
            Long longAgoMinutes;
            Long longAgoHours;
            Long longAgoDays;
            // All four units come from the same kind of difference, each truncated, but each one
            // reads the clock separately.
            longSince = TimeUnit.MILLISECONDS.toSeconds(new Date().getTime() - date.getTime());
            longAgoMinutes = TimeUnit.MILLISECONDS.toMinutes(new Date().getTime() - date.getTime());
            longAgoHours = TimeUnit.MILLISECONDS.toHours(new Date().getTime() - date.getTime());
            longAgoDays = TimeUnit.MILLISECONDS.toDays(new Date().getTime() - date.getTime());
            // Checks run from the smallest unit up. 45 seconds gives 45 plus second_ago; 3600
            // seconds is 60 minutes, so it falls through to hours and gives 1 plus hours_ago; a
            // future timestamp gives a negative second count.
            if (longSince < 60) {
                return longSince + mContext.getResources().getString(R.string.second_ago);
            } else if (longAgoMinutes < 60) {
                return longAgoMinutes + mContext.getResources().getString(R.string.minutes_ago);
            } else if (longAgoHours < 24) {
                return longAgoHours + mContext.getResources().getString(R.string.hours_ago);
            } else {
                return longAgoDays + mContext.getResources().getString(R.string.day_ago);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when formatting, parsing or resource lookup throws.
        return "";
    }

}
