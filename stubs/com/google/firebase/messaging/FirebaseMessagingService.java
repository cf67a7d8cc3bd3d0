// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which needs Google's push servers: a service that turns an incoming push intent into onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for receiving push messages. A push is delivered by starting the service with an
 * intent whose extras are the message: "from", "gcm.notification.title", "gcm.notification.body"
 * and any other String extras as data.
 */
public class FirebaseMessagingService extends Service {

    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_TITLE = "gcm.notification.title";
    private static final String EXTRA_BODY = "gcm.notification.body";

    /** Called for each message; does nothing by default. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            String from = null;
            String title = null;
            String body = null;
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!(value instanceof String)) {
                    continue;
                }
                if (EXTRA_FROM.equals(key)) {
                    from = (String) value;
                } else if (EXTRA_TITLE.equals(key)) {
                    title = (String) value;
                } else if (EXTRA_BODY.equals(key)) {
                    body = (String) value;
                } else {
                    data.put(key, (String) value);
                }
            }
            RemoteMessage.Notification notification =
                    title != null || body != null ? new RemoteMessage.Notification(title, body) : null;
            // This runs on the main thread, inside onStartCommand; Firebase calls
            // onMessageReceived on a background thread.
            onMessageReceived(new RemoteMessage(from, data, notification));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
