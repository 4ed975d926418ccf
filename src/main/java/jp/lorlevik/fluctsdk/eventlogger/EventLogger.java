/*
 * Batches logged items. schedule queues each item in an InMemoryRecorder, and its record callback
 * kicks the Debouncer. When the delay ends, onDelayed takes up to bulkSendCount items and hands
 * them to the caller's callback. Whatever the callback returns goes back to the head of the queue.
 * Another kick follows while items remain, so a backlog drains one batch per delay window.
 */
package jp.lorlevik.fluctsdk.eventlogger;

import java.util.List;

public class EventLogger<T> {
    private final InMemoryRecorder<T> recorder = new InMemoryRecorder();
    private final Debouncer debouncer;
    private final int bulkSendCount;
    private final InMemoryRecorder.IRecordedCallback<T> recordedCallback = new InMemoryRecorder.IRecordedCallback<T>() {
        @Override
        public void recorded(T log) {
            onRecorded();
        }
    };
    private final Debouncer.IDebounced delayedCallback = new Debouncer.IDebounced() {
        @Override
        public void debounced(InterruptedException e) {
            onDelayed(e);
        }
    };
    private final EventLogger.ICallback<T> callback;

    public EventLogger(long delayInMillis, ICallback<T> callback, int bulkSendCount) {
        this.debouncer = new Debouncer(delayInMillis, this.delayedCallback);
        this.callback = callback;
        this.bulkSendCount = bulkSendCount;
    }

    private void onDelayed(Exception e) {
        InMemoryRecorder<T> recorder = this.recorder;
        int bulkSendCount = this.bulkSendCount;
        recorder.takes(bulkSendCount, new InMemoryRecorder.ITookCallback<T>() {
            @Override
            public void took(List<T> logs, boolean hasMore, InMemoryRecorder.IFinalizer<T> finalizer) {
                // This runs on the recorder's single thread, so record and takes calls wait until
                // it returns. The returned list must not be null, because size is called on it.
                List<T> rest = EventLogger.this.callback.debounced(logs);
                finalizer.takeBack(rest);

                // For example, bulkSendCount 10 with 25 queued gives batches of 10, 10 and 5.
                // After the 5, hasMore is false, and if nothing came back there is no further
                // kick.
                if (rest.size() > 0 || hasMore) {
                    EventLogger.this.debouncer.kick();
                }
            }
        });
    }

    private void onRecorded() {
        this.debouncer.kick();
    }

    public void schedule(final T log) {
        this.recorder.record(log, this.recordedCallback);
    }

    public interface ICallback<T> {
        List<T> debounced(List<T> logs);
    }
}
