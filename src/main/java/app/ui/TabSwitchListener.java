package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import net.obdefen.myojiFalconry.R;

/**
 * Click listener for the two tabs of the landmark read dialog; tab picks which list is reloaded
 * and shown.
 */
public final class TabSwitchListener implements View.OnClickListener
{
	@Override
	public final void onClick(View v) {
		// tab 0 shows the entry list, any other value the history list
		switch(tab) {
		case 0:
			// The entries are fetched again on every click so the list reflects the database
			// before invalidateViews redraws it.
			host.host.pendingEntries = host.host.database.fetchEntries();
			dialog.findViewById(R.id.EntryLandmarkReadList).setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.HistoryLandmarkReadList).setVisibility(View.GONE);
			((ListView) dialog.findViewById(R.id.EntryLandmarkReadList)).invalidateViews();
			// The selected and unselected shapes are set together so exactly one tab button looks
			// active.
			dialog.findViewById(R.id.TabEntryButton).setBackgroundResource(R.drawable.tab_selected_shape);
			dialog.findViewById(R.id.TabHistoryButton).setBackgroundResource(R.drawable.tab_unselected_shape);
			break;
		default:
			host.host.pendingHistory = host.host.database.fetchHistory();
			dialog.findViewById(R.id.EntryLandmarkReadList).setVisibility(View.GONE);
			dialog.findViewById(R.id.HistoryLandmarkReadList).setVisibility(View.VISIBLE);
			((ListView) dialog.findViewById(R.id.HistoryLandmarkReadList)).invalidateViews();
			dialog.findViewById(R.id.TabHistoryButton).setBackgroundResource(R.drawable.tab_selected_shape);
			dialog.findViewById(R.id.TabEntryButton).setBackgroundResource(R.drawable.tab_unselected_shape);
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
