// Stand-in for the RichLinkPreview library's ViewListener: told when a preview is shown or failed.
package io.github.ponnamkarthik.richlinkpreview;

public interface ViewListener {

    void onSuccess(boolean status);

    void onError(Exception e);
}
