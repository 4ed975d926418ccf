// Stand-in for the media player's TransferListener (an outside library folded into the app).
package app.upstream;

public interface TransferListener {
}
