// Stand-in for Play Services' OnCompleteListener: called on the main thread when a stand-in Task
// completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
