/*
 * Builds the key-value maps sent with ad requests: a volume-only map, a device description map, or
 * a map describing the zone, creative and media settings of an ad web view. Each map is filled
 * once in its constructor and holds ints, strings, booleans and JSON objects as values.
 */
package app.ads;

import android.os.Build;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.NativeBridgeClient;
import adsdk.AdWebView;
import adsdk.MediaSettings;
import device.DeviceInfo;

public final class AdRequestParams extends HashMap {
    public AdRequestParams(int volume) {
        super();
        this.put("volume", volume);
    }

    public AdRequestParams(int mode, boolean flag) {
        super();
        // Only mode 3 produces the device description; any other mode yields a map holding just
        // volume 1.
        switch(mode) {
            case 3:
                // platform, app and device description
                this.put("plt", "android");
                this.put("appid", DeviceInfo.appId);
                this.put("lang", DeviceInfo.language);
                this.put("dvbrnd", Build.BRAND);
                this.put("dvnm", Build.DEVICE);
                this.put("dpw", DeviceInfo.displayWidth);
                this.put("dph", DeviceInfo.displayHeight);
                this.put("osv", Build.VERSION.RELEASE);
                this.put("dpr", DeviceInfo.pixelRatio);
                this.put("gaid", DeviceInfo.advertisingId);
                this.put("nws", DeviceInfo.getNetworkState());
                this.put("sdkv", "1.1.16");
                break;
            default:
                this.put("volume", 1);
        }
    }

    public AdRequestParams(NativeBridgeClient client, JSONObject json) {
        super();
        // client.target must be an AdWebView, or every one of these casts throws
        // ClassCastException.
        this.put("zoneEid", ((AdWebView)client.target).zone.eid);
        this.put("device", json);
        // The variable is reused for the media result, so it stays null unless every step of the
        // try block completes.
        json = null;
        this.put("campaignId", ((AdWebView)client.target).creative.campaignId);
        this.put("creativeId", ((AdWebView)client.target).creative.creativeId);
        MediaSettings media = ((AdWebView)client.target).media;
        JSONObject mediaJson = new JSONObject();

        try {
            // Both JSON strings are parsed before anything is added, so a failure in either
            // discards the partly built media object.
            JSONObject zone = new JSONObject(media.zone.zoneJson);
            JSONArray zones = new JSONArray();
            JSONObject settings = new JSONObject(media.settings.settingsJson);
            // The zones array always holds exactly one entry, the media's own zone, at index 0.
            zones.put(0, zone);
            mediaJson.put("defaultZoneEid", media.defaultZoneEid);
            mediaJson.put("adDeliverTest", media.adDeliverTest);
            mediaJson.put("settings", settings);
            mediaJson.put("zones", zones);
            json = mediaJson;
        } catch (JSONException e) {
            // malformed JSON leaves "media" null
        }

        this.put("media", json);
    }
}
