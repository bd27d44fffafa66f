/*
 * Adapts the adapter's quality-click callback to the quality sheet by forwarding each chosen
 * quality to openNamePathSheet. The row click listener reads the sheet back out of this wrapper's
 * field.
 */
package com.jalrazo.allvideodownloader.download;

import com.jalrazo.allvideodownloader.model.VideoQuality;

public final class QualitySheetFragmentQualityClick implements MediaQualityAdapter.QualityClick {

    public final QualitySheetFragment fragment;

    public QualitySheetFragmentQualityClick(QualitySheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(VideoQuality videoQuality) {
        fragment.openNamePathSheet(videoQuality);
    }
}
