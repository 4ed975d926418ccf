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
 * Callback that stores the loaded session object on the host activity chosen by kind, then binds
 * it with the shared binding. The host has to be the activity class that matches kind or the cast
 * fails.
 */
public final class SessionAttacher extends AdLoadCallback {

	public final int kind;
	public final AdBaseActivity host;
	public final FullScreenContentCallback binding;

	public SessionAttacher(AdBaseActivity host, FullScreenContentCallback binding, int kind) {
		this.kind = kind;
		this.host = host;
		this.binding = binding;
	}

	@Override
	public void onAdLoaded(Object sessionObj) {
		switch(kind) {
		case 0:
			InterstitialAd session = (InterstitialAd)sessionObj;
			((BattleActivity)this.host).interstitial = session;
			session.setFullScreenContentCallback(this.binding);
			break;
		case 1:
			((ChinaBattleActivity)this.host).falconryEventCallback = (InterstitialAd)sessionObj;
			((ChinaBattleActivity)this.host).falconryEventCallback.setFullScreenContentCallback(this.binding);
			break;
		case 2:
			((RomaBattleActivity)this.host).adSession = (InterstitialAd)sessionObj;
			((RomaBattleActivity)this.host).adSession.setFullScreenContentCallback(this.binding);
			break;
		case 3:
			((SumoActivity)this.host).eventCallback = (InterstitialAd)sessionObj;
			((SumoActivity)this.host).eventCallback.setFullScreenContentCallback(this.binding);
			break;
		case 4:
			((TeaActivity)this.host).eventCallback = (InterstitialAd)sessionObj;
			((TeaActivity)this.host).eventCallback.setFullScreenContentCallback(this.binding);
			break;
		case 5:
			((UtaActivity)this.host).interstitialAd = (InterstitialAd)sessionObj;
			((UtaActivity)this.host).interstitialAd.setFullScreenContentCallback(this.binding);
			break;
		// Every kind above 5 treats the host as YabusameActivity.
		default:
			((YabusameActivity)this.host).interstitialAd = (InterstitialAd)sessionObj;
			((YabusameActivity)this.host).interstitialAd.setFullScreenContentCallback(this.binding);
		}
	}

	@Override
	public void onAdFailedToLoad(LoadAdError sessionObj) {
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
