// Stand-in for Firebase RemoteConfigComponent: makes the default FirebaseRemoteConfig, with its background executor.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.os.AsyncTask;

public class RemoteConfigComponent {

    private final Context context;
    private FirebaseRemoteConfig defaultConfig;

    public RemoteConfigComponent(Context context) {
        this.context = context;
    }

    public synchronized FirebaseRemoteConfig getDefault() {
        if (defaultConfig == null) {
            defaultConfig = new FirebaseRemoteConfig(context, AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return defaultConfig;
    }
}
