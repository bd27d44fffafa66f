/*
 * Abstract holder of the profile-picture screen's views: the large image and the Download, Share,
 * Repost and Close icons. It only stores what the subclass hands to its constructor.
 */
package com.pro.instasave.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/activity_profile_pic.xml: its views by id.
 */
public abstract class ActivityProfilePicBinding extends ViewDataBinding {
    public final ImageView imFullViewImage;
    public final ImageView imDownload;
    public final ImageView imShare;
    public final ImageView imRepost;
    public final ImageView imClose;

    protected ActivityProfilePicBinding(Object bindingComponent, View root, int localFieldCount, ImageView imFullViewImage, ImageView imDownload, ImageView imShare, ImageView imRepost, ImageView imClose) {
        super(bindingComponent, root, localFieldCount);
        this.imFullViewImage = imFullViewImage;
        this.imDownload = imDownload;
        this.imShare = imShare;
        this.imRepost = imRepost;
        this.imClose = imClose;
    }
}
