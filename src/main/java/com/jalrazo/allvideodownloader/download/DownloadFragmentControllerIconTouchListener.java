/*
 * Feeds every touch on the view it is attached to into the given GestureDetector and returns true,
 * which marks each touch as consumed, so the view's own touch handling never receives it.
 */
package com.jalrazo.allvideodownloader.download;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class DownloadFragmentControllerIconTouchListener implements View.OnTouchListener {

    public final GestureDetector detector;

    public DownloadFragmentControllerIconTouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}
