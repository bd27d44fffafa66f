/*
 * Application subclass that turns on Branch logging before its base setup runs, then keeps a
 * static reference to itself and initializes Audience Network and Branch.
 */
package com.jalrazo.allvideodownloader;

import com.facebook.ads.AudienceNetworkAds;

import io.branch.referral.Branch;
import io.branch.referral.BranchApp;

public class MyAppController extends BranchApp
{
    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    public static MyAppController instance;

    public void onCreate() {
        Branch.enableLogging();
        super.onCreate();
        MyAppController.instance = this;
        AudienceNetworkAds.initialize(this);
        Branch.getAutoInstance(this);
    }
}
