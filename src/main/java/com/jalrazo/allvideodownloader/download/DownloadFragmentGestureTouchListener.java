package com.jalrazo.allvideodownloader.download;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class DownloadFragmentGestureTouchListener implements View.OnTouchListener {

    public final GestureDetector detector;

    public DownloadFragmentGestureTouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        // Every event goes to the detector, and returning true consumes it, so the view's own
        // handling never runs.
        return true;
    }
}
