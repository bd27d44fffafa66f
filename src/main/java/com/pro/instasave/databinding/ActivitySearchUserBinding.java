/*
 * Holds the user search screen's views as final fields, each set once from the values the subclass
 * constructor looks up; the header is held as its own binding, not as a plain view.
 */
package com.pro.instasave.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of layout/activity_search_user.xml: its views by id.
 */
public abstract class ActivitySearchUserBinding extends ViewDataBinding {
    /**
     * Header binding built over the view with id head; its fields reach the back and info icons,
     * the name texts and the profile block.
     */
    public final LayoutHeaderBindingImpl head;
    public final RecyclerView rvUserSearchLis;
    public final ImageView imSearch;
    public final TextInputEditText etSearchText;
    public final TextInputLayout etSearchLayout;
    public final TextView tvNoResult;

    /**
     * Each view argument comes from a findViewById call in ActivitySearchUserBindingImpl, so it is
     * null when the root has no view with that id.
     */
    protected ActivitySearchUserBinding(Object bindingComponent, View root, int localFieldCount, LayoutHeaderBindingImpl head, RecyclerView rvUserSearchLis, ImageView imSearch, TextInputEditText etSearchText, TextInputLayout etSearchLayout, TextView tvNoResult) {
        super(bindingComponent, root, localFieldCount);
        this.head = head;
        this.rvUserSearchLis = rvUserSearchLis;
        this.imSearch = imSearch;
        this.etSearchText = etSearchText;
        this.etSearchLayout = etSearchLayout;
        this.tvNoResult = tvNoResult;
    }
}
