/*
 * Runs a callback once per burst of kick calls. Each kick starts a pooled task. The first task to
 * take the lock sleeps for timeInMillis and then reports. Kicks that arrive while it sleeps find
 * the lock taken and do nothing.
 */
package jp.lorlevik.fluctsdk.eventlogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

class Debouncer {
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final ReentrantLock lock = new ReentrantLock(true);
    private final long timeInMillis;
    private final Debouncer.IDebounced debounced;

    public Debouncer(long timeInMillis, Debouncer.IDebounced debounced) {
        this.timeInMillis = timeInMillis;
        this.debounced = debounced;
    }

    public void kick() {
        this.threads.execute(new Runnable() {
            @Override
            public void run() {
                // tryLock fails while another task is sleeping, so that kick is dropped. For
                // example, kicks at 0, 10 and 50 ms with a 100 ms window give one callback near
                // 100 ms.
                if (Debouncer.this.lock.tryLock()) {
                    InterruptedException interruption = null;

                    try {
                        Thread.sleep(Debouncer.this.timeInMillis);
                    } catch (InterruptedException e) {
                        interruption = e;
                    } finally {
                        // The lock is released before the callback, so a kick made during or after
                        // the callback opens a new window.
                        Debouncer.this.lock.unlock();
                    }

                    // interruption is null after a full sleep. An interrupted sleep still ends the
                    // window and passes the exception on.
                    Debouncer.this.debounced.debounced(interruption);
                }
            }
        });
    }

    public interface IDebounced {
        void debounced(InterruptedException e);
    }
}
