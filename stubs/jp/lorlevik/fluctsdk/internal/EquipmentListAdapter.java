// Stand-in for jp.lorlevik.fluctsdk.internal.EquipmentListAdapter, a part of the Lorlevik ad SDK that is not in the tree: the asset of a native ad as the ad response gives it: texts and URLs; a missing one is null.
package jp.lorlevik.fluctsdk.internal;

import org.json.JSONObject;

public abstract class EquipmentListAdapter {
    public final JSONObject json;

    protected EquipmentListAdapter(JSONObject json) {
        this.json = json;
    }

    protected final String opt(String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }

    public String getTitle() {
        return opt("title");
    }

    public String getDescription() {
        return opt("description");
    }

    public String getIconUrl() {
        return opt("icon_url");
    }

    public String getCallToActionLabel() {
        return opt("cta");
    }

    public String getAdvertiserName() {
        return opt("advertiser_name");
    }

    public String getProductName() {
        return opt("product_name");
    }

    public String getClickUrl() {
        return opt("click_url");
    }

    public String getAdchoiceClickUrl() {
        return opt("adchoice_click_url");
    }

    public String getAdchoiceImageUrl() {
        return opt("adchoice_image_url");
    }
}
