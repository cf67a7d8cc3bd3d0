// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth), whose sign-in flow needs Google's servers: the outcome of the sign-in screen, carried in its result intent.
package com.firebase.ui.auth;

import android.content.Intent;

import java.io.Serializable;

/** What the sign-in screen returned: the phone number signed in with, or an error. */
public class IdpResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    static final String EXTRA_IDP_RESPONSE = "extra_idp_response";

    private final String providerType;
    private final String phoneNumber;
    private final FirebaseUiException error;

    private IdpResponse(String providerType, String phoneNumber, FirebaseUiException error) {
        this.providerType = providerType;
        this.phoneNumber = phoneNumber;
        this.error = error;
    }

    static IdpResponse success(String providerType, String phoneNumber) {
        return new IdpResponse(providerType, phoneNumber, null);
    }

    static IdpResponse failure(FirebaseUiException error) {
        return new IdpResponse(null, null, error);
    }

    Intent toIntent() {
        return new Intent().putExtra(EXTRA_IDP_RESPONSE, this);
    }

    /** The response in a sign-in result intent, or null when there is none (for example after back). */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null) {
            return null;
        }
        // Read as a Serializable extra; FirebaseUI's IdpResponse is Parcelable and travels as a
        // parcelable extra.
        Object response = resultIntent.getSerializableExtra(EXTRA_IDP_RESPONSE);
        return response instanceof IdpResponse ? (IdpResponse) response : null;
    }

    /** Null when the sign-in succeeded. */
    public FirebaseUiException getError() {
        return error;
    }

    @Override
    public String toString() {
        return error == null
                ? "IdpResponse{providerType='" + providerType + "', phoneNumber='" + phoneNumber + "'}"
                : "IdpResponse{error=" + error.getErrorCode() + ": " + error.getMessage() + "}";
    }
}
