// Stand-in for Firebase Messaging's queued service intent (an outside library folded into the
// app): an intent and the task completed once it was handled.
package app.messaging;

import android.content.Intent;

import app.tasks.TaskCompletionSource;

public class QueuedIntent {
    public final Intent intent;
    public final TaskCompletionSource completion = new TaskCompletionSource();

    public QueuedIntent(Intent intent) {
        this.intent = intent;
    }
}
