// Stand-in for Firebase remote config's synthetic lambda of fetchAndActivate: once fetched, activate.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public final class FirebaseRemoteConfig$$Lambda$3 implements SuccessContinuation<Void, Boolean> {

    private final FirebaseRemoteConfig remoteConfig;

    public FirebaseRemoteConfig$$Lambda$3(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public Task<Boolean> then(Void unused) {
        return remoteConfig.activate();
    }
}
