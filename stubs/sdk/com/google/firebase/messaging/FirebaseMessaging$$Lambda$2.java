// Stand-in for Firebase Cloud Messaging's synthetic lambda of getToken: the instance id result's token.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

public final class FirebaseMessaging$$Lambda$2 implements Continuation<InstanceIdResult, String> {

    public static final FirebaseMessaging$$Lambda$2 $instance = new FirebaseMessaging$$Lambda$2();

    @Override
    public String then(Task<InstanceIdResult> task) {
        return task.getResult().getToken();
    }
}
