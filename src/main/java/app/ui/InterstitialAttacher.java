/*
 * Receives the result of an interstitial ad load for one of seven game screens. On success the ad
 * object is cast to InterstitialAd and stored in the ad field of the host that kind selects. The
 * ad is then given contentCallback, so that shared callback receives the ad's full-screen events.
 * On failure nothing changes, so the host's ad field keeps whatever it held before.
 */
package app.ui;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import net.obdefen.myojiFalconry.BattleActivity;
import net.obdefen.myojiFalconry.ChinaBattleActivity;
import net.obdefen.myojiFalconry.RomaBattleActivity;
import net.obdefen.myojiFalconry.SumoActivity;
import net.obdefen.myojiFalconry.TeaActivity;
import net.obdefen.myojiFalconry.UtaActivity;
import net.obdefen.myojiFalconry.YabusameActivity;

/**
 * Callback that stores the loaded interstitial ad on the host activity chosen by kind, then gives
 * it the shared content callback. The host has to be the activity class that matches kind or the
 * cast fails.
 */
public final class InterstitialAttacher extends AdLoadCallback {

	/**
	 * Selects the host class: 0 Battle, 1 ChinaBattle, 2 RomaBattle, 3 Sumo, 4 Tea, 5 Uta. Every
	 * other value, such as 6 or -1, means YabusameActivity.
	 */
	public final int kind;
	public final AdBaseActivity host;
	public final FullScreenContentCallback contentCallback;

	public InterstitialAttacher(AdBaseActivity host, FullScreenContentCallback contentCallback, int kind) {
		this.kind = kind;
		this.host = host;
		this.contentCallback = contentCallback;
	}

	@Override
	public void onAdLoaded(Object ad) {
		switch(kind) {
		case 0:
			// BattleActivity's field is named interstitial and the others' interstitialAd, so this
			// case keeps the cast ad in a local before storing it.
			InterstitialAd interstitialAd = (InterstitialAd)ad;
			((BattleActivity)this.host).interstitial = interstitialAd;
			interstitialAd.setFullScreenContentCallback(this.contentCallback);
			break;
		case 1:
			((ChinaBattleActivity)this.host).interstitialAd = (InterstitialAd)ad;
			((ChinaBattleActivity)this.host).interstitialAd.setFullScreenContentCallback(this.contentCallback);
			break;
		case 2:
			((RomaBattleActivity)this.host).interstitialAd = (InterstitialAd)ad;
			((RomaBattleActivity)this.host).interstitialAd.setFullScreenContentCallback(this.contentCallback);
			break;
		case 3:
			((SumoActivity)this.host).interstitialAd = (InterstitialAd)ad;
			((SumoActivity)this.host).interstitialAd.setFullScreenContentCallback(this.contentCallback);
			break;
		case 4:
			((TeaActivity)this.host).interstitialAd = (InterstitialAd)ad;
			((TeaActivity)this.host).interstitialAd.setFullScreenContentCallback(this.contentCallback);
			break;
		case 5:
			((UtaActivity)this.host).interstitialAd = (InterstitialAd)ad;
			((UtaActivity)this.host).interstitialAd.setFullScreenContentCallback(this.contentCallback);
			break;
		// This branch is reached by any kind outside 0 to 5.
		default:
			((YabusameActivity)this.host).interstitialAd = (InterstitialAd)ad;
			((YabusameActivity)this.host).interstitialAd.setFullScreenContentCallback(this.contentCallback);
		}
	}

	@Override
	public void onAdFailedToLoad(LoadAdError error) {
		// Every kind takes an empty branch, so a failed load writes nothing to the host and leaves
		// the error unused.
		switch(kind) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			break;
		default:
		}
	}
}
