// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: there is no push service here, so the
// registration token is made on this device (a random id, kept for the process) and handed out
// through a task that completes on the main thread.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import app.inject.LazyProvider;

import java.util.UUID;

public class FirebaseMessaging {

    // the transport factory's provider (l in the library); there is no transport here, so it stays empty
    public static LazyProvider l;

    private static FirebaseMessaging instance;

    private final Task<String> tokenTask = new Task<>();

    private FirebaseMessaging() {
        tokenTask.setResult(UUID.randomUUID().toString());
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return tokenTask;
    }
}
