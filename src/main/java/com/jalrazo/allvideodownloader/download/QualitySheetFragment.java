/*
 * Lists the qualities extracted for one media item in a bottom sheet, split into a video grid and
 * a music grid that share one click handler. onCreateView reads the title, source and quality list
 * from the arguments and splits the list by mime. For YouTube it keeps one video per height, then
 * sorts both lists and binds them through MediaQualityAdapter. Tapping a cell calls
 * openNamePathSheet, which opens NamePathSheetFragment with that item and this sheet's callback,
 * then dismisses this sheet. onCreateDialog makes the sheet peek at two thirds of the screen and
 * dismisses the fragment when the sheet is hidden.
 */
package com.jalrazo.allvideodownloader.download;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.BaseDialogSheetFragment;
import com.jalrazo.allvideodownloader.customview.SpacesItemDecoration;
import com.jalrazo.allvideodownloader.model.VideoQuality;
import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.videodownloader.R;
import com.pro.instasave.AdsUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quanevik.videodownloader.ConfConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * dialog fragment for displaying qualities of extracted url
 */
public class QualitySheetFragment extends BaseDialogSheetFragment {
    public TextView video_title;
    public TextView video_type;
    public TextView download_path_value;
    public TextView network_type;
    public Group music_group;
    public RecyclerView music_grid;
    public RecyclerView video_grid;
    public String videoTitle;
    public String videoType;
    /**
     * Passed on unchanged to the NamePathSheetFragment that a tap opens.
     */
    public SheetsCallback sheetsCallback;
    /**
     * Empty by default, replaced by the parcelable list when arguments exist.
     */
    public List<VideoQuality> videoQualities = new ArrayList<>();
    public LinearLayout ad_container;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(this.getContext(), this.getTheme());
        // Runs once the dialog is shown, when the sheet view exists and its behavior can be set.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
            FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            assert bottomSheet != null;
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            final DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Peek height is two thirds of the display height, e.g. 1920 px gives 1280 px.
            behavior.setPeekHeight((int) ((dm.heightPixels) * (2 / (float) 3)));
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {

                    switch (newState) {
                        // Hiding the sheet dismisses the fragment too, not just the sheet view.
                        case BottomSheetBehavior.STATE_HIDDEN:
                            dismiss();
                            break;
                        default:
                            break;
                    }

                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        });

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.bottom_sheet_quality, container, false);
        AppUtils.setCurrentScreen(getActivity(), "QualitySheet Fragment");

        if (getArguments() != null) {
            this.videoTitle = getArguments().getString("titleExtra");
            this.videoType = getArguments().getString("videoTypeExtra");
            this.videoQualities = getArguments().getParcelableArrayList("videoQualitiesList");
        }

        this.download_path_value = view.findViewById(R.id.download_path_value);
        this.music_group = view.findViewById(R.id.music_group);
        final Group video_group = view.findViewById(R.id.video_group);
        this.video_title = view.findViewById(R.id.video_title);
        this.video_type = view.findViewById(R.id.video_type);
        this.network_type = view.findViewById(R.id.network_type);
        this.music_grid = view.findViewById(R.id.music_grid);
        this.video_grid = view.findViewById(R.id.video_grid);
        final TextView music_label = view.findViewById(R.id.music_label);
        this.ad_container = view.findViewById(R.id.ad_container);

        this.download_path_value.setText(ConfConstants.DOWNLOAD_DIRECTORY_FILE.getAbsolutePath());
        this.video_title.setText(this.videoTitle);
        this.video_type.setText(this.videoType);
        if (getContext() != null) {
            // Skipped when the fragment has no context.
            this.network_type.setText(getString(R.string.network_type_label, AppUtils.getNetworkClass(getContext())));
        }

        // One handler is shared by both grids, so video taps and music taps both reach
        // openNamePathSheet.
        final MediaQualityAdapter.QualityClick qualityClick
                = this::openNamePathSheet;

        // Both grids use three columns and the same spacing.
        video_grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        final int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.quality_grid_spacing);
        video_grid.addItemDecoration(new SpacesItemDecoration(horizontalSpacing));
        List<VideoQuality> videoList = new ArrayList<>();
        List<VideoQuality> musicList = new ArrayList<>();
        // A mime containing mp4 goes to the video list and any other mime to the music list; e.g.
        // mp4 is video, while m4a or webm is music.
        for (final VideoQuality videoQuality : videoQualities) {
            if (videoQuality.getMime().contains("mp4")) {
                videoList.add(videoQuality);
            } else {
                musicList.add(videoQuality);
            }
        }

        // For YouTube the video list is reduced to one item per height, kept in the order heights
        // first appear.
        if (videoType.equalsIgnoreCase("YouTube")) {
            final ArrayList<VideoQuality> uniqueHeightQualities = new ArrayList<>();

            final LinkedHashMap<Integer, VideoQuality> uniqueVideoQualities = new LinkedHashMap<>();

            for (final VideoQuality videoQuality : videoList) {
                // The first item seen for a height is kept. A later item with the same height
                // replaces it unless the kept item's dialog title has the dg_with_audio text. For
                // 720 items A without audio, B with audio and C without: A is kept, B replaces A,
                // and C is skipped, leaving B.
                if (uniqueVideoQualities.get(videoQuality.height) == null) {
                    uniqueVideoQualities.put(videoQuality.height, videoQuality);
                } else {
                    final VideoQuality uniqueQuality = uniqueVideoQualities.get(videoQuality.height);
                    if (uniqueQuality == null || uniqueQuality.getDialogTitle().contains(getString(R.string.dg_with_audio))) {
                        continue;
                    }

                    uniqueVideoQualities.put(videoQuality.height, videoQuality);
                }
            }

            for (final Integer videoHeight : uniqueVideoQualities.keySet()) {
                uniqueHeightQualities.add(uniqueVideoQualities.get(videoHeight));
            }
            videoList = uniqueHeightQualities;
        }

        // The sort key is chosen from the first item only. Height -1 with a bitrate sorts the
        // whole list by bitrate; otherwise it sorts by height. Both sorts put the highest first,
        // e.g. heights 360, 1080, 720 become 1080, 720, 360.
        if (videoList.size() > 0) {
            if (videoList.get(0).height == -1 && videoList.get(0).bitrate > 0) {
                Collections.sort(videoList, (o1, o2) -> Long.compare(o2.bitrate, o1.bitrate));
            } else {
                Collections.sort(videoList, (o1, o2) -> o2.height - o1.height);
            }
        }

        // Highest audio bitrate first, e.g. 128, 320, 64 become 320, 128, 64.
        Collections.sort(musicList, (o1, o2) -> o2.audioBitrate - o1.audioBitrate);

        final MediaQualityAdapter videoAdapter = new MediaQualityAdapter(videoList, qualityClick);
        video_grid.setNestedScrollingEnabled(false);
        video_grid.setAdapter(videoAdapter);

        music_grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        music_grid.addItemDecoration(new SpacesItemDecoration(horizontalSpacing));
        music_grid.setNestedScrollingEnabled(false);
        final MediaQualityAdapter musicAdapter = new MediaQualityAdapter(musicList, qualityClick);
        music_grid.setAdapter(musicAdapter);

        // The music section is hidden when nothing went into the music list; the video section
        // stays as laid out.
        if (musicList.size() == 0) {
            this.music_group.setVisibility(View.GONE);
        } else {
            this.music_group.setVisibility(View.VISIBLE);
        }

        // Fills ad_container with a banner using this sheet's own ad ids.
        AdsUtils.showBannerAd(getActivity(), getString(R.string.admob_banner_quality_id), getString(R.string.fb_banner_native_quality), ad_container);

        return view;
    }

    /**
     * This passes the same keys NamePathSheetFragment reads. The callback is handed to the new
     * sheet, and this sheet is dismissed.
     */
    void openNamePathSheet(VideoQuality videoQuality) {
        final Bundle arguments = new Bundle();
        arguments.putString("titleExtra", this.videoTitle);
        arguments.putString("videoTypeExtra", this.videoType);
        // The tapped item is passed as a parcelable under videoQualityExtra, so the name sheet
        // reads it from its arguments.
        arguments.putParcelable("videoQualityExtra", videoQuality);
        NamePathSheetFragment sheet = new NamePathSheetFragment();
        sheet.setArguments(arguments);
        sheet.sheetsCallback = this.sheetsCallback;
        sheet.show(getActivity().getSupportFragmentManager(), sheet.getTag());
        dismiss();
    }

}
