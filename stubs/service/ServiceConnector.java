// Stand-in for Play Core's service connection manager: the requests waiting for the service, the
// count of connections and the thread that connects.
package service;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import common.PlayLogger;

public final class ServiceConnector {
    public final Object lock = new Object();
    public final Set<Object> pendingSources = new HashSet<>();
    public final AtomicInteger connectionCount = new AtomicInteger();
    public final PlayLogger logger;
    private Handler handler;

    public ServiceConnector(PlayLogger logger) {
        this.logger = logger;
    }

    public synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("PlayCoreConnector", 10);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
