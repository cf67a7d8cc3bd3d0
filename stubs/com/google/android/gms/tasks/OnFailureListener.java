// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks), which ships only with Google Play services: told when a task failed.
package com.google.android.gms.tasks;

/** Called on the main thread with the reason a task failed. */
public interface OnFailureListener {

    void onFailure(Exception e);
}
