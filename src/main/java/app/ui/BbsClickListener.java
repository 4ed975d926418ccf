/*
 * Handles button clicks on the bulletin board screen through the held BbsActivity, with the
 * behavior chosen by the action number fixed at construction. Paging and search call loadPosts
 * with the text currently in the search box. Other actions open dialogs or move to the how-to
 * screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.dialog.BackgroundTintHelper;
import app.dialog.MessageDialog;
import net.obdefen.myojiFalconry.BbsActivity;
import net.obdefen.myojiFalconry.HowToUseActivity;
import net.obdefen.myojiFalconry.R;

public final class BbsClickListener implements View.OnClickListener
{
	@Override
	public final void onClick(View v) {
		switch(action) {
			default:
				// Any action not listed below shows the charge notice with request code 104, whose
				// positive button is labeled for contacting support.
				BbsActivity host = activity;
				MessageDialog dialog = new MessageDialog(host);
				dialog.title = "チャージについて";
				dialog.message = "チャージが反映されないなどございましたら、「お問い合わせ」からご連絡ください。";
				dialog.requestCode = 104;
				dialog.positiveLabel = "お問い合わせ";
				dialog.negativeLabel = "キャンセル";
				dialog.showDialog();
				break;
			case 1:
				host = activity;
				// Moves to the next page only once a list has loaded; moving forward re-enables
				// the previous-page button.
				if(host.itemList != null) {
					((Button) host.findViewById(R.id.BbsPreviousPageButton)).setEnabled(true);
					String searchWord = ((EditText) host.findViewById(R.id.BbsSearchWordBox)).getText().toString();
					host.loadPosts(host.page + 1, searchWord);
				}
				break;
			case 2:
				host = activity;
				// Going back is refused on page 1, so the page passed to loadPosts never drops
				// below 1.
				if(host.page > 1) {
					((Button) host.findViewById(R.id.BbsNextPageButton)).setEnabled(true);
					String searchWord = ((EditText) host.findViewById(R.id.BbsSearchWordBox)).getText().toString();
					host.loadPosts(host.page - 1, searchWord);
				}
				break;
			case 0:
				host = activity;
				// Action 0 reloads the current page with whatever search text is in the box now.
				String searchWord = ((EditText) host.findViewById(R.id.BbsSearchWordBox)).getText().toString();
				host.loadPosts(host.page, searchWord);
				break;
			case 3:
				host = activity;
				// Action 3 shows a list dialog of four posting categories with id 111 and a cancel
				// label.
				final BackgroundTintHelper listDialog = new BackgroundTintHelper(host);
				listDialog.tintManager = "掲示板";
				listDialog.backgroundResId = 111;
				final String[] list = {"アイテムやその他要望", "質問の投稿", "自分の国の状況などを投稿", "不具合報告"};
				listDialog.backgroundTintInfo = list;
				listDialog.backgroundTintInternal = "キャンセル";
				listDialog.showListDialog();
				break;
			case 4:
				final Intent intent = new Intent(activity, HowToUseActivity.class);
				activity.startActivity(intent);
				// The board screen is finished, so Back from the how-to screen does not return
				// here.
				activity.finish();
				break;
		}
	}
	
	public final BbsActivity activity;
	public final int action;
	
	public BbsClickListener(BbsActivity activity2, int action2) {
		action = action2;
		activity = activity2;
	}
}
