// Stand-in for jp.lorlevik.fluctsdk.internal.HuntScreen, a part of the Lorlevik ad SDK that is not in the tree: the asset of an image native ad: the common asset values and its main image.
package jp.lorlevik.fluctsdk.internal;

import org.json.JSONObject;

public class HuntScreen extends EquipmentListAdapter {
    public HuntScreen(JSONObject json) {
        super(json);
    }

    public String getMainImageUrl() {
        return opt("main_image_url");
    }
}
