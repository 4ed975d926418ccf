package app.ui;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.Ws;

import app.core.VariantHolder;
import net.obdefen.myojiFalconry.AppOpenManager;
import net.obdefen.myojiFalconry.BattleActivity;
import net.obdefen.myojiFalconry.ChinaBattleActivity;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.RomaBattleActivity;
import net.obdefen.myojiFalconry.SumoActivity;
import net.obdefen.myojiFalconry.TeaActivity;
import net.obdefen.myojiFalconry.UtaActivity;
import net.obdefen.myojiFalconry.YabusameActivity;

/**
 * One class serves several screens: mode picks which target type the callbacks cast to, so mode
 * and target must always be passed as a matching pair.
 */
public final class ReferenceReleaser extends V1.s_2 {
    public final int mode;
    public final Object target;

    /**
     * This form always uses mode 10, which makes a() take the default branch and d() call w() on
     * the callback.
     */
    public ReferenceReleaser(AbstractAdViewAdapter adapter, h2.q_2 callback) {
        mode = 10;
        target = callback;
    }

    public ReferenceReleaser(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    // Drops the ad reference held by the target once the full-screen ad is dismissed.
    @Override
    public final void a() {
        // A mode outside 0 to 10 also reaches the default branch, which casts target to h2.q_2 and
        // then Ws; any other target type throws ClassCastException.
        switch (mode) {
            case 0: {
                AppOpenManager manager = (AppOpenManager) target;
                // The shown ad is cleared before loadAd() runs, so the next app-open ad is fetched
                // only after this one is released.
                manager.appOpenAd = null;
                AppOpenManager.isShowingAd = false;
                manager.loadAd();
                break;
            }
            case 1:
                ((BattleActivity) target).interstitialAd = null;
                break;
            case 2:
                ((ChinaBattleActivity) target).interstitialAd = null;
                break;
            case 3:
                (((MainActivity) (((VariantHolder) target).value))).interstitialAd = null;
                break;
            case 4:
                ((MainActivity) target).interstitialAd = null;
                break;
            case 5:
                ((RomaBattleActivity) target).interstitialAd = null;
                break;
            case 6:
                ((SumoActivity) target).interstitialAd = null;
                break;
            case 7:
                ((TeaActivity) target).interstitialAd = null;
                break;
            case 8:
                ((UtaActivity) target).interstitialAd = null;
                break;
            case 9:
                ((YabusameActivity) target).interstitialAd = null;
                break;
            default:
                ((Ws) (((h2.q_2) target))).h();
                break;
        }
    }

    @Override
    public void d() {
        int id = mode;
        // Modes 3 and 4 do nothing here on purpose; only the app-open and adapter modes react to
        // this callback.
        if (id == 3 || id == 4) {
        } else if (id == 0) {
            // The static flag is set while the ad is shown and cleared again in a(), so it is true
            // only between these two callbacks.
            AppOpenManager.isShowingAd = true;
        } else if (id == 10) {
            ((Ws) (((h2.q_2) target))).w();
        }
    }

    private final void recycle() {
    }

    private final void reset() {
    }
}
