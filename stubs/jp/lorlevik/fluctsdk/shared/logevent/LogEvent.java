// Stand-in for jp.lorlevik.fluctsdk.shared.logevent.LogEvent, a part of the Lorlevik ad SDK that is not in the tree: one built log event: its fields as JSON.
package jp.lorlevik.fluctsdk.shared.logevent;

import org.json.JSONObject;

public class LogEvent {
    public final JSONObject json;

    public LogEvent(JSONObject json) {
        this.json = json;
    }

    /** The event as one line, for the debug log. */
    public String logMessage() {
        return json.toString();
    }
}
