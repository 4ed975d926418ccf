// Stand-in for the media player's Metadata (an outside library folded into the app).
package app.metadata;

public class Metadata {
}
