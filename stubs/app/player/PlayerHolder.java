// Stand-in for the media player's internal component listener (an outside library folded into the
// app): it reaches the player's current media metadata.
package app.player;

public class PlayerHolder {
    public final Player player;

    public PlayerHolder(Player player) {
        this.player = player;
    }

    public static class Player {
        public MediaMetadata mediaMetadata;
    }
}
