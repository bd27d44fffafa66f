/*
 * Holds the six views of the full-view screen, looked up once by id in the root the activity
 * inflates. FullViewActivity chooses between the image view and the video view and wires the back
 * arrow and the three buttons.
 */
package com.pro.instasave.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pro.instasave.R;

/**
 * Binding of layout/activity_full_view.xml: its views by id.
 */
public class ActivityFullViewBindingImpl extends ViewDataBinding {
    public final ImageView imBack;
    public final ImageView imFullView;
    public final VideoView vvFullView;
    public final Button btnDownload;
    public final Button btnShare;
    public final Button btnRepost;

    public ActivityFullViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // A count of 0 means the binding observes no fields. Each view below is null if the layout
        // lacks that id.
        super(bindingComponent, root, 0);
        imBack = root.findViewById(R.id.imBack);
        imFullView = root.findViewById(R.id.imFullView);
        vvFullView = root.findViewById(R.id.vvFullView);
        btnDownload = root.findViewById(R.id.btnDownload);
        btnShare = root.findViewById(R.id.btnShare);
        btnRepost = root.findViewById(R.id.btnRepost);
    }
}
