// Stand-in for a piece of an HTML ad SDK folded into the code under the name it gives it; ads load
// nothing here.
// The bridge of an HTML ad page to the screen hosting it (host).
package htmlad;

public class LinkHandler {
    public final Object host;
    // what the page's calls read: adsdk.MediaSettings, token.TokenGenerator, adsdk.MediaConfig,
    // adsdk.Zone, adsdk.Creative, adsdk.ViewLogStore; clickThread is the running click request
    public Object settings;
    public Object tokenGenerator;
    public Object config;
    public Object zone;
    public Object creative;
    public Object logStore;
    public Object clickThread;

    public LinkHandler(Object host) {
        this.host = host;
    }

    // Puts the device's advertising id into the parameter the campaign names for it.
    public String rewriteQuery(String query) {
        String name = ((adsdk.Creative) creative).campaign.adidQueryName;
        if (query == null || name == null || name.equals("null") || name.isEmpty()) {
            return query;
        }
        StringBuilder sb = new StringBuilder();
        for (String pair : query.split("&")) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            if (pair.startsWith(name + "=")) {
                sb.append(name).append('=').append(android.net.Uri.encode(String.valueOf(device.DeviceInfo.advertisingId)));
            } else {
                sb.append(pair);
            }
        }
        return sb.toString();
    }
}
