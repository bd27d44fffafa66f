/*
 * Finds the profile-picture screen's five views by id and passes them, in order, to
 * ActivityProfilePicBinding. All five are ImageViews, so a swapped argument would still compile.
 */
package com.pro.instasave.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.pro.instasave.R;

public class ActivityProfilePicBindingImpl extends ActivityProfilePicBinding {

    public ActivityProfilePicBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.imFullViewImage),
                root.findViewById(R.id.imDownload),
                root.findViewById(R.id.imShare),
                root.findViewById(R.id.imRepost),
                root.findViewById(R.id.imClose));
    }
}
