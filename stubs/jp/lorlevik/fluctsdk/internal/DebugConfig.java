// Stand-in for jp.lorlevik.fluctsdk.internal.DebugConfig, a part of the Lorlevik ad SDK that is not in the tree: whether the SDK is a debug build (it is not).
package jp.lorlevik.fluctsdk.internal;

public final class DebugConfig {
    public static final boolean debug = false;

    private DebugConfig() {
    }
}
