// Stand-in for Open Measurement's registry of open ad sessions (obfuscated internals folded into
// the game). No ad measurement runs here, so nothing adds a session to it.
package app.registry;

import app.tracking.TrackedSession;

import java.util.ArrayList;

public class SessionRegistry {
    public static SessionRegistry instance = new SessionRegistry();

    public final ArrayList<TrackedSession> sessions = new ArrayList<>();
}
