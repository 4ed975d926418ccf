// Stand-in for the measurement library's session component (as the callers name it): its
// settings (last activity, session id, new-session flag, previous screen), its log and its event
// logger. Everything stays in memory on this device; nothing is uploaded.
package measurement;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BushoProductFragment {

    public Object owner;
    private final Settings settings = new Settings();
    private final Logger logger = new Logger();
    private final EventLogger eventLogger = new EventLogger();

    public BushoProductFragment(ShopScreen owner) {
        this.owner = owner;
    }

    public void checkOnWorker() {
    }

    public void checkInitialized() {
    }

    public Settings settings() {
        return settings;
    }

    public Logger logger() {
        return logger;
    }

    public EventLogger eventLogger() {
        return eventLogger;
    }

    public static final class Settings {
        // 30分操作がなければセッションは切れる
        static final long SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000L;

        public final LongValue lastActive = new LongValue();
        public final LongValue sessionId = new LongValue();
        public final BooleanValue newSessionFlag = new BooleanValue();
        public final StringValue previousScreen = new StringValue();

        /**
         * The 30-minute timeout is fixed in this stub, unlike Firebase Analytics, where
         * setSessionTimeoutDuration can change it from that default.
         */
        public boolean isSessionExpired(long nowMillis) {
            return nowMillis - lastActive.get() > SESSION_TIMEOUT_MILLIS;
        }
    }

    public static final class LongValue {
        private long value;

        public synchronized long get() {
            return value;
        }

        public synchronized void set(long value) {
            this.value = value;
        }
    }

    public static final class BooleanValue {
        private boolean value;

        public synchronized boolean get() {
            return value;
        }

        public synchronized void set(boolean value) {
            this.value = value;
        }
    }

    public static final class StringValue {
        private String value;

        public synchronized String get() {
            return value;
        }

        public synchronized void set(String value) {
            this.value = value;
        }
    }

    public static final class Logger {
        public final Channel verbose = new Channel();
    }

    /** One log level of the component's log, written to android.util.Log. */
    public static final class Channel {
        public void log(String message) {
            Log.v("FA", message);
        }

        public void logWith(Object value, String message) {
            Log.v("FA", message + ", " + value);
        }
    }

    /** Keeps the events and user properties logged by the session component. */
    public static final class EventLogger {
        public final List<Bundle> events = new ArrayList<>();
        public final Map<String, Object> userProperties = new HashMap<>();

        /**
         * The stub keeps only the latest value per name and ignores the timestamp and origin,
         * whereas the measurement library stores a user property with its set time and origin.
         */
        public synchronized void setUserProperty(long timestampMillis, Object value, String origin, String name) {
            userProperties.put(name, value);
        }

        public synchronized void logEvent(String origin, String name, long timestampMillis, Bundle params) {
            Bundle event = new Bundle(params);
            event.putString("_o", origin);
            event.putString("_n", name);
            event.putLong("_t", timestampMillis);
            events.add(event);
        }
    }
}
