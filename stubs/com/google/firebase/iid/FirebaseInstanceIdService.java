// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which needs Google's servers: a service told that the token is there.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base class told about the token: starting the service calls {@link #onTokenRefresh()}. */
public class FirebaseInstanceIdService extends Service {

    /** Called when the token is (newly) available; does nothing by default. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start of the service calls this here, whether or not the token changed.
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
