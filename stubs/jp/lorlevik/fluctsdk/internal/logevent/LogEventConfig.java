// Stand-in for jp.lorlevik.fluctsdk.internal.logevent.LogEventConfig, a part of the Lorlevik ad SDK that is not in the tree: what sends a native ad's log events.
package jp.lorlevik.fluctsdk.internal.logevent;

public interface LogEventConfig {
    void sendEvent(LogEvent2 event);
}
