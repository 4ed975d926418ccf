/*
 * Keeps a FIFO queue whose every read and write runs as a task on one single-thread executor. The
 * plain ArrayList is therefore touched by one thread at a time, and operations apply in submission
 * order. record appends and then notifies on a separate cached pool. takes removes a leading batch
 * and passes it on with a finalizer whose takeBack requeues unsent items at the front.
 */
package jp.lorlevik.fluctsdk.eventlogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class InMemoryRecorder<T> {
    private final List<T> queue = new ArrayList();
    private final ExecutorService recorder;
    private final ExecutorService recordCallbacks;
    private final IFinalizer<T> finalizer;

    public InMemoryRecorder() {
        this.recorder = Executors.newSingleThreadExecutor();
        this.recordCallbacks = Executors.newCachedThreadPool();

        this.finalizer = new IFinalizer<T>() {
            @Override
            public void takeBack(final List<T> logs) {
                // takeBack is queued as a new task. When called from inside tookCallback, it runs
                // only after the current takes task finishes.
                InMemoryRecorder.this.recorder.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (logs.size() > 0) {
                            // Inserting at index 0 keeps returned items ahead of anything recorded
                            // since, which preserves the original order.
                            InMemoryRecorder.this.queue.addAll(0, logs);
                        }
                    }
                });
            }
        };

    }

    public void record(final T log, final InMemoryRecorder.IRecordedCallback<T> callback) {
        this.recorder.execute(new Runnable() {
            @Override
            public void run() {
                InMemoryRecorder.this.queue.add(log);
                // The callback goes to another pool, so it never runs on the queue thread or
                // blocks it.
                InMemoryRecorder.this.recordCallbacks.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.recorded(log);
                    }
                });
            }
        });
    }

    public void takes(final int count, final InMemoryRecorder.ITookCallback<T> tookCallback) {
        this.recorder.execute(new Runnable() {
            @Override
            public void run() {
                // count must not be negative, or subList throws inside the task and tookCallback
                // is never called. For example, size 3 with count 10 takes all 3, and hasMore is
                // false.
                int n = Math.min(InMemoryRecorder.this.queue.size(), count);
                List<T> taken = new ArrayList(InMemoryRecorder.this.queue.subList(0, n));
                // The copy is made before clearing, because the sublist view would empty along
                // with the queue.
                InMemoryRecorder.this.queue.subList(0, n).clear();
                tookCallback.took(taken, !InMemoryRecorder.this.queue.isEmpty(), InMemoryRecorder.this.finalizer);
            }
        });
    }

    public interface IFinalizer<T> {
        void takeBack(List<T> logs);
    }

    public interface ITookCallback<T> {
        void took(List<T> logs, boolean hasMore, IFinalizer<T> finalizer);
    }

    public interface IRecordedCallback<T> {
        void recorded(T log);
    }
}
