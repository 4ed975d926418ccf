/*
 * Builds and recycles the publisher's native ad layout: getView inflates the binder's base layout
 * once, tags it, and looks up each optional child by the binder's ids, while later calls return
 * the same container detached from its old parent. bindContent and addMediaContent then fill the
 * found children from an ad content object, and clearViews resets them so the holder can show
 * another ad. A child field stays null when the binder gives no id for it, and every fill and
 * clear step skips null fields.
 */
package jp.lorlevik.fluctsdk.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.lorlevik.fluctsdk.LorlevikNativeAdAdchoiceView;
import jp.lorlevik.fluctsdk.LorlevikNativeAdContent;
import jp.lorlevik.fluctsdk.LorlevikNativeAdIconView;
import jp.lorlevik.fluctsdk.LorlevikNativeAdMediaView;
import jp.lorlevik.fluctsdk.LorlevikViewBinder;

public class NativeAdViewHolder {

    public View containerView;
    public TextView descriptionView;
    public LorlevikNativeAdIconView iconView;
    public Button ctaView;
    public TextView productNameView;
    public TextView advertiserNameView;
    public LorlevikNativeAdAdchoiceView adchoiceView;
    public LorlevikNativeAdMediaView mediaView;
    public TextView titleView;
    public ImageView mainImageView;

    public final LorlevikViewBinder binder;

    /**
     * The binder is fixed per holder; its layout and ids decide which fields getView can fill.
     */
    public NativeAdViewHolder(LorlevikViewBinder binder) {
        this.binder = binder;
    }

    /**
     * Returns new or memoized view tree for this ad.
     */
    public View getView(ViewGroup parent, Context context, LorlevikNativeAdContent.AdType type, LayoutInflater inflater) {
        // Image ads get a new ImageView on every call, replacing any earlier one, so
        // addMediaContent receives a fresh, unparented main image view.
        if (type == LorlevikNativeAdContent.AdType.IMAGE) {
            createMainImageView(context);
        }

        // Clean up old views.
        if (!(parent instanceof AdapterView)) {
            removeContainerViews(parent);
        }

        if (containerView == null) {
            // New view tree.
            final View createdView = inflateContainer(parent, binder, inflater);
            containerView = createdView;
            bindViews(createdView);
            return createdView;
        } else {
            // Reuse.
            final ViewGroup parentView = (ViewGroup) containerView.getParent();
            if (parentView != null) {
                parentView.removeView(containerView);
            }
            return containerView;
        }
    }

    public final View inflateContainer(
            ViewGroup parent,
            LorlevikViewBinder binder,
            LayoutInflater inflater
    ) {
        // attachToRoot is false: parent only supplies layout params, and the caller adds the view
        // itself.
        View createdView = inflater.inflate(binder.getBaseLayoutId(), parent, false);
        // removeContainerViews looks for this tag when the layout is shown again in a plain
        // parent.
        createdView.setTag("LORLEVIK_NATIVE_AD_CONTAINER_VIEW");
        return createdView;
    }

    /**
     * Does nothing when the layout has no media slot. Image ads add the main ImageView made in
     * getView; other ad types add the content's video view centred and wrapped to its own size.
     */
    public void addMediaContent(LorlevikNativeAdContent content) {
        if (mediaView != null) {
            if (content.getAdType() == LorlevikNativeAdContent.AdType.IMAGE) {
                mediaView.addView(mainImageView);
            } else {
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                params.gravity = Gravity.CENTER;

                mediaView.addView(content.getVideoView(), params );
            }
        }
    }

    public final void createMainImageView(Context context) {
        final ImageView imageView = new ImageView(context);
        // FIT_CENTER with adjustViewBounds keeps the image's aspect ratio and lets the view's
        // bounds follow it.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        mainImageView = imageView;
    }

    /**
     * Only ids the binder provides are looked up; an id that is absent from the layout also leaves
     * its field null.
     */
    public final void bindViews(View view) {
        if (binder.getTitleId() != null) {
            titleView = view.findViewById(binder.getTitleId());
        }
        if (binder.getDescriptionId() != null) {
            descriptionView = view.findViewById(binder.getDescriptionId());
        }
        if (binder.getIconId() != null) {
            iconView = view.findViewById(binder.getIconId());
        }
        if (binder.getCallToActionLabelId() != null) {
            ctaView = view.findViewById(binder.getCallToActionLabelId());
        }
        if (binder.getProductNameId() != null) {
            productNameView = view.findViewById(binder.getProductNameId());
        }
        if (binder.getAdvertiserNameId() != null) {
            advertiserNameView = view.findViewById(binder.getAdvertiserNameId());
        }
        if (binder.getAdchoiceId() != null) {
            adchoiceView = view.findViewById(binder.getAdchoiceId());
        }
        if (binder.getMainMediaLayoutId() != null) {
            mediaView = view.findViewById(binder.getMainMediaLayoutId());
        }
    }

    /**
     * Sets text only; images and media are filled separately through image loading and
     * addMediaContent.
     */
    public void bindContent(LorlevikNativeAdContent content) {
        if (titleView != null) {
            titleView.setText(content.getTitle());
        }
        if (descriptionView != null) {
            descriptionView.setText(content.getDescription());
        }
        if (ctaView != null) {
            ctaView.setText(content.getCallToActionLabel());
        }
        if (productNameView != null) {
            productNameView.setText(content.getProductName());
        }
        if (advertiserNameView != null) {
            advertiserNameView.setText(content.getAdvertiserName());
        }
    }

    public LorlevikNativeAdAdchoiceView getAdchoiceView() {
        return adchoiceView;
    }

    /**
     * Checks direct children only and removes those carrying the container tag.
     */
    public final void removeContainerViews(ViewGroup view) {
        // Remove old container views.
        for (int i = 0; i < view.getChildCount(); i++) {
            View subview = view.getChildAt(i);
            if ("LORLEVIK_NATIVE_AD_CONTAINER_VIEW".equals(subview.getTag())) {
                view.removeView(subview);
            }
        }
    }

    /**
     * Blanks text, drops images and click listeners and empties the media slot so a recycled
     * layout shows nothing of the previous ad; the field references are kept so the next bind
     * reuses the same views.
     */
    public void clearViews() {
        if (titleView != null) {
            titleView.setText("");
            titleView.setOnClickListener(null);
        }
        if (descriptionView != null) {
            descriptionView.setText("");
        }
        if (iconView != null) {
            iconView.setImageDrawable(null);
            iconView.setOnClickListener(null);
        }
        if (ctaView != null) {
            ctaView.setText("");
            ctaView.setOnClickListener(null);
        }
        if (productNameView != null) {
            productNameView.setText("");
            productNameView.setOnClickListener(null);
        }
        if (advertiserNameView != null) {
            advertiserNameView.setText("");
        }
        if (adchoiceView != null) {
            adchoiceView.setImageDrawable(null);
            adchoiceView.setOnClickListener(null);
        }
        if (mediaView != null) {
            mediaView.removeAllViews();
        }
    }

    public Button getCtaView() {
        return ctaView;
    }

    public LorlevikNativeAdIconView getIconView() {
        return iconView;
    }

    public TextView getProductNameView() {
        return productNameView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getMainImageView() {
        return mainImageView;
    }

    /**
     * Names the slot an image load targets; NativeAdManager uses it to pick the failure log event
     * and to report success only for the main image.
     */
    public enum ImageType {
        ICON,
        ADCHOICE,
        MAIN_IMAGE,
        ;
    }
}
