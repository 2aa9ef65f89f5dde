// Stand-in for Firebase's InstanceIdResult: the push token of this install (the library is not
// served here).
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
