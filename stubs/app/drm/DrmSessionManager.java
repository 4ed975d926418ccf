// Stand-in for the media player's DrmSessionManager (an outside library folded into the app).
package app.drm;

import android.os.Looper;

import app.analytics.PlayerId;

public interface DrmSessionManager {
    void prepare();

    void setPlayer(Looper playbackLooper, PlayerId playerId);

    void release();
}
