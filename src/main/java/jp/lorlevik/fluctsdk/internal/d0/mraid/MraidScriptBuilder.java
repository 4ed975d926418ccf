/*
 * Builds one-line JavaScript calls on window.mraidbridge that push ad state into the creative.
 * Each method concatenates its arguments into the call text. String arguments are wrapped in
 * single quotes. Only the screen size is converted from pixels to dp through the DensityConverter,
 * and every other number is written as given.
 */
package jp.lorlevik.fluctsdk.internal.d0.mraid;

import androidx.annotation.NonNull;

import jp.lorlevik.fluctsdk.internal.ad.DensityConverter;
import jp.lorlevik.fluctsdk.internal.d0.visibility.ViewSize;

public class MraidScriptBuilder {
    public final DensityConverter host;

    public MraidScriptBuilder(DensityConverter densityConverter) {
        this.host = densityConverter;
    }

    @NonNull
    public String createReadyEventScript() {
        return "window.mraidbridge.notifyReadyEvent();";
    }

    @NonNull
    public String createSetDefaultPositionScript(float width, float height) {
        // Floats are printed through string concatenation, so 320 and 50 become
        // "setDefaultPosition(0,0,320.0,50.0);"; x and y are always 0.
        return "window.mraidbridge.setDefaultPosition(0,0," + width + "," + height + ");";
    }

    @NonNull
    public String createSetCurrentPositionScript(float width, float height) {
        return "window.mraidbridge.setCurrentPosition(0,0," + width + "," + height + ");";
    }

    @NonNull
    public String createSetStateScript(String state) {
        return "window.mraidbridge.setState('" + state + "');";
    }

    @NonNull
    public String createSetExposureScript(int viewability) {
        // Exposure is a percentage from 0 to 100; for example -1 or 101 throws before any script
        // is built.
        if (viewability < 0 || viewability > 100) {
            throw new IllegalArgumentException("Invalid viewability value detected.");
        }
        return "window.mraidbridge.setExposure(" + viewability + ");";
    }

    @NonNull
    public String createNativeCallCompleteScript(String commandId) {
        return "window.mraidbridge.nativeCallComplete('" + commandId + "');";
    }

    @NonNull
    public String createSetEnvScript(String sdkVersion, String hostAppVersion, String hostAppId, boolean isInline, boolean isDebug) {
        // The flags become bare JavaScript literals, so isInline true and isDebug false end the
        // call with ",true,false);".
        return "window.mraidbridge.setEnv("
                + "'" + sdkVersion + "'" + ","
                + "'" + hostAppVersion + "'" + ","
                + "'" + hostAppId + "'" + ","
                + (isInline ? "true" : "false") + ","
                + (isDebug ? "true" : "false")
                + ");";
    }

    @NonNull
    public String createSetScreenSizeScript(ViewSize screenSize) {
        // screenSize is dereferenced and must not be null, even though DisplaySizeProvider can
        // return null; both sides go through pxToDp first.
        return "window.mraidbridge.setScreenSize("
                + host.pxToDp(screenSize.width) + ","
                + host.pxToDp(screenSize.height)
                + ");";
    }

    @NonNull
    public String createSetIsViewableScript(boolean isViewable) {
        return "window.mraidbridge.setIsViewable(" + (isViewable ? "true" : "false") + ");";
    }

    @NonNull
    public String createSetMaxSizeScript(float maxWidth, float maxHeight) {
        // Unlike the position scripts, these arguments are separated by a comma and a space.
        return "window.mraidbridge.setMaxSize(" + maxWidth + ", " + maxHeight + ");";
    }
}
