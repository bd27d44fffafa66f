// Stand-in for Google Mobile Ads (AdMob) ResponseInfo: the type LoadAdError.getResponseInfo() returns.
package com.google.android.gms.ads;

public final class ResponseInfo {
}
