// Stand-in for player.OptionsScreen (outside code that is not in the tree): ExoPlayer's SimpleExoPlayer, which the fullscreen video asset holder keeps for the video activity. ExoPlayer is not in this build and no fullscreen video is ever loaded, so none is made; only the type is here.
package player;

public abstract class OptionsScreen {
}
