/*
 * Lists the image files in the download directory, newest first, in a three-column grid, and shows
 * an empty message when there are none. The scan runs on every onViewCreated, so coming back to
 * this screen reflects deletions. allImages is the same list given to the adapter and later passed
 * by it to the preview.
 */
package com.jalrazo.allvideodownloader.videos.images;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.BaseFragment;
import com.jalrazo.allvideodownloader.whats.model.ImageContent;
import com.jalrazo.videodownloader.R;
import com.quanevik.videodownloader.ConfConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public class SavedImagesListFragment extends BaseFragment {

   public SavedImagesAdapter adapter;
   public ArrayList<ImageContent> allImages;
   public TextView empty_view_text;
   public RecyclerView pictures_list;

   @Override
   public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      return layoutInflater.inflate(R.layout.fragment_wa_images, viewGroup, false);
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
      super.onViewCreated(view, bundle);
      empty_view_text = view.findViewById(R.id.empty_view_text);
      pictures_list = view.findViewById(R.id.pictures_list);
      pictures_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
      ArrayList<ImageContent> images = new ArrayList<>();
      // listFiles returns null when the path is not a directory or cannot be read. Both null and
      // an empty array leave the list empty.
      File[] files = ConfConstants.DOWNLOAD_DIRECTORY_FILE.listFiles();
      if (files != null && files.length > 0) {
         ArrayList<File> sortedFiles = new ArrayList<>(Arrays.asList(files));
         // Newest files first
         Collections.sort(sortedFiles, (first, second) -> first.lastModified() > second.lastModified() ? -1 : first.lastModified() < second.lastModified() ? 1 : 0);
         Iterator<File> it = sortedFiles.iterator();
         while (it.hasNext()) {
            File file = it.next();
            // Matches on the whole path, not just the extension. A file is kept if its path
            // contains ".png", ".jpg" or ".jpeg".
            if (file.getPath().contains(".png") || file.getPath().contains(".jpg") || file.getPath().contains(".jpeg")) {
               ImageContent imageContent = new ImageContent();
               imageContent.picturePath = file.getPath();
               imageContent.pictureName = file.getName();
               images.add(imageContent);
            }
         }
      }
      // Assigned before the adapter is built, so the grid and the click handler both see this one
      // list.
      allImages = images;
      if (allImages.size() == 0) {
         empty_view_text.setText(getString(R.string.no_saved_images));
         empty_view_text.setVisibility(View.VISIBLE);
      } else {
         empty_view_text.setVisibility(View.GONE);
      }
      // The ref lets the adapter reach this fragment's navController and allImages when a cell is
      // tapped.
      adapter = new SavedImagesAdapter(allImages, getContext(), new SavedImagesListFragmentRef(this));
      pictures_list.setAdapter(adapter);
   }
}
