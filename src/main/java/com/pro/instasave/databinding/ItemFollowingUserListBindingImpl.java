/*
 * Looks up a followed-user row's picture, full name and user name views once, at construction, so
 * callers read the fields instead of searching the row again.
 */
package com.pro.instasave.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pro.instasave.R;

/**
 * Binding of layout/item_following_user_list.xml: its views by id.
 */
public class ItemFollowingUserListBindingImpl extends ViewDataBinding {
    public final ImageView imUserImage;
    public final TextView tvFullName;
    public final TextView tvUserName;

    /**
     * Each field is null when the root has no view with that id, and stays so because it is final.
     */
    public ItemFollowingUserListBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        imUserImage = root.findViewById(R.id.imUserImage);
        tvFullName = root.findViewById(R.id.tvFullName);
        tvUserName = root.findViewById(R.id.tvUserName);
    }
}
