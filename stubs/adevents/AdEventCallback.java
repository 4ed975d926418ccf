// Stand-in for an ad SDK's media event callback (the native ad's video events). No ads load here.
package adevents;

public interface AdEventCallback {
    void onVideoComplete();
}
