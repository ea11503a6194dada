// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId; gone from the served
// Firebase libraries). The token is the served Firebase Messaging one.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The app instance's push token: getToken() gives the token Firebase Messaging has already fetched,
 * or null while it has none yet (as the old API did).
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        Task<String> token = FirebaseMessaging.getInstance().getToken();
        return token.isSuccessful() ? token.getResult() : null;
    }
}
