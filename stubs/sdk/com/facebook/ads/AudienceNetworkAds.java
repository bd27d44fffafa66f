// Stand-in for Facebook Audience Network AudienceNetworkAds: there is nothing to initialize.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
