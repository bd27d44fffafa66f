/*
 * Shows the chosen quality's type, label, size and a suggested file name, and starts the download
 * from its button. The title, source and a single VideoQuality come from the arguments that
 * QualitySheetFragment sets. The title is stripped of several characters and cut to 50 characters
 * before it fills the name field. The button checks write permission here. When permission is
 * held, the button passes the edited name, stream URIs and extensions to a
 * DownloadPermissionHandler through PermissionManager. That handler reads videoSource and
 * re-enables download_btn. The size is taken from the item, or fetched and then stored on it.
 */
package com.jalrazo.allvideodownloader.download;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.jalrazo.allvideodownloader.BaseDialogSheetFragment;
import com.jalrazo.allvideodownloader.MainActivity;
import com.jalrazo.allvideodownloader.asynch.GetSizeOfVideo;
import com.jalrazo.allvideodownloader.asynch.GetVideoSizeCallback;
import com.jalrazo.allvideodownloader.model.VideoQuality;
import com.jalrazo.allvideodownloader.permission.PermissionManager;
import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.videodownloader.R;
import com.pro.instasave.AdsUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.quanevik.videodownloader.ConfConstants;

/**
 * dialog fragment for video/audio file's name, path, quality & size
 */
public class NamePathSheetFragment extends BaseDialogSheetFragment {
    public TextView media_quality;
    public TextView media_type;
    public TextView file_size;
    public ProgressBar progress;
    public LinearLayout ad_container;
    public TextView download_path_value;
    public TextInputEditText file_name_input;
    public Button download_btn;
    /**
     * Cleaned and shortened title from the arguments, used only to prefill the file name field.
     */
    public String videoTitle;
    /**
     * Source name read by DownloadPermissionHandler to choose the YouTube path.
     */
    public String videoSource;
    public VideoQuality selectedQuality;
    /**
     * Set by QualitySheetFragment before the sheet is shown; this class does not read it.
     */
    public SheetsCallback sheetsCallback;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.name_path_sheet, container, false);
        AppUtils.setCurrentScreen(getActivity(), "NamePathSheet Fragment");

        this.media_quality = view.findViewById(R.id.media_quality);
        this.media_type = view.findViewById(R.id.media_type);
        this.file_size = view.findViewById(R.id.file_size);
        this.progress = view.findViewById(R.id.progress);
        this.ad_container = view.findViewById(R.id.ad_container);
        this.download_path_value = view.findViewById(R.id.download_path_value);
        final TextView change_path_btn = view.findViewById(R.id.change_path_btn);
        this.file_name_input = view.findViewById(R.id.file_name_input);
        this.download_btn = view.findViewById(R.id.download_btn);
        final ConstraintLayout top_container = view.findViewById(R.id.top_container);

        if (getArguments() != null) {

            String videoTitleExtra = getArguments().getString("titleExtra");
            // A missing title becomes the current time in milliseconds, written as digits.
            if(videoTitleExtra == null) {
                videoTitleExtra = "";
                videoTitleExtra += System.currentTimeMillis();
            }
            // Cleaning runs in order: some characters are removed, others are turned into spaces,
            // then more are removed. Traced on "My Video: Part (One).mp4": the colon goes here,
            // giving "My Video Part (One).mp4"; the parentheses go below, giving "My Video Part
            // One.mp4"; the dot goes last, giving "My Video Part Onemp4".
            videoTitleExtra = videoTitleExtra.replaceAll("[\\\\><\"|*?%:#/]", "");
            // The previous step already removed several of these, so in effect this turns @, +, [,
            // ] and the apostrophe into spaces.
            videoTitleExtra = videoTitleExtra.replaceAll("[#@|?*<\":>+\\[\\]/']", " ");
            // @ and the apostrophe are already spaces by now, so this removes !, the comma, and
            // the Arabic question mark and comma.
            videoTitleExtra = videoTitleExtra.replaceAll("[#@؟!,،']", "");
            // Removes every character in the listed Unicode code-point ranges.
            videoTitleExtra = videoTitleExtra.replaceAll("[\\x{2190}-\\x{21FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{3000}-\\x{303F}\\x{1F300}-\\x{1F64F}\\x{1F680}-\\x{1F6FF}]", "");
            videoTitleExtra = videoTitleExtra.replaceAll("\n", "");
            videoTitleExtra = videoTitleExtra.replaceAll("\\(", "");
            videoTitleExtra = videoTitleExtra.replaceAll("\\)", "");
            videoTitleExtra = videoTitleExtra.replaceAll("\\.", "");
            int maxLength = 50;
            // Keeps at most the first 50 characters: a 60-character title is cut to 50, and a
            // shorter one is kept whole.
            this.videoTitle = videoTitleExtra.length() > maxLength ? videoTitleExtra.substring(0, Math.min(videoTitleExtra.length(), maxLength)) : videoTitleExtra;
            this.videoSource = getArguments().getString("videoTypeExtra");
            this.selectedQuality = getArguments().getParcelable("videoQualityExtra");
        }

        top_container.setOnClickListener(e -> {
            // if click on change path button enter app and after selecting folder try again
            getActivity().finish();
            final Intent intent = new Intent(getContext(), MainActivity.class);
            startActivity(intent);
        });

        // initial values
        this.download_path_value.setText(ConfConstants.DOWNLOAD_DIRECTORY_FILE.getAbsolutePath());
        // Items without a positive height, such as audio-only ones at -1, get empty quality text
        // in both the label and the suggested name.
        final String qualityStr = selectedQuality.height > 0 ? String.valueOf(selectedQuality.height) : "";
        this.media_quality.setText(getString(R.string.video_quality_label, qualityStr, selectedQuality.getMime()));
        this.file_name_input.setText(getString(R.string.video_name_field, videoTitle, qualityStr, selectedQuality.getMime()));

        // Only a mime equal to mp4, ignoring case, counts as video here; any other mime gets the
        // music label and icon.
        if(selectedQuality.getMime().equalsIgnoreCase("mp4")) {
            this.media_type.setText(getString(R.string.video_label));
            this.media_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_videocam_accent_24dp, 0,0,0);
        } else {
            this.media_type.setText(getString(R.string.music_label));
            this.media_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_music_note_accent_24dp, 0,0,0);
        }

        this.download_btn.setOnClickListener(e -> {
            // When permission is missing, checkPermission has just requested it and this tap does
            // nothing more.
            if(checkPermission()) {

                // Stays disabled until DownloadPermissionHandler.onGranted enables it again, so
                // taps in between start nothing.
                download_btn.setEnabled(false);
                // The handler downloads under the field's current text, which the user may have
                // edited, not under videoTitle.
                String fileName = this.file_name_input.getText().toString();
                VideoQuality finalVideoDetails = selectedQuality;
                Uri finalVideoUri = Uri.parse(finalVideoDetails.url);
                // A video-only stream carries the audio stream to download with it.
                Uri finalAudioUri = finalVideoDetails.audioUrl != null ? Uri.parse(finalVideoDetails.audioUrl) : null;

                final String videoExtension = finalVideoDetails.getMime();
                // A missing audio extension becomes an empty string.
                final String audioExtension = finalVideoDetails.audioExt != null ? finalVideoDetails.audioExt : "";

                PermissionManager.checkPermission(new DownloadPermissionHandler(this, finalVideoUri, fileName,
                        videoExtension, finalAudioUri, audioExtension), getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, getView());
            }
        });

        // A size already on the item is shown directly. Otherwise it is fetched for the item's url
        // and, when found, stored on selectedQuality.
        if(selectedQuality.sizeOfVideo != null && !selectedQuality.sizeOfVideo.isEmpty()) {
            progress.setVisibility(View.INVISIBLE);
            file_size.setVisibility(View.VISIBLE);
            file_size.setText(selectedQuality.sizeOfVideo);
        } else {
            new GetSizeOfVideo(new GetVideoSizeCallback() {
                @Override
                public void onPreExecute() {
                    progress.setVisibility(View.VISIBLE);
                    file_size.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onPostExecute(final String sizeMb) {
                    if(sizeMb != null) {
                        selectedQuality.sizeOfVideo = sizeMb;
                        file_size.setText(sizeMb);
                        file_size.setVisibility(View.VISIBLE);
                    } else {
                        file_size.setVisibility(View.INVISIBLE);
                    }
                    progress.setVisibility(View.INVISIBLE);
                }
            }).execute(selectedQuality.url);
        }

        // Fills ad_container with a banner using this sheet's own ad ids.
        AdsUtils.showBannerAd(getActivity(), getString(R.string.admob_banner_name_id), getString(R.string.fb_banner_native_name), ad_container);

        return view;
    }

    /**
     * True when storage may be written; otherwise asks for it (request code 100) and returns false.
     */
    public boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        return false;
    }
}
