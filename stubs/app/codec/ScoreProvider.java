// Stand-in for the media codec utilities' ScoreProvider (an outside library folded into the app):
// scores a decoder for a format.
package app.codec;

public interface ScoreProvider {
    int checkWithHandler(Object codecInfo);
}
