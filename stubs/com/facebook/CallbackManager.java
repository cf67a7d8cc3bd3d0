// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-android-sdk), which needs Facebook's servers: routes activity results to the SDK's callbacks.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/** Passes an Activity's results on to the callbacks registered for their request codes. */
public interface CallbackManager {

    /** @return true when the request code belongs to a registered callback */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
