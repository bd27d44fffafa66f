// Stand-in for Firebase remote config's synthetic lambda of ConfigFetchHandler.fetch: fetch unless the cache is fresh.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class ConfigFetchHandler$$Lambda$1 implements Continuation<ConfigContainer, Task<ConfigContainer>> {

    private final ConfigFetchHandler fetchHandler;
    private final long minimumFetchIntervalInSeconds;

    public ConfigFetchHandler$$Lambda$1(ConfigFetchHandler fetchHandler, long minimumFetchIntervalInSeconds) {
        this.fetchHandler = fetchHandler;
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    @Override
    public Task<ConfigContainer> then(Task<ConfigContainer> cachedFetchTask) throws Exception {
        return fetchHandler.fetchIfCacheExpired(cachedFetchTask, minimumFetchIntervalInSeconds);
    }
}
