// Stand-in for Firebase Cloud Messaging FirebaseMessaging: its token comes from FirebaseInstanceId (field iid).
package com.google.firebase.messaging;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    public final FirebaseInstanceId iid = new FirebaseInstanceId();

    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }
}
