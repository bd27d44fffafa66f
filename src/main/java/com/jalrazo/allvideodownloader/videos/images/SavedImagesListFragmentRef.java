/*
 * Holds a final reference to the list fragment for the adapter's click handler to use.
 */
package com.jalrazo.allvideodownloader.videos.images;

public final class SavedImagesListFragmentRef {
   public final SavedImagesListFragment fragment;

   public SavedImagesListFragmentRef(SavedImagesListFragment savedImagesListFragment) {
      fragment = savedImagesListFragment;
   }
}
