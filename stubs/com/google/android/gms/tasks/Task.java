// Stand-in for Play Services' Task (com.google.android.gms.tasks), as far as the Firebase stand-ins
// use it: a result that is set once and handed to the listeners on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    // 何もタスクを取り消さない
    public boolean isCanceled() {
        return false;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** Completes the task as failed with the error. */
    public void setException(Exception error) {
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            exception = error;
        }
        setResult(null);
    }

    /**
     * A failed task gives null here, unlike Play Services, whose getResult throws a
     * RuntimeExecutionException wrapping the error.
     */
    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        return result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        // 完了済みなら、そのままメインスレッドに渡す
        mainHandler.post(() -> listener.onComplete(this));
        return this;
    }

    /** Sets the result once and hands the task to every waiting listener on the main thread. */
    public void setResult(TResult value) {
        List<OnCompleteListener<TResult>> waiting;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<TResult> listener : waiting) {
            mainHandler.post(() -> listener.onComplete(this));
        }
    }
}
