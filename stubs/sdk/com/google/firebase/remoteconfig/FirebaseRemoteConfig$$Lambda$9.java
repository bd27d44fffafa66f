// Stand-in for Firebase remote config's synthetic lambda of setDefaultsAsync: the stored defaults become a plain "done".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public final class FirebaseRemoteConfig$$Lambda$9 implements SuccessContinuation<ConfigContainer, Void> {

    public static final FirebaseRemoteConfig$$Lambda$9 instance = new FirebaseRemoteConfig$$Lambda$9();

    @Override
    public Task<Void> then(ConfigContainer defaults) {
        return Tasks.forResult(null);
    }
}
