package jp.lorlevik.fluctsdk;

/**
 * Stand-in for the Lorlevik ad SDK's BidLift fullscreen video optimizer: only its listener, through
 * which the optimizers of rewarded videos and video interstitials report. Ads load nothing here.
 */
public final class BidLiftFullscreenVideoOptimizer {

    private BidLiftFullscreenVideoOptimizer() {
    }

    public interface Listener {
        void onLoaded();

        void onFailedToLoad(String adspotId, LorlevikErrorCode errorCode);

        void onStarted();

        void onOpened();

        void onShouldReward();

        void onClicked();

        void onFailedToPlay(String adspotId, LorlevikErrorCode errorCode);

        void onClosed();
    }
}
