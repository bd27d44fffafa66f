// Stand-in for Google Mobile Ads (AdMob) InitializationStatus: there are no adapters to report on.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
