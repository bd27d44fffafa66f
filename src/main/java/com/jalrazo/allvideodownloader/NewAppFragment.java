package com.jalrazo.allvideodownloader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrazo.allvideodownloader.utils.AppUtils;

import com.jalrazo.videodownloader.R;

/**
 * Shown at start when remote config names another package (new_app_package): the app has moved,
 * and the button opens the new app's store page.
 */
public class NewAppFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_app_fragment, container, false);
        final String newAppPackage = AppUtils.readFromSharedPreferencesString("new_app_package", "com.jalrazo.videodownloader");
        ((TextView) view.findViewById(R.id.new_app_message)).setText(getString(R.string.new_app_message, newAppPackage));
        view.findViewById(R.id.install_new_app_btn).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + newAppPackage))));
        return view;
    }
}
