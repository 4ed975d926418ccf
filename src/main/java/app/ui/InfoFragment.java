/*
 * Handles clicks for several main-screen controls in one listener, with the type given at
 * construction choosing the action. Most branches set the activity's exitDialogShown flag and then
 * open a dialog: choice dialogs, message dialogs tagged with request codes, or list dialogs built
 * on a shared two-column layout. Two branches read the remaining falconry count from database2 to
 * decide what to show or whether to start HawkActivity. Branches that leave the screen start
 * another activity and finish MainActivity, and one branch runs an animation instead of opening a
 * dialog.
 */
package app.ui;

import androidx.core.content.res.ResourcesCompat;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.dialog.ChoiceDialog;
import app.dialog.MessageDialog;
import app.util.MapUtils;

import net.obdefen.myojiFalconry.HawkActivity;
import net.obdefen.myojiFalconry.HowToUseActivity;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.R;

/**
 * Values 0 to 8 of type each have their own branch in onClick; any other value falls to the
 * default, a two-item choice dialog with request code 111.
 */
public final class InfoFragment implements View.OnClickListener {
    public final int type;
    public final MainActivity activity;

    public InfoFragment(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch (this.type) {
            case 0:
                // Set before each dialog or screen change; case 4 is the only branch that leaves
                // it unchanged.
                mainActivity.exitDialogShown = true;
                ChoiceDialog retainerDialog = new ChoiceDialog(mainActivity);
                retainerDialog.title = "家臣・有名武将";
                retainerDialog.requestCode = 112;
                retainerDialog.items = new String[]{"家臣一覧", "有名武将一覧"};
                retainerDialog.cancelText = "キャンセル";
                retainerDialog.show();
                return;
            case 1:
                mainActivity.exitDialogShown = true;
                // The count is stored as text, so a non-numeric value makes parseInt throw
                // NumberFormatException; zero or less shows a notice with a charge button (request
                // code 141), otherwise HawkActivity starts.
                if (Integer.parseInt(mainActivity.database2.getDefaultValue("remainFalconryCount")) <= 0) {
                    MessageDialog noCountDialog = new MessageDialog(mainActivity);
                    noCountDialog.title = "お知らせ";
                    noCountDialog.message = "鷹狩りできる回数が0です。動画を見るか、鷹チャージをしましょう。なお、1時間経過で1回分回復します。";
                    noCountDialog.requestCode = 141;
                    noCountDialog.positiveText = "鷹チャージ";
                    noCountDialog.cancelable = true;
                    noCountDialog.show();
                } else {
                    mainActivity.startActivity(new Intent(mainActivity, (Class<?>) HawkActivity.class));
                    // Finishing MainActivity removes it from the back stack, so backing out of
                    // HawkActivity does not return here.
                    mainActivity.finish();
                }
                return;
            case 2:
                mainActivity.exitDialogShown = true;
                mainActivity.showFalconChargeDialog();
                return;
            case 3:
                mainActivity.exitDialogShown = true;
                MessageDialog recoverDialog;
                // Below 10 the dialog offers a video for one more use (request code 140); at 10 or
                // more it only reports the limit (request code 100) and sets no positive button.
                // Example: a count of 9 gets the offer, 10 does not.
                if (Integer.parseInt(mainActivity.database2.getDefaultValue("remainFalconryCount")) < 10) {
                    recoverDialog = new MessageDialog(mainActivity);
                    recoverDialog.title = "動画で回復";
                    recoverDialog.message = "最後まで動画広告を見ると、鷹狩回数が1回復します！";
                    recoverDialog.requestCode = 140;
                    recoverDialog.positiveText = "見る";
                } else {
                    recoverDialog = new MessageDialog(mainActivity);
                    recoverDialog.title = "お知らせ";
                    recoverDialog.message = "鷹狩回数はすでに上限のため、これ以上増やせません";
                    recoverDialog.requestCode = 100;
                }
                recoverDialog.cancelable = true;
                recoverDialog.show();
                return;
            case 4:
                // Runs a 500 ms DrawerSlideAnimation on the drawerLayout view, with an
                // AnimationEndListener built with code 6 attached for when it ends.
                LinearLayout linearLayout = (LinearLayout) mainActivity.findViewById(R.id.drawerLayout);
                DrawerSlideAnimation drawerSlideAnimation = new DrawerSlideAnimation(this, linearLayout);
                drawerSlideAnimation.setDuration(500L);
                drawerSlideAnimation.setAnimationListener(new AnimationEndListener(this, linearLayout, 6));
                linearLayout.startAnimation(drawerSlideAnimation);
                return;
            case 5:
                mainActivity.exitDialogShown = true;
                Dialog dialog = new Dialog(mainActivity);
                dialog.setContentView(R.layout.dialog_list2col);
                ((TextView) dialog.findViewById(R.id.dLabel)).setText("お知らせ");
                ListView listView = (ListView) dialog.findViewById(R.id.dList);
                // "layout_inflater" is the system service name for LayoutInflater; the adapter is
                // built with code 5, and item taps go to an ItemClickListener that holds the
                // dialog.
                listView.setAdapter(new ResidentItemAdapter(this, (LayoutInflater) mainActivity.getSystemService("layout_inflater"), 5));
                listView.setOnItemClickListener(new ItemClickListener(this, 0, dialog));
                // The cancel button dismisses through DismissClickListener with code 27;
                // MapUtils.showDialog then displays the dialog.
                dialog.findViewById(R.id.CancelBtn).setOnClickListener(new DismissClickListener(dialog, 27));
                MapUtils.showDialog(0, dialog.getWindow(), dialog);
                return;
            case 6:
                // Disabling the view first keeps a quick second tap from starting HowToUseActivity
                // twice before MainActivity finishes.
                view.setEnabled(false);
                mainActivity.exitDialogShown = true;
                mainActivity.startActivity(new Intent(mainActivity, (Class<?>) HowToUseActivity.class));
                mainActivity.finish();
                return;
            case 7:
                mainActivity.exitDialogShown = true;
                MessageDialog titleDialog = new MessageDialog(mainActivity);
                titleDialog.title = "タイトル画面";
                titleDialog.message = "タイトル画面に戻ります。よろしいですか？";
                // Request code 101 tags this OK/cancel confirmation for going back to the title
                // screen.
                titleDialog.requestCode = 101;
                titleDialog.positiveText = "OK";
                titleDialog.negativeText = "キャンセル";
                titleDialog.show();
                return;
            case 8:
                mainActivity.exitDialogShown = true;
                DisplayMetrics displayMetrics = mainActivity.getResources().getDisplayMetrics();
                float density = displayMetrics.density;
                // Rows come from database2.getIneUseHistory and are handed to EquipmentListAdapter
                // with code 8.
                ArrayList records = mainActivity.database2.getIneUseHistory();
                Dialog financeDialog = new Dialog(mainActivity);
                financeDialog.setContentView(R.layout.dialog_list2col);
                ((TextView) financeDialog.findViewById(R.id.dLabel)).setText("国の財政記録");
                ListView financeList = (ListView) financeDialog.findViewById(R.id.dList);
                Resources resources = mainActivity.getResources();
                financeList.setDivider(ResourcesCompat.getDrawable(resources, R.drawable.c_line, null));
                // Divider height is 6 dp converted to pixels through the display density and
                // truncated; at density 2.75 it is 16 px.
                financeList.setDividerHeight((int) (density * 6.0f));
                financeList.setAdapter(new EquipmentListAdapter(this, (LayoutInflater) mainActivity.getSystemService("layout_inflater"), records, 8));
                financeDialog.findViewById(R.id.CancelBtn).setOnClickListener(new DismissClickListener(financeDialog, 28));
                MapUtils.showDialog(0, financeDialog.getWindow(), financeDialog);
                return;
            default:
                mainActivity.exitDialogShown = true;
                ChoiceDialog rankDialog = new ChoiceDialog(mainActivity);
                rankDialog.title = "官位";
                rankDialog.requestCode = 111;
                rankDialog.items = new String[]{"これまでにもらった官位", "官位一覧"};
                rankDialog.cancelText = "キャンセル";
                rankDialog.show();
                return;
        }
    }
}
