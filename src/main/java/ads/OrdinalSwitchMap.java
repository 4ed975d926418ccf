/*
 * Holds a lookup table sized by the length of StringHelper.values(3), filled once in the static
 * initializer: entries 1 and 2 map to themselves and every other entry stays 0.
 */
package ads;

import util.StringHelper;

// Maps state ordinals to switch case numbers.
public abstract class OrdinalSwitchMap {
    public static final int[] mapping = new int[StringHelper.values(3).length];

    static {
        try {
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
