// Stand-in for Google Mobile Ads (AdMob) LoadAdError: a load that found no ad ("no fill").
package com.google.android.gms.ads;

public class LoadAdError {
}
