// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// A conditional user property of an app: the property and the events around it.
package tracking;

public final class TriggerRecord {
    public final String appId;
    public final String origin;
    public final TriggerCondition condition;
    public final long creationTimestamp;
    public final boolean active;
    public final String triggerEventName;
    public final TriggerEvent timedOutEvent;
    public final long triggerTimeout;
    public final TriggerEvent triggeredEvent;
    public final long timeToLive;
    public final TriggerEvent expiredEvent;

    public TriggerRecord(String appId, String origin, TriggerCondition condition, long creationTimestamp, boolean active,
            String triggerEventName, TriggerEvent timedOutEvent, long triggerTimeout, TriggerEvent triggeredEvent,
            long timeToLive, TriggerEvent expiredEvent) {
        this.appId = appId;
        this.origin = origin;
        this.condition = condition;
        this.creationTimestamp = creationTimestamp;
        this.active = active;
        this.triggerEventName = triggerEventName;
        this.timedOutEvent = timedOutEvent;
        this.triggerTimeout = triggerTimeout;
        this.triggeredEvent = triggeredEvent;
        this.timeToLive = timeToLive;
        this.expiredEvent = expiredEvent;
    }
}
