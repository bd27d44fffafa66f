/*
 * When the quality sheet's dialog appears, stretches the bottom sheet view to the full display
 * height and sets its behavior to expanded. Nothing is changed once the activity is gone or
 * finishing, or if the sheet view is not found.
 */
package com.jalrazo.allvideodownloader.download;

import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalrazo.videodownloader.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class QualitySheetFragmentShowListener implements DialogInterface.OnShowListener {

    public final QualitySheetFragment fragment;

    public QualitySheetFragmentShowListener(QualitySheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        QualitySheetFragment f = fragment;
        // The dialog must be a BottomSheetDialog. This cast sits outside the try, so another type
        // would throw from onShow.
        BottomSheetDialog d = (BottomSheetDialog) dialog;

        try {
            if (f.getActivity() != null && !f.getActivity().isFinishing()) {
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);

                if (bottomSheet != null) {
                    BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    f.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // The height is the display's height in pixels, e.g. 2340 on a display
                    // reporting that. It is written into the sheet's own layout params.
                    int height = displayMetrics.heightPixels;
                    if (layoutParams != null) {
                        layoutParams.height = height;
                    }
                    bottomSheet.setLayoutParams(layoutParams);
                    // The expanded state is set after the new height is applied.
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        } catch (Exception e) {
            // Any failure here is printed and leaves the sheet at its default size and state.
            e.printStackTrace();
        }

    }
}
