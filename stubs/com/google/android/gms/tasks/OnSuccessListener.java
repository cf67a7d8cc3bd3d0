// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks), which ships only with Google Play services: told when a task succeeded.
package com.google.android.gms.tasks;

/** Called on the main thread with the result of a task that succeeded. */
public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
