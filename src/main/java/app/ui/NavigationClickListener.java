/*
 * Handles taps for a BbsVillageDetailActivity in one of two ways chosen by mode: mode 0 closes the
 * activity, and any other mode opens a separate app, passing it the activity's message text when
 * there is one. The package manager is checked first for that app, and if it is missing a message
 * dialog is shown instead.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import app.dialog.MessageDialog;
import net.obdefen.myojiFalconry.BbsVillageDetailActivity;

public final class NavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final BbsVillageDetailActivity activity;

    public NavigationClickListener(final BbsVillageDetailActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        BbsVillageDetailActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                activity.finish();
                return;
            }

            default: {
                PackageManager packageManager = activity.getPackageManager();
                try {
                    // getApplicationInfo throws NameNotFoundException when the package is not
                    // installed, which goes to the dialog below before any intent is started.
                    packageManager.getApplicationInfo("net.obdefen.myojiAndroid", 0);
                    Intent launchIntent = new Intent();
                    // NEW_TASK together with MULTIPLE_TASK starts the other app in a new task of
                    // its own.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    String myojiKanji = activity.message;
                    // A non-empty message opens the search result screen directly with it as
                    // myojiKanji; a null or empty one uses the package's launch intent instead.
                    if (myojiKanji != null && myojiKanji.length() != 0) {
                        launchIntent.setClassName("net.obdefen.myojiAndroid", "net.obdefen.myojiAndroid.SearchResultActivity");
                        launchIntent.putExtra("myojiKanji", activity.message);
                        launchIntent.putExtra("eval", false);
                    } else {
                        launchIntent = packageManager.getLaunchIntentForPackage("net.obdefen.myojiAndroid");
                    }
                    activity.startActivity(launchIntent);
                } catch (PackageManager.NameNotFoundException e1) {
                    int state = BbsVillageDetailActivity.DEFAULT_INT;
                    MessageDialog messageDialog = new MessageDialog(activity);
                    messageDialog.title = activity.getApplicationContext().getString(R.string.title_app_not_found);
                    messageDialog.message = activity.getApplicationContext().getString(R.string.message_app_not_found);
                    messageDialog.callbackType = 101;
                    messageDialog.positiveText = "はい";
                    messageDialog.show();
                }
            }
        }
    }
}
