// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which needs Google's servers: the error given to onCancelled.
package com.google.firebase.database;

/** Why a listener was cancelled. */
public class DatabaseError {

    private final String message;

    /**
     * Only a message here; Firebase's errors also carry a code and details.
     */
    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
