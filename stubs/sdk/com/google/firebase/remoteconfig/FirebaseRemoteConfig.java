// Stand-in for Firebase FirebaseRemoteConfig: values come from the activated (fetched) config, else from the defaults.
// Its fields are the ones MainActivity reaches into; the fetch is ConfigFetchHandler's.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import java.util.concurrent.Executor;

public class FirebaseRemoteConfig {

    public final Context context;
    public final Executor executor;
    /**
     * Every cache is a fresh in-memory ConfigCacheClient, so fetched, activated and default values
     * are lost with this object; Firebase keeps them in files.
     */
    public final ConfigCacheClient fetchedConfigsCache = new ConfigCacheClient();
    public final ConfigCacheClient activatedConfigsCache = new ConfigCacheClient();
    public final ConfigCacheClient defaultConfigsCache = new ConfigCacheClient();
    public final ConfigMetadataClient frcMetadata;
    public final ConfigFetchHandler fetchHandler;

    FirebaseRemoteConfig(Context context, Executor executor) {
        this.context = context;
        this.executor = executor;
        this.frcMetadata = new ConfigMetadataClient(context.getSharedPreferences("frc_firebase_settings", Context.MODE_PRIVATE));
        this.fetchHandler = new ConfigFetchHandler(executor, fetchedConfigsCache, frcMetadata);
    }

    // Makes the fetched config the active one, if it is newer; true when it did.
    Task<Boolean> activate() {
        // Answers at once on the calling thread, whereas Firebase's activate completes later, on
        // its executor.
        final ConfigContainer fetched = fetchedConfigsCache.get().getResult();
        final ConfigContainer activated = activatedConfigsCache.get().getResult();
        if (fetched == null || (activated != null && !fetched.fetchTime.after(activated.fetchTime))) {
            return Tasks.forResult(false);
        }
        activatedConfigsCache.put(fetched);
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        final String value = getValue(key);
        return value != null ? value : "";
    }

    public boolean getBoolean(String key) {
        final String value = getValue(key);
        return value != null && value.matches("(?i)1|true|t|yes|y|on");
    }

    private String getValue(String key) {
        final String value = getValue(activatedConfigsCache, key);
        return value != null ? value : getValue(defaultConfigsCache, key);
    }

    private static String getValue(ConfigCacheClient cache, String key) {
        final ConfigContainer container = cache.get().getResult();
        return container != null ? container.configsJson.optString(key, null) : null;
    }
}
