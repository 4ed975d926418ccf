/*
 * Base class for the app's ad-carrying screens. onCreate opens the preference file and sets up a
 * full-screen window with no title bar. onStart swaps the layout's banner placeholder for an
 * adaptive banner and loads an ad request into it. The banner then follows the activity through
 * pause, resume and destroy, and onResume hides it whenever the application's adSetting is
 * anything but "0". prefs and prefsEditor exist only after onCreate, and adView only after onStart
 * has found the placeholder.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import app.dialog.ProgressDialogFragment;

import app.core.VariantHolder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import androidx.fragment.app.FragmentActivity;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import net.obdefen.myojiFalconry.AsiaActivity;
import net.obdefen.myojiFalconry.EuropeActivity;
import net.obdefen.myojiFalconry.JapanActivity;
import net.obdefen.myojiFalconry.MyojiFalconryApplication;
import net.obdefen.myojiFalconry.ResidentListActivity;
import net.obdefen.myojiFalconry.VillageDetailActivity;

public abstract class AdBaseActivity extends FragmentActivity {
    /**
     * Created once in onCreate from prefs, so every edit made by this activity goes through the
     * same editor.
     */
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    /**
     * Null until onStart finds the layout's ad view; after that it holds the replacement banner,
     * not the inflated placeholder.
     */
    public AdView adView;
    public ProgressDialogFragment progressDialog;

    /**
     * Walks a view tree depth-first and drops its drawables; null views and null children are
     * skipped. ImageButton is tested before ImageView because it is a subclass of it. An exception
     * in a child's call is caught inside that call, so its siblings are still visited, but one
     * thrown at this level stops the rest of this group.
     */
    public static final void cleanupView(View view) {
        if (view == null) {
            return;
        }
        try {
            if (view instanceof ImageButton) {
                ((ImageButton) view).setImageDrawable(null);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            } else if (view instanceof SeekBar) {
                ((SeekBar) view).setProgressDrawable(null);
                ((SeekBar) view).setThumb(null);
            }
            view.setBackgroundDrawable(null);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    cleanupView(viewGroup.getChildAt(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void attachBaseContext(Context base) {
        // the inflation config is created once and shared by every activity
        // The first activity to attach builds the config with an empty list if the application set
        // none; later activities reuse the same static instance.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Needs prefs, which onCreate sets. The value may be stored as a long or as a string. A string
     * under the key makes getLong throw ClassCastException, and the string is then parsed instead.
     * A non-numeric string makes parseDouble throw NumberFormatException, which neither catch
     * handles.
     */
    public final void readLastBootTime() {
        try {
            this.prefs.getLong("lastBootTime", 0);
        } catch (ClassCastException e) {
            try {
                Double.parseDouble(this.prefs.getString("lastBootTime", "0"));
            } catch (ClassCastException e2) {
                e.printStackTrace();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE, which has to be requested before any content view is set.
        requestWindowFeature(1);
        this.prefs = getSharedPreferences(getText(R.string.preference_file_key).toString(), 0);
        this.prefsEditor = this.prefs.edit();
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN.
        getWindow().addFlags(1024);
        // 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys change media volume while
        // this screen is shown.
        setVolumeControlStream(3);
    }

    /**
     * The id is ignored; every request gets a new plain Dialog in the app's dialog style.
     */
    public final Dialog onCreateDialog(int i) {
        return new Dialog(this, R.style.DialogStyle);
    }

    public final boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public void onDestroy() {
        AdView adView = this.adView;
        // The banner is destroyed before the activity's own teardown runs in super.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public void onPause() {
        AdView adView = this.adView;
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        AdView adView = this.adView;
        if (adView != null) {
            adView.resume();
        }
        try {
            // Runs after onStart, so adView is already the replacement banner here. Any adSetting
            // other than "0" hides it with 8, View.GONE. A null adSetting or an application of
            // another class throws, and the exception is only logged.
            if (!((MyojiFalconryApplication) getApplication()).adSetting.equals("0")) {
                View bannerView = this.adView;
                if (bannerView != null) {
                    bannerView.setVisibility(8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every start but sets up the banner only once; a layout without the ad view id leaves
     * adView null and skips loading.
     */
    public void onStart() {
        super.onStart();
        if (this.adView != null) {
            return;
        }
        this.adView = (AdView) findViewById(R.id.adView);
        if (this.adView != null) {
            Bundle bundle = new Bundle();
            // The collapsible extra is added only when the application flag is on and this screen
            // is one of the five listed activity classes; every other screen requests a standard
            // banner.
            if (((MyojiFalconryApplication) getApplication()).showCollapsibleBanner && ((this instanceof VillageDetailActivity) || (this instanceof JapanActivity) || (this instanceof AsiaActivity) || (this instanceof EuropeActivity) || (this instanceof ResidentListActivity))) {
                bundle.putString("collapsible", "bottom");
            }
            VariantHolder builder = new VariantHolder(28);
            builder.saveAdExtras(bundle);
            AdRequest request = new AdRequest(builder);
            // the layout's ad view is replaced by a new one sized to the screen width
            ViewGroup viewGroup = (ViewGroup) this.adView.getParent();
            viewGroup.removeView(this.adView);
            this.adView = new AdView(this);
            this.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The width is converted to dp; for example, 1080 px at density 3.0 gives 360 dp. The
            // banner height is then chosen for that width in the current orientation.
            this.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density)));
            viewGroup.addView(this.adView);
            this.adView.loadAd(request);
        }
    }
}
