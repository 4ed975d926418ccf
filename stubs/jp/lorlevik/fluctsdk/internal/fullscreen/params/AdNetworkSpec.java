// Stand-in for jp.lorlevik.fluctsdk.internal.fullscreen.params.AdNetworkSpec, a part of the Lorlevik ad SDK that is not in the tree: one ad network entry of a fullscreen video ad response: its custom event class, order, tracking URL, pkv and parameters.
package jp.lorlevik.fluctsdk.internal.fullscreen.params;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import jp.lorlevik.fluctsdk.shared.AdNetwork;
import jp.lorlevik.fluctsdk.shared.PKV;

public class AdNetworkSpec {
    public enum AdNetworkType {
        ADNW,
        LORLEVIK
    }

    private final String className;
    private final int priority;
    private final int loadOrder;
    private final String impUrl;
    private final PKV pkv;
    private final Map<String, String> parameters;
    private final AdNetworkType adNetworkType;

    public AdNetworkSpec(String className, int priority, int loadOrder, String impUrl,
                         String pkvP, String pkvK, String pkvV, Map<String, String> parameters,
                         AdNetworkType adNetworkType) {
        this.className = className;
        this.priority = priority;
        this.loadOrder = loadOrder;
        this.impUrl = impUrl;
        this.pkv = new PKV(pkvP, pkvK, pkvV);
        this.parameters = parameters;
        this.adNetworkType = adNetworkType;
    }

    public String getClassName() {
        return className;
    }

    public int getPriority() {
        return priority;
    }

    public int getLoadOrder() {
        return loadOrder;
    }

    public PKV getPkv() {
        return pkv;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public AdNetworkType getType() {
        return adNetworkType;
    }

    /** The impression URL to hit when the ad starts; null for a non-ADNW entry. */
    public String getTrackingUrl() {
        return impUrl;
    }

    /** The network id of the network whose class this is, or null for an unknown class. */
    public String getNetworkId() {
        AdNetwork network = AdNetwork.fromClassName(className);
        return network != null ? network.getNetworkId() : null;
    }

    /** The same URL as a list; empty for a non-ADNW entry. */
    public List<String> getTrackingUrls() {
        return impUrl != null ? Collections.singletonList(impUrl) : Collections.<String>emptyList();
    }
}
