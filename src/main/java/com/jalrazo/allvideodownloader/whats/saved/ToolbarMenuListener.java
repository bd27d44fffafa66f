/*
 * Dispatches the saved preview's toolbar actions (delete, repost, share) to the fragment, each
 * acting on the path of the item at the current position.
 */
package com.jalrazo.allvideodownloader.whats.saved;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.jalrazo.videodownloader.R;

import java.util.Objects;

public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final SavedPreviewFragment fragment;

    public ToolbarMenuListener(SavedPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Objects.requireNonNull(this.fragment);
        switch (menuItem.getItemId()) {
            case R.id.delete:
                fragment.deleteStatus(fragment.saved.get(fragment.position).path);
                break;
            case R.id.repost:
                fragment.rePostStatus(fragment.saved.get(fragment.position).path);
                break;
            case R.id.share:
                fragment.shareStatus(fragment.saved.get(fragment.position).path);
                break;
            // Unknown item ids fall through with no action.
            default:
        }
        // Returning false reports the click as not consumed, even after one of the actions ran.
        return false;
    }
}
