// Stand-in for the ad SDK's public native ad view binder (jp.lorlevik.fluctsdk.LorlevikViewBinder):
// the layout of the ad and the ids of its parts; an id not set is null.
package jp.lorlevik.fluctsdk;

public class LorlevikViewBinder {
    public enum Element {
        TITLE,
        DESCRIPTION,
        ICON,
        CALL_TO_ACTION_LABEL,
        PRODUCT_NAME,
        ADVERTISER_NAME,
        ADCHOICE,
        MAIN_MEDIA
    }

    private final int baseLayoutId;
    private Integer titleId;
    private Integer descriptionId;
    private Integer iconId;
    private Integer callToActionLabelId;
    private Integer productNameId;
    private Integer advertiserNameId;
    private Integer adchoiceId;
    private Integer mainMediaLayoutId;

    public LorlevikViewBinder(int baseLayoutId) {
        this.baseLayoutId = baseLayoutId;
    }

    public boolean hasElement(Element element) {
        switch (element) {
            case TITLE: return titleId != null;
            case DESCRIPTION: return descriptionId != null;
            case ICON: return iconId != null;
            case CALL_TO_ACTION_LABEL: return callToActionLabelId != null;
            case PRODUCT_NAME: return productNameId != null;
            case ADVERTISER_NAME: return advertiserNameId != null;
            case ADCHOICE: return adchoiceId != null;
            default: return mainMediaLayoutId != null;
        }
    }

    public int getBaseLayoutId() { return baseLayoutId; }
    public Integer getTitleId() { return titleId; }
    public Integer getDescriptionId() { return descriptionId; }
    public Integer getIconId() { return iconId; }
    public Integer getCallToActionLabelId() { return callToActionLabelId; }
    public Integer getProductNameId() { return productNameId; }
    public Integer getAdvertiserNameId() { return advertiserNameId; }
    public Integer getAdchoiceId() { return adchoiceId; }
    public Integer getMainMediaLayoutId() { return mainMediaLayoutId; }
}
