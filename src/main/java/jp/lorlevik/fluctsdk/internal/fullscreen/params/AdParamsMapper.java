/*
 * Contract for building the string parameters of the network class named by getClassName.
 */
package jp.lorlevik.fluctsdk.internal.fullscreen.params;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface AdParamsMapper {

    String getClassName();
    Map<String, String> toParams(JSONObject assetList) throws JSONException;
}
