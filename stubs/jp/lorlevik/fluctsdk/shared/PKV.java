// Stand-in for jp.lorlevik.fluctsdk.shared.PKV, a part of the Lorlevik ad SDK that is not in the tree: the p, k and v values of a creative, sent back with its events.
package jp.lorlevik.fluctsdk.shared;

public class PKV {
    public final String p;
    public final String k;
    public final String v;

    public PKV(String p, String k, String v) {
        this.p = p;
        this.k = k;
        this.v = v;
    }
}
