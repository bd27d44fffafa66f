/*
 * Finds the shared header's back and info icons, profile picture, name, user name and profile
 * block by id; the search and story detail bindings each build one over their own head view.
 */
package com.pro.instasave.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pro.instasave.R;

/**
 * Binding of layout/layout_header.xml: its views by id.
 */
public class LayoutHeaderBindingImpl extends ViewDataBinding {
    public final ImageView imBack;
    public final ImageView imInfo;
    public final ImageView imHeadImage;
    public final TextView tvHeadName;
    public final TextView tvHeadUserName;
    public final RelativeLayout RLHeadProfile;

    /**
     * The root is the head view itself, not the whole screen, so lookups search only inside the
     * header; a missing id leaves the field null.
     */
    public LayoutHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        imBack = root.findViewById(R.id.imBack);
        imInfo = root.findViewById(R.id.imInfo);
        imHeadImage = root.findViewById(R.id.imHeadImage);
        tvHeadName = root.findViewById(R.id.tvHeadName);
        tvHeadUserName = root.findViewById(R.id.tvHeadUserName);
        RLHeadProfile = root.findViewById(R.id.RLHeadProfile);
    }
}
