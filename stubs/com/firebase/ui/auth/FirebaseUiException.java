// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth), whose sign-in flow needs Google's servers: why a sign-in failed.
package com.firebase.ui.auth;

/** A failed sign-in, with one of the {@link ErrorCodes}. */
public class FirebaseUiException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    FirebaseUiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
