/*
 * Sorts qualities tallest first, like the other height comparators, by passing the second argument
 * first to Integer.compare. Equal heights give 0, so a stable sort keeps their order.
 */
package com.jalrazo.allvideodownloader.download;

import com.jalrazo.allvideodownloader.model.VideoQuality;

import java.util.Comparator;

public final class QualitySheetFragmentIntHeightComparatorTwo implements Comparator<VideoQuality> {

    public static final QualitySheetFragmentIntHeightComparatorTwo INSTANCE = new QualitySheetFragmentIntHeightComparatorTwo();

    public QualitySheetFragmentIntHeightComparatorTwo() {
    }

    @Override
    public int compare(VideoQuality videoQuality, VideoQuality videoQuality2) {
        return Integer.compare(
                videoQuality2.height, videoQuality.height
        );
    }
}
