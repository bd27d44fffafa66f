package com.jalrazo.allvideodownloader.whats;

/**
 * Callbacks from a status grid item: open a preview at a list position, or save the file at path.
 */
public interface StatusListener {
    void onStatusClick(String path, int position);
    void onSaveStatus(String path);
}
