// Stand-in for the media player's Player.Listener (an outside library folded into the app): each
// callback does nothing unless a listener overrides it.
package app.player;

import java.util.List;

import app.metadata.Metadata;
import app.text.CueGroup;

public interface MessageHandler {
    default void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    default void onCues(List cues) {
    }

    default void onCues(CueGroup cueGroup) {
    }

    default void onMetadata(Metadata metadata) {
    }

    default void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }
}
