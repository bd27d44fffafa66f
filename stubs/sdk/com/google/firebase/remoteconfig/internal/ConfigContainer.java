// Stand-in for Firebase remote config's ConfigContainer: one set of key/values and when it was fetched.
package com.google.firebase.remoteconfig.internal;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigContainer {

    public static final Date DEFAULTS_FETCH_TIME = new Date(0L);

    public final JSONObject configsJson;
    public final Date fetchTime;

    public ConfigContainer(JSONObject configsJson, Date fetchTime, JSONArray abtExperiments, JSONObject personalizationMetadata) throws JSONException {
        this.configsJson = new JSONObject(configsJson.toString());
        this.fetchTime = fetchTime;
    }
}
