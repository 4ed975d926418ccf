// Stand-in for the media player's Allocator (an outside library folded into the app).
package app.upstream;

public interface Allocator {
}
