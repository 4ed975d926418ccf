// Stand-in for the ad SDK's public banner size enum (jp.lorlevik.fluctsdk.LorlevikAdSize): the sizes
// a layout's app:adSize names, by id, with their size in dp.
package jp.lorlevik.fluctsdk;

public enum LorlevikAdSize {
    BANNER("320x50", 320, 50),
    LARGE_BANNER("320x100", 320, 100),
    MEDIUM_RECTANGLE("300x250", 300, 250);

    public final String id;
    public final int widthInDp;
    public final int heightInDp;

    LorlevikAdSize(String id, int widthInDp, int heightInDp) {
        this.id = id;
        this.widthInDp = widthInDp;
        this.heightInDp = heightInDp;
    }

    /** The size with this id, or null for an unknown id. */
    public static LorlevikAdSize fromId(String id) {
        for (LorlevikAdSize size : values()) {
            if (size.id.equals(id)) {
                return size;
            }
        }
        return null;
    }
}
