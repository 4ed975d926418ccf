/*
 * Handles menu button clicks for a screen reached through a MenuClickListener3, whose host
 * activity supplies preferences and context. Depending on the action number, it opens a list
 * dialog or a locked-stage message, or it moves to another activity and finishes the current one.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.dialog.BackgroundTintHelper;
import app.dialog.MessageDialog;
import net.obdefen.myojiFalconry.JapanActivity;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.VillageDetailActivity;

public final class ShopClickListener implements View.OnClickListener
{
	@Override
	public final void onClick(View v) {
		switch(action) {
		default:
			// The stage is only reachable from office rank 297 on
			if(host.host.prefs.getInt("officeRank", 0) >= 297) {
				final BackgroundTintHelper dialog = new BackgroundTintHelper(host.host);
				dialog.tintManager = "制圧";
				dialog.backgroundResId = 212;
				String[] strings = new String[2];
				strings[0] = "亜細亜";
				strings[1] = "南蛮";
				dialog.backgroundTintInfo = strings;
				dialog.backgroundTintInternal = "キャンセル";
				dialog.showListDialog();
				break;
			}
			else {
				MessageDialog dialog2 = new MessageDialog(host.host);
				dialog2.title = "制圧";
				dialog2.message = "このステージにはまだ進むことができません";
				dialog2.requestCode = 100;
				dialog2.positiveLabel = "OK";
				dialog2.showDialog();
			}
			break;
		case 3:
			{
				// Disabling the tapped view first keeps a second tap from starting the activity
				// again before the current one finishes; actions 1 and 2 do the same.
				v.setEnabled(false);
				final MenuClickListener3 menuClickListener = host;
				final Intent intent = new Intent(menuClickListener.host, JapanActivity.class);
				menuClickListener.host.startActivity(intent);
				// Finishing the current activity keeps it off the back stack, so Back does not
				// return to it.
				menuClickListener.host.finish();
				break;
			}
		case 1:
			{
				v.setEnabled(false);
				final MenuClickListener3 menuClickListener = host;
				final Intent intent = new Intent(menuClickListener.host, MainActivity.class);
				menuClickListener.host.startActivity(intent);
				menuClickListener.host.finish();
				break;
			}
		case 0:
			// Action 0 offers owned items or buying from a merchant in a list dialog with id 211.
			BackgroundTintHelper dialog = new BackgroundTintHelper(host.host);
			dialog.tintManager = "アイテム";
			dialog.backgroundResId = 211;
			final String[] list = {"所有アイテム", "商人から購入"};
			dialog.backgroundTintInfo = list;
			dialog.backgroundTintInternal = "キャンセル";
			dialog.showListDialog();
			break;
		case 2:
			v.setEnabled(false);
			final MenuClickListener3 menuClickListener = host;
			final Intent intent = new Intent(menuClickListener.host, VillageDetailActivity.class);
			menuClickListener.host.startActivity(intent);
			menuClickListener.host.finish();
			break;
		}
	}
	
	public final MenuClickListener3 host;
	public final int action;
	
	public ShopClickListener(MenuClickListener3 host2, int action2) {
		action = action2;
		host = host2;
	}
}
