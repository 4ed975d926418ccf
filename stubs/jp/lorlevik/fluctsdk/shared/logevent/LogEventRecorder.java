// Stand-in for jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder, a part of the Lorlevik ad SDK that is not in the tree: keeps the SDK's log events, one instance per process. The SDK's log server is not reachable here, so the events stay in memory (the latest 100).
package jp.lorlevik.fluctsdk.shared.logevent;

import android.content.Context;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LogEventRecorder {
    private static final int MAX_EVENTS = 100;
    private static LogEventRecorder instance;

    private final LinkedList<LogEvent> events = new LinkedList<>();

    public static synchronized LogEventRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new LogEventRecorder();
        }
        return instance;
    }

    public synchronized void addEvent(LogEvent event) {
        events.add(event);
        if (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
    }

    public synchronized List<LogEvent> getEvents() {
        return new ArrayList<>(events);
    }
}
