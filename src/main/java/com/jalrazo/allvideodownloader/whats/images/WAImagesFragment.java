/*
 * Lists status image files in a three-column grid, newest first, and opens a full-screen preview
 * when a cell is tapped. onViewCreated reads the configured status folder, sorts the files by
 * modification time, and keeps only paths that are not .nomedia, .mp4 or .avi files. If nothing is
 * left, it checks whether the com.whatsapp package is installed and shows the matching empty
 * message. The adapter's callbacks either navigate to the preview with the position and the whole
 * list, or save the file through the inherited saveStatus.
 */
package com.jalrazo.allvideodownloader.whats.images;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.whats.NewestFirstComparator;
import com.jalrazo.allvideodownloader.whats.StatusBaseFragment;
import com.jalrazo.allvideodownloader.whats.StatusListener;
import com.jalrazo.allvideodownloader.whats.model.ImageContent;
import com.jalrazo.videodownloader.R;
import com.quanevik.videodownloader.ConfConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class WAImagesFragment extends StatusBaseFragment {

    public RecyclerView pictures_list;
    public ArrayList<ImageContent> allImages;
    public TextView empty_view_text;
    public ImagesAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wa_images, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        empty_view_text = v.findViewById(R.id.empty_view_text);
        pictures_list = v.findViewById(R.id.pictures_list);
        // Three columns; ImagesAdapter sets each cell's height separately.
        pictures_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        allImages = new ArrayList<>();

        // listFiles returns null when the folder is missing or cannot be read, which the next
        // check treats the same as an empty folder.
        File[] allFiles = ConfConstants.WA_STATUS_DIRECTORY_FILE.listFiles();

        if (allFiles != null && allFiles.length > 0) {
            ArrayList<File> sortedFiles = new ArrayList<>(Arrays.asList(allFiles
            ));
            // Sorting happens before filtering, so the kept images stay in newest-first order.
            Collections.sort(sortedFiles, NewestFirstComparator.INSTANCE);

            for (File f : sortedFiles) {
                // The checks test the whole path for these substrings, so a file like "clip.mp4"
                // is skipped, and so is any path that contains ".mp4" anywhere.
                if (!f.getPath().contains(".nomedia") && !f.getPath().contains(".mp4") && !f.getPath().contains(".avi")) {
                    ImageContent pictureContent = new ImageContent();
                    pictureContent.picturePath = f.getPath();
                    pictureContent.pictureName = f.getName();
                    allImages.add(pictureContent);
                }
            }
        }

        if (allImages.size() == 0) {
            boolean installed = false;
            if (getActivity() != null) {
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent, so
                    // reaching the next line means it is installed.
                    getActivity().getPackageManager().getPackageInfo("com.whatsapp", 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    // WhatsApp is not installed
                }
            }
            if (!installed) {
                // When the package is installed, the empty view keeps whatever text its layout
                // gives it.
                empty_view_text.setText(getString(R.string.whatsapp_not_installed));
            }
            empty_view_text.setVisibility(View.VISIBLE);
        } else {
            empty_view_text.setVisibility(View.GONE);
        }
        // The listener captures allImages, so the preview receives the same filtered, sorted list
        // the grid shows and positions line up.
        adapter = new ImagesAdapter(allImages, getContext(), new StatusListener() {
            @Override
            public void onStatusClick(String path, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // The "position" and "allImages" keys are the ones ImagePreviewFragment reads
                // back.
                bundle.putParcelableArrayList("allImages", allImages);
                // navController is not declared here, so it has to be available from a superclass.
                navController.navigate(R.id.imagePreviewFragment, bundle);

            }

            @Override
            public void onSaveStatus(String path) {
                // Saving from the grid uses the same copy and feedback path as the preview's save
                // button.
                saveStatus(path);
            }
        });
        pictures_list.setAdapter(adapter);
    }

}
