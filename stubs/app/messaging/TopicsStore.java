// Stand-in for Firebase Messaging's TopicsStore (an outside library folded into the app): the queue
// of serialized topic operations still to send.
package app.messaging;

import java.util.ArrayDeque;

public class TopicsStore {
    public static class OperationQueue {
        public final ArrayDeque<String> items = new ArrayDeque<>();

        public void append(String item) {
            // Items are held in memory only; Firebase's queue also saves them to shared
            // preferences.
            items.add(item);
        }
    }

    public final OperationQueue queue = new OperationQueue();
}
