/*
 * Holds a parsed fullscreen ad configuration: two flags and the network specs, which the parser
 * has already filtered by local settings unless ignoreLocalSettings is true.
 */
package jp.lorlevik.fluctsdk.internal.fullscreen;

import java.util.List;

import jp.lorlevik.fluctsdk.internal.fullscreen.params.AdNetworkSpec;

public class AdConfig {
    public final boolean ignoreLocalSettings;
    public final boolean opportunityBased;
    public final List<AdNetworkSpec> adNetworkSpecs;

    public AdConfig(boolean ignoreLocalSettings, boolean opportunityBased, List<AdNetworkSpec> adNetworkSpecs) {
        this.ignoreLocalSettings = ignoreLocalSettings;
        this.opportunityBased = opportunityBased;
        this.adNetworkSpecs = adNetworkSpecs;
    }

    public List<AdNetworkSpec> getAdNetworkSpecs() {
        return adNetworkSpecs;
    }

    public boolean isIgnoreLocalSettings() {
        return ignoreLocalSettings;
    }
}
