/*
 * RecyclerView decoration that puts the same pixel gap on all four sides of every item.
 */
package com.jalrazo.allvideodownloader.customview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Gives every cell the same space on each side.
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own gap, so the space between two cells is twice the
        // value given.
        outRect.set(space, space, space, space);
    }
}
