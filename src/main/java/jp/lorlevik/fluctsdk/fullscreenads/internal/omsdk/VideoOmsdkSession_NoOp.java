/*
 * Null-object implementation of IVideoOmsdkSession: every method has an empty body and the class
 * keeps no state. This covers error-callback registration, lifecycle calls, playback
 * notifications, friendly obstructions and ad view registration. The initializer returns it when
 * OMSDK is disabled or no native session context could be created. The video player can therefore
 * call the same session methods in every case, without null checks or OMSDK-specific branches.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal.omsdk;

import adsession.ErrorType;
import adsession.FriendlyObstructionPurpose;

import android.view.View;

import jp.lorlevik.fluctsdk.shared.vast.ErrorContainer;

public class VideoOmsdkSession_NoOp implements IVideoOmsdkSession {
    /**
     * Registered callbacks are discarded, so this class never invokes an error callback.
     */
    @Override
    public void addErrorCallback(ErrorCallback callback) {

    }

    @Override
    public void removeErrorCallback(ErrorCallback callback) {

    }

    /**
     * Errors reported here are dropped and not forwarded anywhere.
     */
    @Override
    public void raiseError(ErrorType errorType, String message) {

    }

    @Override
    public void raiseError(ErrorType errorType, ErrorContainer error) {

    }

    @Override
    public void start() {

    }

    @Override
    public void finish() {

    }

    @Override
    public void finishWithLoadError() {
    }

    @Override
    public void notifyLoaded(boolean autoplay) {

    }

    @Override
    public void notifyPlayerStarted(float videoPlayerVolume) {
    }

    @Override
    public void notifyPlayerFirstQuartile() {
    }

    @Override
    public void notifyPlayerMidpoint() {
    }

    @Override
    public void notifyPlayerThirdQuartile() {
    }

    @Override
    public void notifyPlayerComplete() {
    }

    @Override
    public void notifyPlayerPauseByUserInteraction() {
    }

    @Override
    public void notifyPlayerResumeByUserInteraction() {
    }

    @Override
    public void notifyPlayerMute() {
    }

    @Override
    public void notifyPlayerUnmute() {
    }

    @Override
    public void notifyPlayerEnterFullscreen() {
    }

    @Override
    public void notifyPlayerExitFullscreen() {
    }

    @Override
    public void notifyPlayerSkipped() {
    }

    @Override
    public void notifyImpressionOccurred() {
    }

    @Override
    public void notifyClickthroughInteraction() {
    }

    @Override
    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose) {

    }

    @Override
    public void registerAdView(View view) {

    }
}
