// Stand-in for Firebase Messaging's TopicsSubscriber (an outside library folded into the app). It
// keeps the queued operations and their tasks; there is no messaging service here to send them to,
// so a sync never starts and the tasks stay pending, as they do offline.
package app.messaging;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import app.tasks.TaskCompletionSource;

public class TopicsSubscriber {
    public final TopicsStore store;
    public final Map<String, ArrayDeque<TaskCompletionSource>> pendingOperations = new HashMap<>();
    public boolean syncScheduledOrRunning;

    public TopicsSubscriber(TopicsStore store) {
        this.store = store;
    }

    public void addPendingOperation(TopicOperation operation, TaskCompletionSource completion) {
        synchronized (pendingOperations) {
            ArrayDeque<TaskCompletionSource> tasks = pendingOperations.get(operation.serialized);
            if (tasks == null) {
                tasks = new ArrayDeque<>();
                pendingOperations.put(operation.serialized, tasks);
            }
            tasks.add(completion);
        }
    }

    public void syncIfNeeded() {
        synchronized (store) {
            if (store.queue.items.isEmpty() || syncScheduledOrRunning) {
                return;
            }
        }
        android.util.Log.d("FirebaseMessaging", "No messaging service here; topic operations stay queued");
    }
}
