/*
 * Finds a user row's picture and name views by id once, in the constructor, and keeps them in
 * final fields.
 */
package com.pro.instasave.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pro.instasave.R;

/**
 * Binding of layout/item_user_list.xml: its views by id.
 */
public class ItemUserListBindingImpl extends ViewDataBinding {
    public final ImageView imUserImage;
    public final TextView tvUserName;

    /**
     * A view absent from the root leaves its field null.
     */
    public ItemUserListBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        imUserImage = root.findViewById(R.id.imUserImage);
        tvUserName = root.findViewById(R.id.tvUserName);
    }
}
