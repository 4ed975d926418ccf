/*
 * Base for verification configs parsed from one JSON object. It reads the vendor name, type and
 * priority, two impression rules under "imp" (lorlevikImp and vendorImp), and three strings under
 * "pkv" (p, k, v). Every key is required, and the constructor throws JSONException at the first
 * missing key or unsupported trigger type. Subclasses supply the asset through getAsset().
 */
package jp.lorlevik.fluctsdk.internal;

import text.StringConcat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class VerificationConfig {

    public static class Impression {
        public final TriggerType triggerType;
        public final int viewableDelayMillis;
        public final float viewablePixelRatio;
        public final List<String> impressionTrackers;

        public Impression(TriggerType triggerType, int viewableDelayMillis, float viewablePixelRatio, List<String> impressionTrackers) {
            this.triggerType = triggerType;
            this.viewableDelayMillis = viewableDelayMillis;
            this.viewablePixelRatio = viewablePixelRatio;
            this.impressionTrackers = impressionTrackers;
        }

        public List<String> getImpressionTrackers() {
            return impressionTrackers;
        }

        public int getViewableDelayMillis() {
            return viewableDelayMillis;
        }

        public float getViewablePixelRatio() {
            return viewablePixelRatio;
        }

        public enum TriggerType {
            /**
             * This is the only constant, and parseImpression relies on its wire value "0" matching
             * its ordinal 0.
             */
            VIEWABLE_DETERMINE("0"),

            ;

            public final String value;
            TriggerType(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }
    }

    public final String vendorName;
    public final String type;
    public final int priority;
    public final Impression lorlevikImpression;
    public final Impression vendorImpression;

    public final String pkvName;
    public final String pkvKey;
    public final String pkvValue;

    public VerificationConfig(JSONObject config) throws JSONException {
        vendorName = config.getString("vendorName");
        type = config.getString("type");
        priority = config.getInt("priority");
        // Both impressions come from the same required "imp" object; if either lorlevikImp or
        // vendorImp is missing, the whole config fails.
        lorlevikImpression = parseImpression(config.getJSONObject("imp").getJSONObject("lorlevikImp"));
        vendorImpression = parseImpression(config.getJSONObject("imp").getJSONObject("vendorImp"));

        pkvName = config.getJSONObject("pkv").getString("p");
        pkvKey = config.getJSONObject("pkv").getString("k");
        pkvValue = config.getJSONObject("pkv").getString("v");
    }

    public Impression getLorlevikImpression() {
        return lorlevikImpression;
    }

    public String getPkvKey() {
        return pkvKey;
    }

    public String getPkvName() {
        return pkvName;
    }

    public String getType() {
        return type;
    }

    public String getPkvValue() {
        return pkvValue;
    }

    public Impression getVendorImpression() {
        return vendorImpression;
    }

    public String getVendorName() {
        return vendorName;
    }

    public abstract EquipmentListAdapter getAsset();

    public final Impression parseImpression(JSONObject json) throws JSONException {
        int triggerTypeValue = json.getInt("triggerType");
        // The numeric trigger type is compared as a string with the single supported value "0";
        // for example, 1 fails and throws a JSONException whose message includes the number.
        if (!Impression.TriggerType.VIEWABLE_DETERMINE.getValue().equals(String.valueOf(triggerTypeValue))) {
            throw new JSONException(StringConcat.appendInt(triggerTypeValue, "unsupported trigger type "));
        }
        // Indexing values() by the number works because the check above admits only 0, which is
        // VIEWABLE_DETERMINE's ordinal; with more constants, this index would tie wire values to
        // declaration order.
        Impression.TriggerType triggerType = Impression.TriggerType.values()[triggerTypeValue];
        int viewableDelayMillis = json.getInt("viewableDelayMillis");
        // The ratio is read as a string and then parsed, so "0.5" gives 0.5f; non-numeric text
        // raises NumberFormatException, which is not a JSONException.
        float viewablePixelRatio = Float.parseFloat(json.getString("viewablePixelRatio"));
        List<String> impressionTrackers = parseStringArray(json.getJSONArray("imptrackers"));

        return new Impression(
                triggerType,
                viewableDelayMillis,
                viewablePixelRatio,
                impressionTrackers
        );
    }

    /**
     * Copies each element as a string into a new list in array order; an empty array gives an
     * empty list.
     */
    public final List<String> parseStringArray(JSONArray jsonArray) throws JSONException {
        List<String> result = new ArrayList<>();

        int length = jsonArray.length();
        for (int i = 0; i < length; ++i) {
            String value = jsonArray.getString(i);
            result.add(value);
        }

        return result;
    }
}
