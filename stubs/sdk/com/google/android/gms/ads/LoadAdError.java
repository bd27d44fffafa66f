// Stand-in for Google Mobile Ads (AdMob) LoadAdError: a load that found no ad ("no fill").
package com.google.android.gms.ads;

public class LoadAdError {

    // No ad server answered, so there is no response to describe.
    public ResponseInfo getResponseInfo() {
        return null;
    }
}
