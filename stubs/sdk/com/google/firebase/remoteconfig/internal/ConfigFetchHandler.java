// Stand-in for Firebase remote config's ConfigFetchHandler. The server is replaced by a local JSON file of
// key/values named by the system property "remoteconfig.file"; without it a fetch brings nothing.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetchHandler {

    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12 * 60 * 60;
    public static final String CONFIG_FILE_PROPERTY = "remoteconfig.file";

    public final Executor executor;
    public final ConfigCacheClient fetchedConfigsCache;
    public final ConfigMetadataClient frcMetadata;

    public ConfigFetchHandler(Executor executor, ConfigCacheClient fetchedConfigsCache, ConfigMetadataClient frcMetadata) {
        this.executor = executor;
        this.fetchedConfigsCache = fetchedConfigsCache;
        this.frcMetadata = frcMetadata;
    }

    // Fetches unless the last fetch is younger than the minimum interval; gives the fetched config, or null.
    Task<ConfigContainer> fetchIfCacheExpired(Task<ConfigContainer> cachedFetchTask, long minimumFetchIntervalInSeconds) throws IOException, JSONException {
        final ConfigContainer cached = cachedFetchTask.getResult();
        if (cached != null && cached.fetchTime.getTime() + minimumFetchIntervalInSeconds * 1000 > System.currentTimeMillis()) {
            return Tasks.forResult(cached);
        }
        final String file = System.getProperty(CONFIG_FILE_PROPERTY);
        if (file == null) {
            return Tasks.forResult(null);
        }
        final JSONObject configs = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        // The premium flag is never served: the YouTube gate stays in force.
        configs.remove("enabled_auto_premium_3");
        return fetchedConfigsCache.put(new ConfigContainer(configs, new Date(), new JSONArray(), new JSONObject()));
    }
}
