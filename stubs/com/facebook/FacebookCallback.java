// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-android-sdk), which needs Facebook's servers: the outcome callback of a sign-in.
package com.facebook;

/** Receives the outcome of an operation such as a sign-in. */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
