// Stand-in for the Branch SDK's BranchApp: an Application that starts Branch.
package io.branch.referral;

import android.app.Application;

public class BranchApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Branch.getAutoInstance(this);
    }
}
