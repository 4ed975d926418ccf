/*
 * Screen for writing a board post. The post and cancel buttons go to two BbsPostClickListener
 * instances, modes 0 and 1. Dialog results drive the rest: a confirmed dialog 101 checks the
 * comment field and either shows a notice or starts the posting task, and dialog 102 returns to
 * BbsActivity.
 */
package net.obdefen.myojiFalconry;

import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;
import app.ui.NavigationBaseActivity;
import app.ui.BbsPostClickListener;
import app.ui.GameAsyncTask;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;

public class BbsPostActivity extends NavigationBaseActivity {

	public ProgressDialogFragment dialog = null;
	public final BbsPostClickListener postClickListener = new BbsPostClickListener(this, 0);
	public final BbsPostClickListener cancelClickListener = new BbsPostClickListener(this, 1);

	@Override
	public void onDialogResult(int id, int which, Bundle data)
	{
		super.onDialogResult(id, which, data);

		// Dialog 101 acts only on the positive button (-1, as in DialogInterface.BUTTON_POSITIVE);
		// other buttons do nothing here.
		if (id == 101) {
			if (which == -1) {
				EditText commentEditText = ((EditText)this.findViewById(R.id.bbsViewEditText));
				Editable text = commentEditText.getText();

				// An empty body never reaches the task. The notice uses request code 100, which
				// this method does not handle.
				if (text.length() == 0) {
					MessageDialog messageDialog = new MessageDialog(this);
					messageDialog.title = "お知らせ";
					messageDialog.message = "本文を入力してください";
					messageDialog.requestCode = 100;
					messageDialog.positiveText = "OK";
					messageDialog.show();
				} else {
					GameAsyncTask task = new GameAsyncTask(this, 2);
					task.execute();
				}
			}
		} else if(id == 102) {
			Intent intent = new Intent(BbsPostActivity.this,BbsActivity.class );
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onDialogCancel(int id)
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.bbspost);

		this.findViewById(R.id.bbsViewButton).setOnClickListener(postClickListener);
		this.findViewById(R.id.bbsViewCancelButton).setOnClickListener(cancelClickListener);
	}
}
