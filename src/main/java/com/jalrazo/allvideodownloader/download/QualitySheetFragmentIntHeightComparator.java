/*
 * Orders qualities by height, tallest first, by comparing o2 before o1. Example: heights 1080 and
 * 720 give Integer.compare(720, 1080) = -1, so 1080 sorts first.
 */
package com.jalrazo.allvideodownloader.download;

import com.jalrazo.allvideodownloader.model.VideoQuality;

import java.util.Comparator;

public final class QualitySheetFragmentIntHeightComparator implements Comparator<VideoQuality> {

    public static final QualitySheetFragmentIntHeightComparator INSTANCE = new QualitySheetFragmentIntHeightComparator();

    public QualitySheetFragmentIntHeightComparator() {
    }

    @Override
    public int compare(VideoQuality o1, VideoQuality o2) {
       return Integer.compare(
                o2.height, o1.height
        );
    }
}
