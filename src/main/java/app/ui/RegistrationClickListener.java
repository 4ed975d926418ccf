/*
 * Handles the two buttons of the user my-page form: mode 0 validates input and starts
 * registration, and any other mode closes the screen.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;

import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.UserMyPageActivity;

public final class RegistrationClickListener implements View.OnClickListener {
    public final UserMyPageActivity activity;
    public final int mode;

    public RegistrationClickListener(UserMyPageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override

    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                UserMyPageActivity activity = this.activity;
                ((EditText) activity.findViewById(R.id.userRegistUserId)).getText().toString();
                // Nickname and partner name are stored on the activity before validation, so they
                // stay set even when a check fails.
                activity.nickname = ((EditText) activity.findViewById(R.id.userRegistHandle)).getText().toString();
                activity.partnerName = ((EditText) activity.findViewById(R.id.userRegistMyoji)).getText().toString();
                MessageDialog messageDialog;
                // The nickname is checked first, so an empty nickname shows its notice even when
                // the partner name is also empty. Only one notice appears per click.
                if (activity.nickname.length() != 0) {
                    if (activity.partnerName.length() == 0) {
                        messageDialog = new MessageDialog(activity);
                        messageDialog.title = "お知らせ";
                        messageDialog.message = "伴侶の名前を入力してください";
                        messageDialog.requestCode = 100;
                        messageDialog.buttonText = "OK";
                        messageDialog.show();
                        return;
                    }
                    // With both fields filled, a delayed progress dialog is stored on the
                    // activity, then the activity's own run method starts on a new thread.
                    activity.progressDialog = ProgressDialogFragment.newInstance("登録中…");
                    activity.progressDialog.showDelayed(activity.getSupportFragmentManager(), "Tag");
                    new Thread(activity).start();
                    return;
                }
                messageDialog = new MessageDialog(activity);
                messageDialog.title = "お知らせ";
                messageDialog.message = "ニックネームは必ず入力してください";
                messageDialog.requestCode = 100;
                messageDialog.buttonText = "OK";
                messageDialog.show();

                return;
            default:
                // Any mode other than 0 finishes the activity.
                this.activity.finish();

        }
    }
}
