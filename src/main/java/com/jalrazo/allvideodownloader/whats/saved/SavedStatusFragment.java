/*
 * Shows the saved statuses as a three-column grid. On view creation it lists the saved-status
 * directory, sorts it with NewestFirstComparator, skips .nomedia entries and builds a MediaModel
 * for each file, reading the duration from media metadata for video files. An empty result shows
 * the empty-view text instead. The list goes to SavedAdapter with a listener wrapping this
 * fragment, which is how a grid tap reaches savedStatus and the navigation controller.
 */
package com.jalrazo.allvideodownloader.whats.saved;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.videos.MediaModel;
import com.jalrazo.allvideodownloader.whats.NewestFirstComparator;
import com.jalrazo.allvideodownloader.whats.StatusBaseFragment;
import com.jalrazo.videodownloader.R;
import com.quanevik.videodownloader.ConfConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SavedStatusFragment extends StatusBaseFragment {

    public RecyclerView saved_list;

    public TextView empty_view_text;

    /**
     * Rebuilt in onViewCreated; its sorted order is the order that positions passed to the preview
     * refer to.
     */
    public ArrayList<MediaModel> savedStatus;
    public SavedAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wa_saved, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        saved_list = view.findViewById(R.id.saved_list);
        empty_view_text = view.findViewById(R.id.empty_view_text);

        saved_list.setLayoutManager(new GridLayoutManager(getContext(), 3));


        // load the saved statuses into savedStatus
        savedStatus = new ArrayList<>();

        // listFiles returns null when the directory is missing or unreadable, so that case and an
        // empty directory both lead to the empty view.
        File[] contents = ConfConstants.DOWNLOAD_SAVED_STATUS_DIRECTORY_FILE.listFiles();
        if (contents != null && contents.length > 0) {
            ArrayList<File> sortedFiles = new ArrayList<>(Arrays.asList(contents));
            Collections.sort(sortedFiles, NewestFirstComparator.INSTANCE);
            for (File file : sortedFiles) {
                // This is a substring match on the whole path, so any file whose path contains
                // .nomedia is skipped, not only the marker file itself.
                if (!file.getPath().contains(".nomedia")) {
                    MediaModel model = new MediaModel();
                    model.path = file.getPath();
                    model.name = file.getName();
                    // Video detection is also a substring match: a name like clip.mp4.jpg counts
                    // as video, and other video extensions get no duration read.
                    if (file.getPath().contains(".mp4") || file.getPath().contains(".avi")) {
                        Uri uri = Uri.parse(file.getAbsolutePath());
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        // An unreadable file, or one with no duration, keeps the default and is
                        // still listed; the retriever is released either way.
                        try {
                            mmr.setDataSource(getContext(), uri);
                            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            // parseInt throws NumberFormatException on a null or non-numeric
                            // value, which the catch below absorbs.
                            long millSecond = Integer.parseInt(durationStr); // The default duration unit is milliseconds.
                            model.duration = millSecond;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                mmr.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    savedStatus.add(model);
                }
            }
        }

        if (savedStatus.size() == 0) {
            empty_view_text.setVisibility(View.VISIBLE);
        } else {
            empty_view_text.setVisibility(View.GONE);
        }

        adapter = new SavedAdapter(savedStatus, getContext(), new SavedStatusFragmentListener(this));
        saved_list.setAdapter(adapter);
    }
}
