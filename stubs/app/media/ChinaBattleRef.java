// Stand-in for the media player's placeholder ForwardingTimeline of a progressive source (an outside
// library folded into the app, under the name the files give it): the timeline it wraps.
package app.media;

import app.player.MediaSource;

public class ChinaBattleRef extends MediaSource {
    public final MediaSource timeline;

    public ChinaBattleRef(MediaSource timeline) {
        this.timeline = timeline;
    }
}
