/*
 * Handles clicks on the about screen using the mode fixed at construction. Mode 0 closes the
 * activity, mode 1 starts a PolicyLoadTask with argument 1, and any other mode starts one with
 * argument 0.
 */
package app.ui;

import android.os.AsyncTask;
import android.view.View;

import net.obdefen.myojiFalconry.AboutActivity;

public final class AboutClickListener implements View.OnClickListener {
	public final AboutActivity activity;

	public final int mode;

	public AboutClickListener(net.obdefen.myojiFalconry.AboutActivity aboutActivity, int mode) {
		this.mode = mode;
		this.activity = aboutActivity;
	}

	@Override
	public final void onClick(View v) {
		switch (this.mode) {
			case 0:
				this.activity.finish();
				break;
			case 1:
				PolicyLoadTask policyTask = new PolicyLoadTask(this.activity, 1);
				// Running on THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks
				// instead of waiting behind them on the default serial executor.
				policyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				break;
			default:
				PolicyLoadTask policyLoadTask = new PolicyLoadTask(this.activity, 0);
				policyLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				break;
		}
	}
}
