// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which needs Google's servers: receives a location's whole value.
package com.google.firebase.database;

/** Receives the value at a location: once on attach, then after each change (on the main thread). */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    /**
     * Repo never calls this, so no listener here is ever cancelled.
     */
    void onCancelled(DatabaseError databaseError);
}
