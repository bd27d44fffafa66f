/*
 * Wraps the story list layout's root and looks up its single RecyclerView once; FeedFragment
 * builds this binding and fills that list.
 */
package com.pro.instasave.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.instasave.R;

/**
 * Binding of layout/fragment_story.xml: its views by id.
 */
public class FragmentStoryBindingImpl extends ViewDataBinding {
    public final RecyclerView rvStoryList;

    public FragmentStoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Null when the root lacks rvStoryList; FeedFragment calls methods on it right after
        // construction.
        rvStoryList = root.findViewById(R.id.rvStoryList);
    }
}
