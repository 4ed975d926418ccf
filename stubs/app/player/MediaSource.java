// Stand-in for the media player's Timeline (an outside library folded into the app, under the name
// the files give it): what a media source publishes.
package app.player;

public abstract class MediaSource {
}
