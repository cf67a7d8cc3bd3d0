// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which needs Google's servers: a signed-in user.
package com.google.firebase.auth;

/** A user signed in by phone number. */
public class FirebaseUser {

    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        return "FirebaseUser{phoneNumber=" + phoneNumber + "}";
    }
}
