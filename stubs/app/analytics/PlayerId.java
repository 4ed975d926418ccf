// Stand-in for the media player's PlayerId (an outside library folded into the app).
package app.analytics;

public class PlayerId {
}
