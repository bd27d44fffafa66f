/*
 * Orders qualities by height, tallest first, through Long.compare with the arguments swapped.
 * Heights 480 and 1080 give a positive result, so 1080 comes before 480.
 */
package com.jalrazo.allvideodownloader.download;

import com.jalrazo.allvideodownloader.model.VideoQuality;

import java.util.Comparator;

public final class QualitySheetFragmentLongHeightComparator implements Comparator<VideoQuality> {

    public static final QualitySheetFragmentLongHeightComparator INSTANCE = new QualitySheetFragmentLongHeightComparator();

    public QualitySheetFragmentLongHeightComparator() {
    }

    @Override
    public int compare(VideoQuality o1, VideoQuality o2) {
        return Long.compare(
                o2.height, o1.height
        );
    }

}
