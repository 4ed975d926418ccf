/*
 * Lookup tables that map an enum position to a 1-based case number, filled once in the static
 * initializer; any position not listed stays 0.
 */
package ads;

import util.StringHelper;

public abstract class SwitchMaps {
    /**
     * The length comes from StringHelper.ordinals(6). For example, position 2 maps to case 1 and
     * position 5 maps to case 2.
     */
    public static final int[] $SwitchMap$ads$AdSize = new int[StringHelper.ordinals(6).length];
    public static final int[] $SwitchMap$ads$AdPlacement;

    static {
        try {
            $SwitchMap$ads$AdSize[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads$AdSize[5] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads$AdSize[0] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads$AdSize[4] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads$AdSize[1] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads$AdSize[3] = 6;
        } catch (NoSuchFieldError e) {
        }
        // Sized from AdPlacement.values(), so DIALOG at index 0 maps to 1 and INLINE at index 1
        // maps to 2.
        $SwitchMap$ads$AdPlacement = new int[AdPlacement.values().length];
        try {
            $SwitchMap$ads$AdPlacement[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads$AdPlacement[1] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
