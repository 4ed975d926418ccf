// Stand-in for the media player's AnalyticsListener.EventTime (an outside library folded into the
// app).
package app.analytics;

public class EventTime {
}
