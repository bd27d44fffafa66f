/*
 * Fills the detail screen binding from the inflated root: the header gets its own binding over the
 * head view, and the pager and tabs are found by id.
 */
package com.pro.instasave.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.pro.instasave.R;

public class ActivityStoryFeedDetailBindingImpl extends ActivityStoryFeedDetailBinding {

    public ActivityStoryFeedDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                new LayoutHeaderBindingImpl(bindingComponent, root.findViewById(R.id.head)),
                root.findViewById(R.id.viewpager),
                root.findViewById(R.id.tabs));
    }
}
