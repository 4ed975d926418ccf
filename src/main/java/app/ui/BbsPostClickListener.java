/*
 * Click handler for the posting screen, with its behaviour fixed by the mode given at
 * construction. Mode 0 opens the board screen and closes this one. Any other mode opens a
 * two-button confirmation dialog whose answer is reported under request code 101.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.dialog.MessageDialog;

import net.obdefen.myojiFalconry.BbsActivity;
import net.obdefen.myojiFalconry.BbsPostActivity;

public final class BbsPostClickListener implements View.OnClickListener {
	public final int mode;
	public final BbsPostActivity activity;

	public BbsPostClickListener(BbsPostActivity activity, int i) {
		mode = i;
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		switch(this.mode) {
		case 0:
			activity.startActivity(new Intent(activity, BbsActivity.class));
			// Calling finish() after startActivity removes the posting screen from the back stack,
			// so Back from the board does not return here.
			activity.finish();
			break;
		default:
			BbsPostActivity activity = this.activity;
			MessageDialog dialog = new MessageDialog(activity);
			dialog.title = "コメント投稿";
			dialog.message = "この内容で投稿します。よろしいですか？";
			dialog.requestCode = 101;
			dialog.button1 = "投稿";
			dialog.button2 = "キャンセル";
			dialog.show();
			break;
		}

	}
}
