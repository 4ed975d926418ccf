// Stand-in for the ad SDK's public native ad content (jp.lorlevik.fluctsdk.LorlevikNativeAdContent):
// the texts, image URLs and video view of one native ad, made by its Builder.
package jp.lorlevik.fluctsdk;

import android.view.View;

public class LorlevikNativeAdContent {
    public enum AdType {
        IMAGE,
        VIDEO
    }

    private final String title;
    private final String description;
    private final String iconURL;
    private final String callToActionLabel;
    private final String advertiserName;
    private final String productName;
    private final String adchoiceURL;
    private final String mainImageURL;
    private final View videoView;

    LorlevikNativeAdContent(Builder b) {
        title = b.title;
        description = b.description;
        iconURL = b.iconURL;
        callToActionLabel = b.callToActionLabel;
        advertiserName = b.advertiserName;
        productName = b.productName;
        adchoiceURL = b.adchoiceURL;
        mainImageURL = b.mainImageURL;
        videoView = b.videoView;
    }

    /** An ad with a video view is a video ad; any other is an image ad. */
    public AdType getAdType() {
        return videoView != null ? AdType.VIDEO : AdType.IMAGE;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getCallToActionLabel() {
        return callToActionLabel;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getProductName() {
        return productName;
    }

    public String getAdchoiceURL() {
        return adchoiceURL;
    }

    public String getMainImageURL() {
        return mainImageURL;
    }

    public View getVideoView() {
        return videoView;
    }

    public static class Builder {
        private final String title;
        private String description;
        private String iconURL;
        private String callToActionLabel;
        private String advertiserName;
        private String productName;
        private String adchoiceURL;
        private String mainImageURL;
        private View videoView;

        public Builder(String title) {
            this.title = title;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setIconURL(String iconURL) {
            this.iconURL = iconURL;
            return this;
        }

        public Builder setCallToActionLabel(String callToActionLabel) {
            this.callToActionLabel = callToActionLabel;
            return this;
        }

        public Builder setAdvertiserName(String advertiserName) {
            this.advertiserName = advertiserName;
            return this;
        }

        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder setAdchoiceURL(String adchoiceURL) {
            this.adchoiceURL = adchoiceURL;
            return this;
        }

        public Builder setMainImageURL(String mainImageURL) {
            this.mainImageURL = mainImageURL;
            return this;
        }

        public Builder setVideoView(View videoView) {
            this.videoView = videoView;
            return this;
        }

        public LorlevikNativeAdContent build() {
            return new LorlevikNativeAdContent(this);
        }
    }
}
