// Stand-in for Google Mobile Ads (AdMob) RewardItem: the type of a reward, which is never earned here.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
