/*
 * Opens a fixed link outside the app when clicked, after reporting the tap as an
 * "ad_link_value_click" event whose "content_type" is the link itself.
 */
package com.jalrazo.allvideodownloader.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jalrazo.allvideodownloader.utils.AppUtils;

public final class DownloadFragmentLinkClickListener implements View.OnClickListener {

    public final DownloadFragment fragment;
    public final String link;

    public DownloadFragmentLinkClickListener(DownloadFragment fragment, String link) {
        this.fragment = fragment;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        DownloadFragment f = fragment;
        String link = this.link;

        Bundle extra = new Bundle();
        extra.putString("content_type", link);
        AppUtils.sendEvent(f.getContext(), "ad_link_value_click", extra);

        // ACTION_VIEW with the parsed link lets the system pick an app registered for that kind of
        // link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        f.startActivity(intent);

    }
}
