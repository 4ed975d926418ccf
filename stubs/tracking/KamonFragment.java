// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// The app-side measurement component: conditional properties, the enabled switch and the queue of
// trigger URIs to register. There is no privacy sandbox here to register them with.
package tracking;

import java.util.ArrayDeque;
import java.util.Queue;

public final class KamonFragment {
    public final Object owner;
    public boolean registering;
    public int state;
    private final TriggerStore store = new TriggerStore();
    private final Queue<BushoRepository> queue = new ArrayDeque<>();
    private final EventFactory eventFactory = new EventFactory();

    public KamonFragment(ShopScreen owner) {
        this.owner = owner;
    }

    public void requireMainThread() {
        ((ShopScreen) owner).session.requireMainThread();
    }

    public void checkInitialized() {
        ShopScreen.checkReady(store);
    }

    public EventLogger log() {
        return ((ShopScreen) owner).logger;
    }

    public TriggerStore store() {
        return store;
    }

    public Queue<BushoRepository> queue() {
        return queue;
    }

    public EventFactory eventFactory() {
        return eventFactory;
    }

    // 次のトリガーを登録する。登録先がないので失敗として記録する
    public void processQueue() {
        if (registering) {
            return;
        }
        BushoRepository next = queue.poll();
        if (next == null) {
            return;
        }
        state = 2;
        log().warningLog.logValue(next.uri, "registerTriggerAsync failed, no measurement manager. uri");
    }

    public void setEnabled(Boolean enabled, boolean fromUser) {
        requireMainThread();
        ((ShopScreen) owner).setMeasurementEnabled(enabled == null || enabled);
        log().verboseLog.logValue(enabled, "Setting app measurement enabled (FE)");
    }
}
