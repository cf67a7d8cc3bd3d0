// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which needs Google's servers: told when a task is paused.
package com.google.firebase.storage;

/** Called on the main thread when a task is paused. */
public interface OnPausedListener<ProgressT> {

    void onPaused(ProgressT snapshot);
}
