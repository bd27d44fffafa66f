/*
 * Holds a timeline row's user name, post image and its download, share and repost buttons, each
 * found by id in the row's root once.
 */
package com.pro.instasave.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pro.instasave.R;

/**
 * Binding of layout/item_timeline.xml: its views by id.
 */
public class ItemTimelineBindingImpl extends ViewDataBinding {
    public final TextView tvUserName;
    public final ImageView imPostImage;
    public final Button btnDownload;
    public final Button btnShare;
    public final Button btnRepost;

    /**
     * Lookups run only here; a missing id leaves that field null for the binding's whole life, as
     * the fields are final.
     */
    public ItemTimelineBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvUserName = root.findViewById(R.id.tvUserName);
        imPostImage = root.findViewById(R.id.imPostImage);
        btnDownload = root.findViewById(R.id.btnDownload);
        btnShare = root.findViewById(R.id.btnShare);
        btnRepost = root.findViewById(R.id.btnRepost);
    }
}
