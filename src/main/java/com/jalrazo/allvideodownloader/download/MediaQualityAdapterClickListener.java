/*
 * When a quality row is tapped, closes the quality sheet and opens the name-and-path sheet for
 * that quality. The sheet is reached through the adapter's onQualityClick, which must be a
 * QualitySheetFragmentQualityClick or the cast throws.
 */
package com.jalrazo.allvideodownloader.download;

import android.os.Bundle;
import android.view.View;

import com.jalrazo.allvideodownloader.model.VideoQuality;

public final class MediaQualityAdapterClickListener implements View.OnClickListener {

    public final MediaQualityAdapter adapter;
    public final VideoQuality quality;

    public MediaQualityAdapterClickListener(MediaQualityAdapter adapter,
                                     VideoQuality quality) {
        this.adapter = adapter;
        this.quality = quality;
    }

    @Override
    public void onClick(View v) {
        MediaQualityAdapter adapter = this.adapter;
        VideoQuality quality = this.quality;

        QualitySheetFragment sheetFragment = ((QualitySheetFragmentQualityClick) adapter.onQualityClick).fragment;
        // Dismissal is skipped when the sheet is detached or its activity is gone or finishing.
        // The new sheet is still built in that case.
        if (sheetFragment.isAdded() && sheetFragment.getActivity() != null && !sheetFragment.getActivity().isFinishing()) {
            sheetFragment.dismiss();
        }
        // The old sheet's arguments are copied, and title, type and chosen quality are written
        // over the copy, leaving the old bundle untouched.
        Bundle extras = new Bundle(sheetFragment.getArguments());

        extras.putString("titleExtra", sheetFragment.videoTitle);
        extras.putString("videoTypeExtra", sheetFragment.videoType);
        extras.putParcelable("videoQualityExtra", quality);

        NamePathSheetFragment fragment = new NamePathSheetFragment();
        fragment.setArguments(extras);
        // The new sheet reports to the same callback as the quality sheet.
        fragment.sheetsCallback = sheetFragment.sheetsCallback;
        if (sheetFragment.getFragmentManager() != null) {
            fragment.show(sheetFragment.getFragmentManager(), fragment.getTag());
        }

    }
}
