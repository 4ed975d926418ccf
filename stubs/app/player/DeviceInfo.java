// Stand-in for the media player's DeviceInfo (an outside library folded into the app).
package app.player;

public class DeviceInfo {
}
