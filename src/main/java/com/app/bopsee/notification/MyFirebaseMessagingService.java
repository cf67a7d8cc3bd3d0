/*
 * Turns each incoming push into a plain text event on the default EventBus. It takes the
 * notification body when there is one and otherwise the data payload's "body" entry; a push with
 * neither is dropped.
 */
package com.app.bopsee.notification;

import android.text.TextUtils;

import com.app.bopsee.utils.PreferenceHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives pushed messages and hands their text to EventBus, where the dashboard shows it. Chat
 * pushes (data "type" "chat") are left aside while a chat is open ("onChat"): the chat shows the
 * message itself.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String text = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody()
                : remoteMessage.getData().get("body");
        boolean chat = "chat".equals(remoteMessage.getData().get("type"));
        // The flag is read fresh from settings on each push, so a change to onChat takes effect on
        // the very next one. Non-chat pushes with text are always posted.
        if (TextUtils.isEmpty(text) || (chat && new PreferenceHelper(this, "BopseeConfigs").getBoolean("onChat", false))) {
            return;
        }
        // Posted as a bare String, so only subscribers to String events receive it.
        EventBus.getDefault().post(text);
    }
}
