// Stand-in for the media library's releasable piece: something that frees what it holds.
package playback;

public interface Releasable {
    void release();
}
