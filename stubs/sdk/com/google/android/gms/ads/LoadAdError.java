// Stand-in for Google Mobile Ads (AdMob) LoadAdError: why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError {

    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    // No ad server answered, so there is no response to describe.
    public ResponseInfo getResponseInfo() {
        return null;
    }
}
