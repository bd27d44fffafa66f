package com.jalrazo.allvideodownloader.download;

/**
 * MediaQualityAdapterClickListener casts the adapter's callback to this class to reach the sheet.
 */
public final class QualitySheetFragmentQualityClick implements MediaQualityAdapter.QualityClick {

    public final QualitySheetFragment fragment;

    public QualitySheetFragmentQualityClick(QualitySheetFragment fragment) {
        this.fragment = fragment;
    }
}
