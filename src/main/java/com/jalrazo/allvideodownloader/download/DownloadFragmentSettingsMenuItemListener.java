/*
 * Handles toolbar menu taps. Only the item whose id is the settings id navigates, to the settings
 * destination, with no arguments.
 */
package com.jalrazo.allvideodownloader.download;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.jalrazo.allvideodownloader.BaseFragment;
import com.jalrazo.videodownloader.R;

public final class DownloadFragmentSettingsMenuItemListener implements Toolbar.OnMenuItemClickListener {

    public final DownloadFragment fragment;

    public DownloadFragmentSettingsMenuItemListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        BaseFragment f = fragment;
        if (menuItem.getItemId() == R.id.settings) {
            f.navController.navigate(R.id.settingsFragment, null);
        }
        // False is returned for every item, including the settings one. Other items get no action
        // here.
        return false;
    }
}
