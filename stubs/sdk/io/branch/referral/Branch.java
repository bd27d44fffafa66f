// Stand-in for the Branch SDK's Branch: a session start calls back with the link the app was opened with, as
// Branch reports a link that is not its own (no Branch server here).
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Branch {

    private static Branch instance;
    private static boolean logging;

    public static void enableLogging() {
        logging = true;
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(activity);
    }

    public interface BranchReferralInitListener {

        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static class InitSessionBuilder {

        public BranchReferralInitListener callback;
        public boolean isReInitializing;
        public Uri uri;
        private final Activity activity;

        InitSessionBuilder(Activity activity) {
            this.activity = activity;
        }

        // The link is the one set in uri, else the activity's intent data.
        public void init() {
            final Uri link = uri != null ? uri : activity.getIntent() != null ? activity.getIntent().getData() : null;
            final Map<String, Object> params = new HashMap<>();
            params.put("+clicked_branch_link", false);
            if (link != null) {
                params.put("+non_branch_link", link.toString());
            }
            final JSONObject referringParams = new JSONObject(params);
            if (logging) {
                Log.d("BranchSDK", "Session " + (isReInitializing ? "re-initialized: " : "initialized: ") + referringParams);
            }
            if (callback != null) {
                callback.onInitFinished(referringParams, null);
            }
        }
    }
}
