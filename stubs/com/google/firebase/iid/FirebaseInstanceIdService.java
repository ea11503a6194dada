// Stand-in for Firebase Instance ID's token service (com.google.firebase.iid.FirebaseInstanceIdService;
// gone from the served Firebase libraries, where FirebaseMessagingService.onNewToken took its place).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service told when the instance id token changed. Nothing here rotates tokens, so onTokenRefresh
 * is only called when the system starts the service with the INSTANCE_ID_EVENT action.
 */
public class FirebaseInstanceIdService extends Service {

    /** Called when the token changed; subclasses read the new one from FirebaseInstanceId. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
