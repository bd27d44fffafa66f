// Stand-in for Unity Ads BannerErrorInfo: a banner load that found no ad ("no fill").
package com.unity3d.services.banners;

public class BannerErrorInfo {
}
