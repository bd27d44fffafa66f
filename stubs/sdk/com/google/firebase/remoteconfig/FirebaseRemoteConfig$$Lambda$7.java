// Stand-in for Firebase remote config's synthetic lambda of setConfigSettingsAsync: stores the settings.
package com.google.firebase.remoteconfig;

import java.util.concurrent.Callable;

public final class FirebaseRemoteConfig$$Lambda$7 implements Callable<Void> {

    private final FirebaseRemoteConfig remoteConfig;
    private final FirebaseRemoteConfigSettings settings;

    public FirebaseRemoteConfig$$Lambda$7(FirebaseRemoteConfig remoteConfig, FirebaseRemoteConfigSettings settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.frcMetadata.setConfigSettings(settings);
        return null;
    }
}
