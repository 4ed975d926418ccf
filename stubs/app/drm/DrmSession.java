// Stand-in for the media player's DrmSession (an outside library folded into the app).
package app.drm;

public interface DrmSession {
    void release(DrmEventDispatcher eventDispatcher);
}
