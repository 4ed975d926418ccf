// Stand-in for the media player's display helper (obfuscated internals folded into the game): tells
// a listener the default display, and stops.
package app.requests;

import app.media.TaggedAction;

public interface DisplayCallback {
    void applyDisplay(TaggedAction listener);

    void onReset();
}
