/*
 * Reads the text typed into the dialog's editText1 and starts a ServerTask with type 8 and that
 * word.
 */
package app.ui;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.TopActivity;

// 入力欄の文字列を渡してServerTaskを実行する
public final class SearchClickListener implements View.OnClickListener {

    public final TopActivity activity;
    public final Dialog dialog;
    public final int mode;

    public SearchClickListener(TopActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {

        // Both branches do the same thing, so mode does not change the result.
        switch(this.mode) {

            default: {

                String word = ((EditText)dialog.findViewById(R.id.editText1)).getText().toString();

                // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside other
                // AsyncTasks instead of waiting behind them on the default serial executor.
                new ServerTask(activity, 8, word).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            }

            case 0: {

                String word = ((EditText)dialog.findViewById(R.id.editText1)).getText().toString();

                new ServerTask(activity, 8, word).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            }
        }
    }
}
