package drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.TintInfo;

import java.lang.reflect.Method;

/**
 * Stand-in for appcompat's AppCompatDrawableManager as the folded-in background tint helper
 * (app.dialog.BackgroundTintHelper) calls it. The served appcompat keeps tintDrawable and
 * getTintList package-private, so this stand-in hands both calls on to them.
 */
public final class DrawableManager {

    private static DrawableManager instance;

    public final ResourceManager resourceManager = new ResourceManager();

    public static synchronized DrawableManager get() {
        if (instance == null) instance = new DrawableManager();
        return instance;
    }

    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        try {
            Method m = AppCompatDrawableManager.class.getDeclaredMethod("tintDrawable", Drawable.class, TintInfo.class, int[].class);
            m.setAccessible(true);
            m.invoke(null, drawable, tint, state);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The tint list that appcompat gives a drawable resource (null when it gives none). */
    public static final class ResourceManager {
        public ColorStateList getTintList(Context context, int resId) {
            try {
                Method m = AppCompatDrawableManager.class.getDeclaredMethod("getTintList", Context.class, int.class);
                m.setAccessible(true);
                return (ColorStateList) m.invoke(AppCompatDrawableManager.get(), context, resId);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
