/*
 * Builds a grid of the video files found in the status directory named by ConfConstants, and opens
 * the preview screen when one is tapped. onViewCreated lists and orders the directory, keeps only
 * video paths, reads each one's duration from its metadata and stores the result in allVideos.
 * When nothing qualifies it shows the empty message, switching to a not-installed text if a
 * package lookup fails. The adapter's StatusListener navigates to the videoPreviewFragment
 * destination with the list and the tapped index, and passes save requests to the inherited
 * saveStatus.
 */
package com.jalrazo.allvideodownloader.whats.videos;

import android.app.Activity;
import android.content.pm.PackageManager;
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
import com.jalrazo.allvideodownloader.whats.StatusListener;
import com.jalrazo.videodownloader.R;
import com.quanevik.videodownloader.ConfConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class WAVideosFragment extends StatusBaseFragment {

    public RecyclerView pictures_list;
    public VideosAdapter adapter;
    public ArrayList<MediaModel> allVideos;
    public TextView empty_view_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wa_images, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        empty_view_text = view.findViewById(R.id.empty_view_text);
        pictures_list = view.findViewById(R.id.pictures_list);

        // Three columns; VideosAdapter sets each row to a fifth of the list height.
        pictures_list.setLayoutManager(new GridLayoutManager(getContext(), 3));

        ArrayList<MediaModel> videos = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, which falls through to
        // the empty state.
        File[] files = ConfConstants.WA_STATUS_DIRECTORY_FILE.listFiles();
        if (files != null && files.length > 0) {
            ArrayList<File> sortedFiles = new ArrayList<>(Arrays.asList(files));
            // Ordering happens before filtering, so the grid order and the indexes handed to the
            // preview both follow NewestFirstComparator.
            Collections.sort(sortedFiles, NewestFirstComparator.INSTANCE);
            for (File file : sortedFiles) {
                MediaModel mediaModel = new MediaModel();
                mediaModel.path = file.getPath();
                mediaModel.name = file.getName();

                // Matching is by substring anywhere in the path, not by extension: "a.mp4.part"
                // passes, while any path containing ".nomedia" is dropped first.
                if (!file.getPath().contains(".nomedia")) {
                    if (file.getPath().contains(".mp4") || file.getPath().contains(".avi")) {
                        Uri uri = Uri.parse(file.getAbsolutePath());
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        // The duration is read as milliseconds from the metadata string. A file
                        // that reports none (corrupt, or still being written) keeps 0 and is
                        // still listed; the retriever is released either way.
                        try {
                            retriever.setDataSource(getContext(), uri);
                            mediaModel.duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                retriever.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        videos.add(mediaModel);
                    }
                }
            }
        }
        // This one list backs the adapter and goes into the preview bundle, so a tapped index
        // points at the same entry in both.
        allVideos = videos;

        if (allVideos.size() == 0) {
            // Starts false, so a missing Activity counts as not installed.
            boolean whatsAppExist = false;
            Activity activity = getActivity();
            if (activity != null) {
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent; only
                    // a successful return marks it installed.
                    activity.getPackageManager().getPackageInfo("com.whatsapp", 0);
                    whatsAppExist = true;
                } catch (PackageManager.NameNotFoundException e) {
                    whatsAppExist = false;
                }
            }

            // When the package exists, the layout's own empty text is kept and only made visible.
            if (!whatsAppExist) {
                empty_view_text.setText(getString(R.string.whatsapp_not_installed));
            }
            empty_view_text.setVisibility(View.VISIBLE);
        } else {
            empty_view_text.setVisibility(View.GONE);
        }

        adapter = new VideosAdapter(allVideos, getContext(), new StatusListener() {

            @Override
            public void onStatusClick(String path, int position) {
                final Bundle bundle = new Bundle();
                // These keys match the ones VideoPreviewFragment reads; the position indexes the
                // same allVideos list, so the preview opens the tapped clip.
                bundle.putInt("position", position);
                bundle.putParcelableArrayList("allVideos", allVideos);
                navController.navigate(R.id.videoPreviewFragment, bundle);
            }

            @Override
            public void onSaveStatus(String path) {
                saveStatus(path);
            }

        });

        pictures_list.setAdapter(adapter);

    }
}
