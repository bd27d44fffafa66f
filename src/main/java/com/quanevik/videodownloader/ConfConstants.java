/*
 * Fixed storage folders, each resolved once from the external storage root when the class loads.
 */
package com.quanevik.videodownloader;

import android.os.Environment;

import java.io.File;

public class ConfConstants
{
    /**
     * Base download folder; the saved-status folder sits inside it.
     */
    public static File DOWNLOAD_DIRECTORY_FILE = new File(Environment.getExternalStorageDirectory() + "/Download/Video Downloader");
    public static File DOWNLOAD_SAVED_STATUS_DIRECTORY_FILE = new File(Environment.getExternalStorageDirectory() + "/Download/" + "Video Downloader" + File.separator + "WA Statuses");
    /**
     * Hidden status folder under another app's media tree, outside the download folder.
     */
    public static File WA_STATUS_DIRECTORY_FILE = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses/");

}
