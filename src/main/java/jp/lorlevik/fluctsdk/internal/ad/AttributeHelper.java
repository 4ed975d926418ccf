/*
 * Wraps styled-attribute lookup so that a view falls back to this helper's default style resource
 * when no default style attribute is given. It records the same inputs for debugging tools through
 * saveAttributeDataForStyleable on Android 10 and later.
 */
package jp.lorlevik.fluctsdk.internal.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

public class AttributeHelper {

    @StyleRes
    public final int defStyleRes;

    public AttributeHelper(@StyleRes int defStyleRes) {
        this.defStyleRes = defStyleRes;
    }

    public TypedArray obtainStyledAttributes(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @NonNull @StyleableRes int[] attrSet,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes
    ) {
        // When defStyleAttr is 0, the caller's defStyleRes is ignored and the helper's default is
        // used. For example, (attrs, set, 0, X) resolves against this.defStyleRes, not X.
        if (defStyleAttr == 0) {
            return context.obtainStyledAttributes(attrs, attrSet, defStyleAttr, this.defStyleRes);
        } else {
            return context.obtainStyledAttributes(attrs, attrSet, defStyleAttr, defStyleRes);
        }
    }

    /**
     * Pass the same defStyleAttr and defStyleRes that were given to obtainStyledAttributes, so the
     * saved data matches the TypedArray.
     */
    public void saveAttributeData(
            @NonNull View view,
            @NonNull Context context,
            @NonNull @StyleableRes int[] attrSet,
            @Nullable AttributeSet attrs,
            @NonNull TypedArray a,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes
    ) {
        // saveAttributeDataForStyleable exists only from Android 10 (Q); on older versions this
        // method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        if (defStyleAttr == 0) {
            view.saveAttributeDataForStyleable(context, attrSet, attrs, a, defStyleAttr, this.defStyleRes);
        } else {
            view.saveAttributeDataForStyleable(context, attrSet, attrs, a, defStyleAttr, defStyleRes);
        }
    }
}
