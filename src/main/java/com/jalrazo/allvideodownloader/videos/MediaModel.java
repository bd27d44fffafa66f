/*
 * Carries a media file's path, display name, audio flag, duration and date taken, and lets it pass
 * between components as a Parcelable rebuilt through CREATOR.
 */
package com.jalrazo.allvideodownloader.videos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media file of a list. writeToParcel and the Parcel constructor read and write the same
 * fields in the same order.
 */
public class MediaModel implements Parcelable {
    public String path;

    public String name;

    public boolean isAudio;

    // Milliseconds.
    public long duration;

    public long dateTaken;

    public MediaModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.name);
        // The flag is written as a byte, 1 for true and 0 for false. On reading, any nonzero byte
        // counts as true.
        dest.writeByte(this.isAudio ? (byte) 1 : (byte) 0);
        dest.writeLong(this.duration);
        dest.writeLong(this.dateTaken);
    }

    public MediaModel(Parcel in) {
        this.path = in.readString();
        this.name = in.readString();
        this.isAudio = in.readByte() != 0;
        this.duration = in.readLong();
        this.dateTaken = in.readLong();
    }

    /**
     * CREATOR is the static field the Parcelable machinery looks up to rebuild models. newArray
     * gives typed arrays for lists of models.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel source) {
            return new MediaModel(source);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
