// Stand-in for Firebase remote config's synthetic lambda of fetch: the fetched config becomes a plain "done".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public final class FirebaseRemoteConfig$$Lambda$5 implements SuccessContinuation<ConfigContainer, Void> {

    public static final FirebaseRemoteConfig$$Lambda$5 instance = new FirebaseRemoteConfig$$Lambda$5();

    @Override
    public Task<Void> then(ConfigContainer fetched) {
        return Tasks.forResult(null);
    }
}
