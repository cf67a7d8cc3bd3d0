// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which needs Google's servers: a location (and optional limitToLast window) to listen to.
package com.google.firebase.database;

import java.util.Collections;
import java.util.List;

/**
 * A path plus an optional limit. Two queries built the same way are equal, so a listener added on
 * one can be removed through the other.
 */
public class Query {

    final List<String> path;
    /** Number of last children seen, or -1 for no limit. */
    final int limit;

    Query(List<String> path, int limit) {
        this.path = Collections.unmodifiableList(path);
        this.limit = limit;
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Fires onChildAdded for each current child (posted), then child events as writes happen. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Repo.add(new Repo.ChildRegistration(this, listener));
        return listener;
    }

    /** Fires onDataChange with the current value (posted), then after every write that changes it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Repo.add(new Repo.ValueRegistration(this, listener));
        return listener;
    }

    /** Fires onDataChange once with the current value (posted). */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Repo.addSingle(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        Repo.remove(this, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        Repo.remove(this, listener);
    }

    /** A query that sees only the last {@code limit} children by key. */
    public Query limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        // A second call replaces the earlier limit here; Firebase throws when the query already
        // has a limit.
        return new Query(path, limit);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Query)) {
            return false;
        }
        Query other = (Query) o;
        return limit == other.limit && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path.hashCode() * 31 + limit;
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path) + (limit >= 0 ? " (limitToLast " + limit + ")" : "");
    }
}
