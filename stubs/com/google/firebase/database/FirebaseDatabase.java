// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which needs Google's servers: the entry point to the in-process database.
package com.google.firebase.database;

import java.util.Collections;

/** The database of this process; all its data lives in memory and is shared by every reference. */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        // Needs no initialized FirebaseApp here, unlike Firebase's getInstance.
        return INSTANCE;
    }

    /** A reference to the root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }
}
