// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// The client side of the measurement service: work posted before the service is connected waits
// until it is; conditional properties are sent through it.
package tracking;

import java.util.ArrayList;
import java.util.List;

public final class ServiceConnector {
    private final ShopScreen owner;
    private final List<Runnable> waiting = new ArrayList<>();
    public final List<TriggerRecord> sentRecords = new ArrayList<>();
    public ServiceConnectionInfo connectionInfo;
    private int retries;

    ServiceConnector(ShopScreen owner) {
        this.owner = owner;
    }

    public void requireMainThread() {
        owner.session.requireMainThread();
    }

    public void checkInitialized() {
        ShopScreen.checkReady(owner.logger);
    }

    public EventLogger log() {
        return owner.logger;
    }

    public boolean isConnected() {
        return connectionInfo != null;
    }

    public ImageButtonClickListener createListener(boolean forUpload) {
        return new ImageButtonClickListener(owner.appId);
    }

    public void post(Runnable task) {
        if (isConnected()) {
            owner.session.post(task);
            return;
        }
        waiting.add(task);
    }

    public void submitRecord(final TriggerRecord record) {
        post(() -> sentRecords.add(record));
    }

    // 接続できたので、待っていた仕事を流す
    public void registerService() {
        List<Runnable> tasks = new ArrayList<>(waiting);
        waiting.clear();
        for (Runnable task : tasks) {
            owner.session.post(task);
        }
    }

    public void startRetry() {
        retries = 0;
    }
}
