/*
 * Fills the search screen binding by looking each view up by id in the inflated root, and builds a
 * nested header binding over the head view.
 */
package com.pro.instasave.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.pro.instasave.R;

public class ActivitySearchUserBindingImpl extends ActivitySearchUserBinding {

    public ActivitySearchUserBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Zero tells ViewDataBinding there are no observable local fields; the header binding gets
        // the same component.
        super(bindingComponent, root, 0,
                new LayoutHeaderBindingImpl(bindingComponent, root.findViewById(R.id.head)),
                root.findViewById(R.id.rvUserSearchLis),
                root.findViewById(R.id.imSearch),
                root.findViewById(R.id.etSearchText),
                root.findViewById(R.id.etSearchLayout),
                root.findViewById(R.id.tvNoResult));
    }
}
