// Stand-in for Facebook Audience Network InterstitialAd: never loaded, so never shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    // Nothing loads; no listener was given to hear of it.
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    // Without a loaded ad there is nothing valid to show.
    public boolean isAdInvalidated() {
        return true;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
