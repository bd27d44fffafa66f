/*
 * Finds the main screen's views by id in the given root. It passes them to
 * ActivityMainInstaBinding, together with a header binding built on the included head view.
 */
package com.pro.instasave.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.pro.instasave.R;

public class ActivityMainInstaBindingImpl extends ActivityMainInstaBinding {

    public ActivityMainInstaBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The header binding is built as an argument expression because the parent's fields are
        // final and must be set in its constructor.
        super(bindingComponent, root, 0,
                new LayoutHeaderBindingImpl(bindingComponent, root.findViewById(R.id.head)),
                root.findViewById(R.id.RVUserList),
                root.findViewById(R.id.RVTimelineList),
                root.findViewById(R.id.swipeRefreshLayout),
                root.findViewById(R.id.prLoadingBar));
    }
}
