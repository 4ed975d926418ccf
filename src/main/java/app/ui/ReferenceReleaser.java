package app.ui;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.FullScreenContentCallback;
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
public final class ReferenceReleaser extends FullScreenContentCallback {
    public final int mode;
    public final Object target;

    /**
     * This form always uses mode 10, which makes the dismissal take the default branch and the
     * showing call w() on the callback.
     */
    public ReferenceReleaser(AbstractAdViewAdapter adapter, Ws callback) {
        mode = 10;
        target = callback;
    }

    public ReferenceReleaser(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    // Drops the ad reference held by the target once the full-screen ad is dismissed.
    @Override
    public final void onAdDismissedFullScreenContent() {
        // A mode outside 0 to 10 also reaches the default branch, which casts target to Ws; any
        // other target type throws ClassCastException.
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
                ((BattleActivity) target).interstitial = null;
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
                ((Ws) target).h();
                break;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        int id = mode;
        // Modes 3 and 4 do nothing here on purpose; only the app-open and adapter modes react to
        // this callback.
        if (id == 3 || id == 4) {
        } else if (id == 0) {
            // The static flag is set while the ad is shown and cleared again on dismissal, so it is
            // true only between these two callbacks.
            AppOpenManager.isShowingAd = true;
        } else if (id == 10) {
            ((Ws) target).w();
        }
    }

    private final void recycle() {
    }

    private final void reset() {
    }
}
