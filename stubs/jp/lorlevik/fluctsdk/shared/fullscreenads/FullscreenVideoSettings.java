// Stand-in for jp.lorlevik.fluctsdk.shared.fullscreenads.FullscreenVideoSettings, a part of the Lorlevik ad SDK that is not in the tree: the app's settings for fullscreen video ads: test and debug modes and which ad networks are on (all, unless turned off).
package jp.lorlevik.fluctsdk.shared.fullscreenads;

import java.util.HashMap;
import java.util.Map;
import jp.lorlevik.fluctsdk.shared.AdNetwork;

public class FullscreenVideoSettings {
    private boolean testMode;
    private boolean debugMode;
    private final Map<String, Boolean> activations = new HashMap<>();

    public FullscreenVideoSettings() {
        for (AdNetwork nw : AdNetwork.values()) {
            activations.put(nw.getNetworkId(), true);
        }
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setActive(AdNetwork network, boolean active) {
        activations.put(network.getNetworkId(), active);
    }

    public boolean isActive(String networkId) {
        Boolean active = activations.get(networkId);
        return active != null && active;
    }

    public Map<String, Boolean> getAdNetworkStatus() {
        return new HashMap<>(activations);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FullscreenVideoSettings)) {
            return false;
        }
        FullscreenVideoSettings other = (FullscreenVideoSettings) o;
        return testMode == other.testMode && debugMode == other.debugMode && activations.equals(other.activations);
    }

    @Override
    public int hashCode() {
        return (testMode ? 1 : 0) + (debugMode ? 2 : 0) + 31 * activations.hashCode();
    }
}
