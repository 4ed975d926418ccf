/*
 * An AdAction that captures every argument needed to attach an ad view and replays them later. The
 * constructor only stores the values, and execute passes them unchanged to SpotAdView.attachTo.
 */
package ads;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import config.AdConfig;
import listeners.AdListenerHolder;

public final class LoadTask extends AdAction {
    public final SpotAdView adView;
    public final Activity activity;
    /**
     * Declared as AdAction but always holds the AdConfig passed to the constructor, so the cast
     * back to AdConfig in execute holds.
     */
    public final AdAction config;
    public final Point point;
    public final boolean fullScreen;
    /**
     * Likewise always holds the FrameLayout passed to the constructor.
     */
    public final ViewGroup container;
    public final AdListenerHolder clickHandler;
    public final AdListenerHolder closeHandler;
    public final Boolean closeable;
    public final boolean animated;
    public final float scale;

    public LoadTask(SpotAdView adView, Activity activity, AdConfig adConfig, Point point, boolean fullScreen, FrameLayout frameLayout, AdListenerHolder clickHandler, AdListenerHolder closeHandler, Boolean closeable, boolean animated, float scale) {
        this.adView = adView;
        this.activity = activity;
        this.config = adConfig;
        this.point = point;
        this.fullScreen = fullScreen;
        this.container = frameLayout;
        this.clickHandler = clickHandler;
        this.closeHandler = closeHandler;
        this.closeable = closeable;
        this.animated = animated;
        this.scale = scale;
    }

    @Override
    public final void execute() {
        // closeable is unboxed here, so a null closeable given to the constructor throws
        // NullPointerException when execute runs.
        this.adView.attachTo(this.activity, (AdConfig) this.config, this.point, this.fullScreen, (FrameLayout) this.container, this.clickHandler, this.closeHandler, this.closeable.booleanValue(), this.animated, this.scale);
    }
}
