// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which needs Google's servers: told as a task makes progress.
package com.google.firebase.storage;

/** Called on the main thread each time a task has made progress. */
public interface OnProgressListener<ProgressT> {

    void onProgress(ProgressT snapshot);
}
