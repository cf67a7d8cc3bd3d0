// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which needs Google's servers: holds the signed-in user of this process.
package com.google.firebase.auth;

/** The signed-in user, kept in memory. */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /**
     * Lost when the process ends; Firebase Authentication keeps the signed-in user on the device
     * across restarts.
     */
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The stand-in's own method (not in the real SDK): signs in the user with this phone number,
     * as the stand-in sign-in screen (com.firebase.ui.auth.KickoffActivity) does once it is done.
     */
    public synchronized FirebaseUser signInWithPhoneNumber(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            throw new IllegalArgumentException("phoneNumber is empty");
        }
        currentUser = new FirebaseUser(phoneNumber.trim());
        return currentUser;
    }
}
