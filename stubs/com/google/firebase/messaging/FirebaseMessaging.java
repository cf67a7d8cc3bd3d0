// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which needs Google's push servers: keeps the set of subscribed topics, and delivers a push sent to this device's token.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Topic subscriptions of this app, kept in memory. */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private final Set<String> topics = new HashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        synchronized (topics) {
            // Topics are kept only in this set, and deliver never reads it, so a push sent to a
            // topic reaches no one here, unlike Firebase's server-side subscription.
            topics.add(checkTopic(topic));
        }
    }

    public void unsubscribeFromTopic(String topic) {
        synchronized (topics) {
            topics.remove(checkTopic(topic));
        }
    }

    private static String checkTopic(String topic) {
        if (topic == null || !topic.matches("[a-zA-Z0-9_.~%-]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        return topic;
    }

    /**
     * Push servers' side: delivers a push sent to a device's token. When the token is this device's
     * (the Instance ID stand-in's), the app's messaging service gets it on the main thread as the
     * MESSAGING_EVENT intent, with "from", the notification's title and body, and the data. A push
     * for another device's token, or one sent in a process that runs no app (a server on its own),
     * goes nowhere.
     */
    public static void deliver(String token, String from, String title, String body, Map<String, String> data) {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return;
        }
        if (app == null || !FirebaseInstanceId.getInstance().getToken().equals(token)) {
            return;
        }
        Intent push = new Intent(MESSAGING_EVENT).setPackage(app.getPackageName()).putExtra("from", from)
                .putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", body);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            push.putExtra(entry.getKey(), entry.getValue());
        }
        // Only the one service that the package manager resolves for the MESSAGING_EVENT intent
        // gets the push.
        ResolveInfo service = app.getPackageManager().resolveService(push, 0);
        if (service != null) {
            push.setClassName(app, service.serviceInfo.name);
            new Handler(Looper.getMainLooper()).post(() -> app.startService(push));
        }
    }
}
