// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which needs Google's servers: a location in the in-process tree that can be written.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;

/** A location in the database. */
public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, -1);
    }

    /** A reference below this one; {@code path} may hold several segments separated by '/'. */
    public DatabaseReference child(String path) {
        return new DatabaseReference(Repo.join(this.path, Repo.split(path)));
    }

    /** A new child with a unique key that sorts after every earlier push key. Writes nothing. */
    public DatabaseReference push() {
        return child(Repo.nextPushKey());
    }

    /** The last segment of the path, or null for the root. */
    public String getKey() {
        return key();
    }

    /**
     * Writes each value at its relative path in one step (a null value removes it), then posts the
     * events of every listener whose data changed.
     */
    public void updateChildren(Map<String, Object> update) {
        if (update == null) {
            throw new NullPointerException("Can't pass null for argument 'update' in updateChildren()");
        }
        // Returns nothing here, where Firebase returns a Task<Void>; the write is applied and its
        // events posted at once, with no server to confirm it.
        Repo.update(path, update);
    }
}
