package jp.lorlevik.fluctsdk;

/**
 * Stand-in for the Lorlevik ad SDK's BidLift fullscreen video starter: only its listener, through
 * which the starters of rewarded videos and video interstitials report. Ads load nothing here.
 */
public final class BidLiftFullscreenVideoStarter {

    private BidLiftFullscreenVideoStarter() {
    }

    public interface Listener {
        void onLoad();

        void onFailedToLoad(String adspotId, LorlevikErrorCode errorCode);

        void onStarted();

        void onOpened();

        void onShouldReward();

        void onClicked();

        void onFailedToPlay(String adspotId, LorlevikErrorCode errorCode);

        void onClosed();
    }
}
