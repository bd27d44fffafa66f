/*
 * Carries one image's name, path, size, URI string, id and timestamps, and moves them between
 * components as a Parcelable. writeToParcel and the Parcel constructor must write and read the
 * fields in exactly the same order, or every later field is read wrongly.
 */
package com.jalrazo.allvideodownloader.whats.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageContent implements Parcelable {
    public String pictureName;

    public String picturePath;

    /**
     * Boxed, so it may be null; parceling keeps the null through a marker byte.
     */
    public Long pictureSize;

    public String assertFileStringUri;

    public int pictureId;

    public int date_added;

    public int date_modified;

    public long date_taken;

    public ImageContent() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pictureName);
        dest.writeString(this.picturePath);
        // A marker byte tells the reader whether a size follows.
        if (this.pictureSize == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(pictureSize);
        }

        dest.writeString(this.assertFileStringUri);
        dest.writeInt(this.pictureId);
        dest.writeInt(this.date_added);
        dest.writeInt(this.date_modified);
        dest.writeLong(this.date_taken);
    }

    public ImageContent(Parcel in) {
        this.pictureName = in.readString();
        this.picturePath = in.readString();
        // Reads the marker that was written before the size: 0 restores null, and any other value
        // is followed by the long size.
        if (in.readByte() == 0) {
            pictureSize = null;
        } else {
            pictureSize = in.readLong();
        }
        this.assertFileStringUri = in.readString();
        this.pictureId = in.readInt();
        this.date_added = in.readInt();
        this.date_modified = in.readInt();
        this.date_taken = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<ImageContent> CREATOR = new Creator<ImageContent>() {
        @Override
        public ImageContent createFromParcel(Parcel source) {
            return new ImageContent(source);
        }

        @Override
        public ImageContent[] newArray(int size) {
            return new ImageContent[size];
        }
    };
}
