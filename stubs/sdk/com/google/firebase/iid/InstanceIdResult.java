// Stand-in for Firebase InstanceIdResult.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
