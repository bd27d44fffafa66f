/*
 * Permission handler that, once the permission is granted, reads the first clip item's text and
 * pastes it into the download fragment, which then checks and fetches it as a link; a denial does
 * nothing.
 */
package com.jalrazo.allvideodownloader.download;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.jalrazo.allvideodownloader.permission.PermissionHandler;

public class PasteClipboardHandler implements PermissionHandler {
    private final DownloadFragment downloadFragment;

    public PasteClipboardHandler(DownloadFragment downloadFragment) {
        this.downloadFragment = downloadFragment;
    }

    @Override
    public void onGranted() {
        Context ctx = downloadFragment.getContext();
        if (ctx == null) return;

        String clipboardText = null;

        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // If there is no clip text, clipboardText stays null
        if (clipboard != null) {
            if (clipboard.hasPrimaryClip()) {

                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null) {
                    // Only item 0 is read, and a clip without text gives null; pasteUrlIntoField
                    // ignores null, so the field is left unchanged.
                    ClipData.Item item = clip.getItemAt(0);

                    if (item != null && item.getText() != null)
                        clipboardText = item.getText().toString();

                }
            }
        }

        downloadFragment.pasteUrlIntoField(clipboardText);
    }

    @Override
    public void onDenied() {

    }
}
