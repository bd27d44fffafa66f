/*
 * Fills the adapter's listener slot with a reference to SavedStatusFragment; PreviewClickListener
 * casts back to this type to reach the fragment.
 */
package com.jalrazo.allvideodownloader.whats.saved;

public final class SavedStatusFragmentListener implements SavedAdapter.SavedStatusListener {
    public final SavedStatusFragment fragment;

    public SavedStatusFragmentListener(SavedStatusFragment fragment) {
        this.fragment = fragment;
    }
}
