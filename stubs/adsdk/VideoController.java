// Stand-in for a piece of an HTML/video ad SDK folded into the code under the name it gives it; ads
// load nothing here.
// What the video ad's page asks of the player screen.
package adsdk;

public interface VideoController {
    void startVideo();

    void pauseVideo();

    void mute();

    void unmute();

    void replay();

    void skip();

    void close(String zoneKey);

    void openClickUrl(String url);

    void fail(ErrorType errorType);
}
