// Stand-in for ViewPump's internal layout inflater (-ViewPumpLayoutInflater, whose name Java can't
// write): it tries the platform's class prefixes for a short view name before the plain inflater.
package pump;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class PumpLayoutInflater extends LayoutInflater {

    /**
     * No override here uses these prefixes; ViewPump's onCreateView tries each before the plain
     * inflater.
     */
    public static final Set<String> CLASS_PREFIXES = new LinkedHashSet<>(Arrays.asList("android.widget.", "android.webkit."));

    public PumpLayoutInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new PumpLayoutInflater(this, newContext);
    }

    /** The plain LayoutInflater's own creation of a view, past this class's overrides. */
    public static View superCreateView(PumpLayoutInflater inflater, String name, AttributeSet attrs) {
        try {
            return inflater.superOnCreateView(name, attrs);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private View superOnCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        return super.onCreateView(name, attrs);
    }
}
