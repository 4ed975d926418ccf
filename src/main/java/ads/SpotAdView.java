/*
 * Base state machine for a spot ad view that tracks placement identifiers, counters and a list of
 * AdOverlay items. tryLoad uses the current state to either mark the view ready or start a
 * background FetchTask, with a LoadWatchTask watching its Future. setState records the new state
 * and, on reaching 3, fires and then discards every queued listener. findAvailableItem picks a
 * usable item, and checkRefresh restarts loading once the refresh deadline has passed. Listener
 * work is posted to a Handler created in the constructor, and dispatcher is a kind 1
 * AdEventDispatcher bound to this view.
 */
package ads;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import app.task.TaskRunner;
import config.AdConfig;
import fetch.FetchTask;
import logging.AdLogger;
import monitor.LoadWatchTask;
import org.json.JSONException;
import org.json.JSONObject;
import params.AdListenerHolder;
import util.StringHelper;

public abstract class SpotAdView {

    public String trackingId;
    public int sequence;
    public String spotViewUrl;
    public AdPlacement style = null;
    public Date lastShowTime;
    public Date lastLoadTime;
    public AdAction listener;
    public AdAction fallbackListener;
    public String requestId;
    public String placeId;
    public String mediaId;
    public String sessionId;
    /**
     * volatile so that a state written on one thread, such as the executor threads started by
     * tryLoad, is visible to readers on other threads.
     */
    public volatile int state;
    public int viewCount;
    public int clickCount;
    public int closeCount;
    public int refreshTime;
    public boolean sdkRefresh;
    public int requestCount;
    public int failCount;
    public int errorTimes;
    public Date refreshDeadline;
    /**
     * Raw list of AdOverlay; the loops cast each element, so an element of any other type throws.
     */
    public final ArrayList items;
    public final AtomicBoolean loading;
    public final AtomicBoolean destroyed;
    /**
     * Listeners waiting for state 3; the copy-on-write list lets setState iterate over it while
     * other threads add to it.
     */
    public final CopyOnWriteArrayList listeners;
    public final AdEventDispatcher dispatcher;

    /**
     * Builds a response JSON string whose result object carries the placement IDs, the test flag,
     * optional icon and native parameters, refresh settings and showType, and sets status to
     * succeed. Any JSONException becomes AdLoadException(3).
     */
    public final String buildResultJson(AdListenerHolder iconEventsHolder, AdListenerHolder nativePropertiesHolder, Boolean forceRefresh) throws AdLoadException {
        JSONObject root = AdUtils.newResponse();
        try {
            JSONObject result = root.getJSONObject("result");
            result.put("pid", this.placeId);
            result.put("mid", this.mediaId);
            result.put("sid", this.sessionId);
            // testMode is a Boolean object here and is stored as its text, "true" or "false".
            result.put("test", AdSettings.instance.testMode.toString());
            if (iconEventsHolder != null) {
                result.put("iconParams", AdListenerHolder.defaultIconParams());
            }

            if (nativePropertiesHolder != null) {
                JSONObject nativeParams = new JSONObject();
                try {
                    nativeParams.put("requestAdCount", 1);
                }
                catch (JSONException e) {
                    e.getMessage();
                    AdLogger.error("NativeAdParams data to ad view data create.", "parse");
                    throw new AdLoadException(3);
                }

                result.put("nativeAdParams", nativeParams);
            }

            // true sends refreshTime 0 in place of the view's configured refreshTime.
            if (forceRefresh) {
                result.put("refreshTime", 0);
            }
            else {
                result.put("refreshTime", this.refreshTime);
            }

            result.put("sdkRefresh", this.sdkRefresh);
            result.put("spotViewUrl", this.spotViewUrl);
            result.put("showType", this.style);
            root.put("status", "succeed");
        }
        catch (JSONException e) {
            e.getMessage();
            AdLogger.error("Spot data to ad view data create.", "parse");
            throw new AdLoadException(3);
        }

        return root.toString();
    }

    public SpotAdView() {
        this.state = 1;
        this.style = null;
        this.startTime = null;
        this.placeId = "";
        this.mediaId = "";
        this.sessionId = "";
        this.viewCount = 0;
        this.clickCount = 0;
        this.closeCount = 0;
        this.refreshTime = 0;
        this.sdkRefresh = false;
        this.requestCount = 0;
        this.failCount = 0;
        this.errorTimes = 0;
        this.refreshDeadline = null;
        this.destroyed = new AtomicBoolean(false);
        this.listener = null;
        this.items = new ArrayList();
        this.loading = new AtomicBoolean();
        this.listeners = new CopyOnWriteArrayList();
        // new Handler() binds to the calling thread's Looper, so the view must be constructed on a
        // thread that has one, normally the main thread.
        this.handler = new Handler();
        // The dispatcher receives this before the constructor finishes; at this point it only
        // stores the reference.
        this.dispatcher = new AdEventDispatcher(this, 1);
    }

    public Date startTime;
    public final Handler handler;

    public abstract boolean isReady();

    public abstract void refreshView();

    public abstract void attachTo(Activity activity, AdConfig config, Point point, boolean portrait, FrameLayout container, AdListenerHolder iconHolder, AdListenerHolder nativeHolder, boolean centered, boolean refresh, float scale);

    public final void setState(int newState) {
        AdLogger.debug(null);
        // Entering state 6 stamps startTime with the current time before the state changes.
        if (newState == 6) {
            this.startTime = new Date();
        }

        this.state = newState;
        // Reaching state 3 calls onLoaded on each queued listener in order and then empties the
        // queue, so each is notified once; in any other state listeners stay queued.
        if (3 == newState && this.listeners.size() > 0) {
            for (Object obj : this.listeners) {
                ((AdAction) obj).onLoaded();
            }

            this.listeners.clear();
        }

        AdLogger.debug(null);
    }

    public final void postListeners(AdAction listener, ArrayList list) {
        if (listener != null) {
            // Both post methods do nothing for a null listener; otherwise the work runs later on
            // the handler's thread.
            this.handler.post(new TaskRunner(listener, 17, list));
        }
    }

    public final void postListener(AdAction listener) {
        if (listener != null) {
            this.handler.post(new CallbackTask(listener, 0));
        }
    }

    public final void tryLoad() {
        // The state is translated through StringHelper.ordinal and EnumSwitchMap.adTypeMap; mapped
        // values other than 1, 2 and 3 do nothing.
        switch (EnumSwitchMap.adTypeMap[StringHelper.ordinal(this.state)]) {
            case 3: {
                this.setState(3);
                return;
            }
            case 1: 
            case 2: {
                this.setState(2);
                Future future = Executors.newCachedThreadPool().submit(new FetchTask(this, 3));
                // The watch task receives the Future of the fetch submitted just above, together
                // with this view.
                Executors.newCachedThreadPool().submit(new LoadWatchTask(this, future, this, 17));
            }
        }
    }

    public final AdOverlay findAvailableItem() {
        AdOverlay firstAvailable = null;
        for (Object obj : this.items) {
            AdOverlay item = (AdOverlay) obj;
            if (item.state == 3) {
                Date now = new Date();
                // An item in state 3 whose lastLoadDate is already past is moved to state 8 and
                // skipped, so only items whose lastLoadDate is still ahead stay candidates.
                if (now.compareTo(item.lastLoadDate) > 0) {
                    item.state = 8;
                    continue;
                }

                // The candidate with the earliest lastLoadDate wins. Example: items due at +5 and
                // +2 minutes yield the +2 item, and null is returned when none qualifies.
                if (firstAvailable == null || firstAvailable.lastLoadDate.after(item.lastLoadDate)) {
                    firstAvailable = item;
                    continue;
                }
            }
        }

        return firstAvailable;
    }

    public final void checkRefresh() {
        // Without a deadline, nothing is refreshed.
        if (this.refreshDeadline == null) {
            return;
        }

        Date now = new Date();
        // Once the current time passes the deadline, the view returns to state 1, drops all items
        // and calls tryLoad to load again.
        if (now.compareTo(this.refreshDeadline) > 0) {
            this.refreshDeadline.toString();
            AdLogger.debug(null);
            this.setState(1);
            this.items.clear();
            this.tryLoad();
        }
    }
}
