// Stand-in for the ad SDK's settings: the display mode a new overlay starts in. No ads load here.
package ads;

public final class AdSettings {
    public static final AdSettings defaults = new AdSettings(0);

    public final int mode;

    public AdSettings(int mode) {
        this.mode = mode;
    }
}
