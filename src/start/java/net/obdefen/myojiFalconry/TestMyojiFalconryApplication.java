package net.obdefen.myojiFalconry;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The Application as Robolectric (the app's host here) runs it, for the start and the tests. Each
 * test is a new process start on a fresh install, but Robolectric keeps one JVM: so first the game's
 * singletons go back to unset, as in a new process; then the content providers that the manifest
 * declares (Picasso's, lifecycle-process's) are installed, as Android does when the process starts
 * (Robolectric creates them only when something asks for one); then the app's own onCreate runs.
 * Robolectric picks this class by its name, in place of the manifest's.
 */
public class TestMyojiFalconryApplication extends MyojiFalconryApplication {

    /** The game's static singletons: class, field. */
    private static final String[][] SINGLETONS = {
            {"app.ui.GameDatabase", "instance"}, {"app.ui.CountryDatabase", "instance"},
            {"app.ui.OmamoriHistoryDb", "instance"}, {"app.ui.SessionManager", "instance"},
            {"app.core.VariantHolder", "instance"},
            {"net.obdefen.myojiFalconry.MyojiFalconryData", "instance"},
            {"net.obdefen.myojiFalconry.MyojiFalconryUserData", "instance"},
            {"net.obdefen.myojiFalconry.SqliteUserData", "instance"},
            {"net.obdefen.util.string.IneCrypt", "myojiFalconryUserData"}};

    /**
     * The order matters. Singletons are cleared before the providers and super.onCreate, so both
     * build new instances instead of reusing the previous test's.
     */
    @Override
    public void onCreate() {
        try {
            for (String[] singleton : SINGLETONS) {
                // Every listed class and field must exist, or the application fails to start with
                // IllegalStateException.
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                // The fields are static, so the receiver is null.
                field.set(null, null);
            }
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // providers is null when the manifest declares none.
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.setupContentProvider(
                        Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
