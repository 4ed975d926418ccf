// Stand-in for ViewPump's own layout inflater (its class name can't be written in Java): a
// LayoutInflater whose plain view creation the fallback view creator calls.
package app.inflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public abstract class InflaterWrapper extends LayoutInflater {
    protected InflaterWrapper(LayoutInflater original, Context newContext) {
        super(original, newContext);
    }

    public static View createView(InflaterWrapper inflater, View parent, String name, AttributeSet attrs) {
        try {
            return inflater.onCreateView(parent, name, attrs);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
