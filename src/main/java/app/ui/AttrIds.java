/*
 * Exposes a one-element style attribute ID array, filled once when the class loads.
 */
package app.ui;

public abstract class AttrIds {

    static {
        // スタイル属性のリソースID
        attrs = new int[] { 2130968793 };
    }

    public static final int[] attrs;

}
