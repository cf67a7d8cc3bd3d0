// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which needs Google's servers: receives changes to a location's children.
package com.google.firebase.database;

/** Receives child events on the main thread; previousChildName is the key before the child, or null. */
public interface ChildEventListener {

    void onChildAdded(DataSnapshot dataSnapshot, String previousChildName);

    void onChildChanged(DataSnapshot dataSnapshot, String previousChildName);

    void onChildRemoved(DataSnapshot dataSnapshot);

    void onChildMoved(DataSnapshot dataSnapshot, String previousChildName);

    void onCancelled(DatabaseError databaseError);
}
