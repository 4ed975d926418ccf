/*
 * Switches the mission dialog between its two tabs on click. Each tab reloads its list from the
 * host's database into a field of the host activity, shows its own ListView and hides the other.
 * It then swaps the backgrounds of the two tab buttons.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import net.obdefen.myojiFalconry.R;

public final class TabSwitchListener implements View.OnClickListener
{
	@Override
	public final void onClick(View v) {
		// tab 0 shows the entry list, any other value the history list
		switch(tab) {
		case 0:
			// Active missions are reloaded on every switch, so the list matches the database at
			// the moment of the click.
			host.host.pendingEntries = host.host.database.getActiveMissions();
			// invalidateViews, called just after, redraws the visible rows once the data field has
			// been replaced.
			dialog.findViewById(R.id.listView).setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.listView2).setVisibility(View.GONE);
			((ListView) dialog.findViewById(R.id.listView)).invalidateViews();
			dialog.findViewById(R.id.missionChallengeButton).setBackgroundResource(R.drawable.tab_selected_shape);
			dialog.findViewById(R.id.missionClearButton).setBackgroundResource(R.drawable.tab_unselected_shape);
			break;
		default:
			// Any non-zero tab value reloads the cleared missions instead.
			host.host.pendingHistory = host.host.database.getClearedMissions();
			dialog.findViewById(R.id.listView).setVisibility(View.GONE);
			dialog.findViewById(R.id.listView2).setVisibility(View.VISIBLE);
			((ListView) dialog.findViewById(R.id.listView2)).invalidateViews();
			// The selected shape moves to the clear button, and the challenge button gets the
			// unselected one.
			dialog.findViewById(R.id.missionClearButton).setBackgroundResource(R.drawable.tab_selected_shape);
			dialog.findViewById(R.id.missionChallengeButton).setBackgroundResource(R.drawable.tab_unselected_shape);
			break;
		}
	}
	
	public final MenuClickListener3 host;
	public final Dialog dialog;
	public final int tab;
	
	public TabSwitchListener(MenuClickListener3 host, Dialog dialog2, int tab2) {
		tab = tab2;
		this.host = host;
		dialog = dialog2;
	}
}
