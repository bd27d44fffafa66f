// Stand-in for the RichLinkPreview library's RichLinkListener: a click on the preview, when not handled by default.
package io.github.ponnamkarthik.richlinkpreview;

import android.view.View;

public interface RichLinkListener {

    void onClicked(View view, MetaData meta);
}
