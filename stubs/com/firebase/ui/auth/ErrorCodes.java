// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth), whose sign-in flow needs Google's servers: the error codes a sign-in can end with.
package com.firebase.ui.auth;

/** Codes returned by {@link FirebaseUiException#getErrorCode()}. */
public final class ErrorCodes {

    public static final int UNKNOWN_ERROR = 0;
    public static final int NO_NETWORK = 1;

    private ErrorCodes() {
    }
}
