/*
 * Handles a loaded full-screen ad by making the vip_banner view visible in the main activity,
 * storing the ad in that activity's interstitialAd field and attaching the content callback given
 * to the constructor. The mode chosen at construction only decides how obj is cast to reach that
 * activity.
 */
package app.ui;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.internal.ads.Lc;

import app.core.VariantHolder;

import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.R;

public final class ImageCallback extends AdLoadCallback {

	// 0: obj is a VariantHolder wrapping the activity, other: obj is the activity itself
	public final int mode;
	public final Object obj;
	public final FullScreenContentCallback slot;

	public ImageCallback(int i, FullScreenContentCallback callback, Object obj) {
		this.mode = i;
		this.obj = obj;
		this.slot = callback;
		return;
	}

	@Override
	public final void onAdLoaded(Object arg) {
		Lc inter;
		final MainActivity activity;
		switch (mode) {
		case 0:{
				// In mode 0 the activity sits in the holder's value field, so it is read from
				// there on each use.
				final VariantHolder holder = (VariantHolder)obj;
				inter = (Lc)arg;
				activity = (MainActivity)holder.value;
				int vip = R.id.vip_banner;
				// Passing 0 to setVisibility is View.VISIBLE, so the banner shows as soon as an ad
				// arrives.
				activity.findViewById(vip).setVisibility(0);
				((MainActivity)holder.value).interstitialAd = inter;
				// The callback is attached only after the ad is stored on the activity.
				inter.c.a = slot;
				return;
			}
		default:{
				final MainActivity mainActivity = (MainActivity)obj;
				final Lc loadedAd = (Lc)arg;
				final int bannerId = R.id.vip_banner;
				mainActivity.findViewById(bannerId).setVisibility(0);
				mainActivity.interstitialAd = loadedAd;
				loadedAd.c.a = slot;

			}
		}
	}
}
