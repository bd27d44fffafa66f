// Stand-in for Unity Ads UnityBannerSize.
package com.unity3d.services.banners;

/**
 * Holds a banner size in dp as public final fields, where Unity Ads exposes it through getWidth
 * and getHeight.
 */
public class UnityBannerSize {

    public final int width;
    public final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
