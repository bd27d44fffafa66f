/*
 * A parcelable record of one downloadable format of a video: its link, type, label, size, bitrate,
 * height and optional separate audio track. Instances can travel in bundles or intents.
 */
package com.jalrazo.allvideodownloader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One downloadable format of a video. writeToParcel and the Parcel constructor read and write the
 * same fields in the same order.
 */
public class VideoQuality implements Parcelable {
    public String url;

    public String mime;

    public String title;

    public String quality;

    public String sizeOfVideo;

    public long bitrate;

    /**
     * A height of -1 means unknown; it stays -1 unless a source sets it.
     */
    public int height = -1;

    public int audioBitrate;

    public String audioUrl;

    public String audioExt;

    public String dialogTitle;

    public VideoQuality() {
    }

    /**
     * Returns only the subtype part of the mime type, e.g. "video/mp4" gives "mp4". A value with
     * no slash is returned whole, and null gives "".
     */
    public String getMime() {
        if (mime == null) {
            return "";
        }
        return mime.substring(mime.lastIndexOf('/') + 1);
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be added here and in the Parcel constructor at the same position, or
        // every later field is read into the wrong slot.
        dest.writeString(this.url);
        dest.writeString(this.mime);
        dest.writeString(this.title);
        dest.writeString(this.quality);
        dest.writeString(this.sizeOfVideo);
        dest.writeLong(this.bitrate);
        dest.writeInt(this.height);
        dest.writeInt(this.audioBitrate);
        dest.writeString(this.audioUrl);
        dest.writeString(this.audioExt);
        dest.writeString(this.dialogTitle);
    }

    public VideoQuality(Parcel in) {
        this.url = in.readString();
        this.mime = in.readString();
        this.title = in.readString();
        this.quality = in.readString();
        this.sizeOfVideo = in.readString();
        this.bitrate = in.readLong();
        this.height = in.readInt();
        this.audioBitrate = in.readInt();
        this.audioUrl = in.readString();
        this.audioExt = in.readString();
        this.dialogTitle = in.readString();
    }

    public static final Creator<VideoQuality> CREATOR = new Creator<VideoQuality>() {
        @Override
        public VideoQuality createFromParcel(Parcel source) {
            return new VideoQuality(source);
        }

        @Override
        public VideoQuality[] newArray(int size) {
            return new VideoQuality[size];
        }
    };
}
