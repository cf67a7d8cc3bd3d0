/*
 * Whenever Firebase issues a new push token, stores it in the shared settings file, so a later
 * sign-in can send the current one.
 */
package com.app.bopsee.notification;

import com.app.bopsee.utils.PreferenceHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Keeps the push token under "fcmid", which both sign-ins send as the user's push id.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // This is the same settings file the activities use, so logout's clearAll removes this
        // token along with everything else.
        PreferenceHelper preferenceHelper = new PreferenceHelper(this, "BopseeConfigs");
        preferenceHelper.beginEdit();
        preferenceHelper.saveString("fcmid", FirebaseInstanceId.getInstance().getToken());
        preferenceHelper.commitEdits();
    }
}
