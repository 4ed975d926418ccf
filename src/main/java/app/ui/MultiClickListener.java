/*
 * Routes clicks from many screens through one listener. The kind chosen at construction picks a
 * branch in onClick, and owner and target are cast to whatever that branch expects. The branches
 * toggle background music and save the choice, copy a picked country into a button, leave the
 * opening video for registration, close dialogs while clearing the host's exitDialogShown flag,
 * open an info dialog, detach an overlay view, or show a message. Kind 5 builds a dialog whose
 * close button is another instance with kind 4 and this instance as owner, so closing it reaches
 * the same menu host through two owner links.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.dialog.MessageDialog;
import app.util.MapUtils;

import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.OpeningActivity;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.ResidentListActivity;
import net.obdefen.myojiFalconry.TopActivity;
import net.obdefen.myojiFalconry.UserRegistActivity;
import net.obdefen.myojiFalconry.VillageDetailActivity;

public final class MultiClickListener implements View.OnClickListener {
    /**
     * Its type depends on kind: an activity for kinds 0, 1, 2, 8 and the default branch, a
     * DialogClickListener for 9, a MenuClickListener3 for 3, 5 and 6, another MultiClickListener
     * for 4, and the child FrameLayout for 7. A mismatched pairing fails with ClassCastException
     * on click.
     */
    public final Object owner;
    // selects which click action this listener performs
    public final int kind;
    /**
     * The object acted on: the music Button for kinds 0 and 8, a Dialog for 2 through 6 and 9, a
     * VideoView for 1, the parent FrameLayout for 7, and the message String for the default
     * branch.
     */
    public final Object target;

    /**
     * Shortcut for kind 7: the first layout is stored in target as the parent, and the second is
     * stored in owner as the child, so a click removes the second from the first.
     */
    public MultiClickListener(FrameLayout frameLayout, FrameLayout frameLayout2) {
        this.kind = 7;
        this.target = frameLayout;
        this.owner = frameLayout2;
    }

    public MultiClickListener(Object owner, int kind, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override

    public void onClick(View view) {
        MessageDialog messageDialog;
        switch (this.kind) {
            case 0:
                SharedPreferences sharedPreferences = ((MainActivity) this.owner).getSharedPreferences(((MainActivity) this.owner).getText(R.string.app_name).toString(), 0);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // A missing "music" entry reads as "1", so music counts as on until first toggled.
                // This path turns it off, commits synchronously, and passes -1 to play.
                if (sharedPreferences.getString("music", "1").equals("1")) {
                    edit.putString("music", "0");
                    edit.commit();
                    SessionManager.getInstance((MainActivity) this.owner).play(-1);
                    ((Button) this.target).setBackgroundResource(R.drawable.btn_musicoff);
                    return;
                }

                edit.putString("music", "1");
                edit.commit();
                // Turning music on replays the stored track choice: 0, 1 and 2 each select one of
                // three tracks, and 0 applies when nothing is saved. Any other value starts no
                // track, but the button still switches to the on image.
                int i = sharedPreferences.getInt("bgm", 0);
                if (i == 0) {
                    SessionManager.getInstance((MainActivity) this.owner).play(R.raw.bgm_droite);
                } else if (i == 1) {
                    SessionManager.getInstance((MainActivity) this.owner).play(R.raw.bgm_happytree);
                } else if (i == 2) {
                    SessionManager.getInstance((MainActivity) this.owner).play(R.raw.bgm_seaside);
                }
                ((Button) this.target).setBackgroundResource(R.drawable.btn_musicon);
                return;
            case 9:
                // Reads the dialog's label for the current country selection and writes it onto
                // the country button of the activity held by the DialogClickListener owner.
                String text = ((TextView) ((Dialog) this.target).findViewById(R.id.selectedCountryText)).getText().toString();
                ((TextView) ((DialogClickListener) this.owner).activity.findViewById(R.id.btnCountry)).setText(text);
                ((Dialog) this.target).dismiss();
                return;
            case 1:
                ((VideoView) this.target).pause();
                ((OpeningActivity) this.owner).startActivity(new Intent((OpeningActivity) this.owner, UserRegistActivity.class));
                ((OpeningActivity) this.owner).finish();
                return;
            case 2:
                ((Dialog) this.target).dismiss();
                ((ResidentListActivity) this.owner).exitDialogShown = false;
                return;
            case 3:
                ((Dialog) this.target).dismiss();
                ((MenuClickListener3) this.owner).host.exitDialogShown = false;
                return;
            case 4:
                ((Dialog) this.target).dismiss();
                ((MenuClickListener3) ((MultiClickListener) this.owner).owner).host.exitDialogShown = false;
                return;
            case 5:
                ((Dialog) this.target).dismiss();
                final MenuClickListener3 menuClickListener3 = (MenuClickListener3) this.owner;
                final NavigationBaseActivity activity = menuClickListener3.host;
                Context context = activity;
                final Dialog menuInfoDialog = new Dialog(context);
                menuInfoDialog.setContentView(R.layout.info_dialog2);
                // Each of the ten promo buttons gets a PromoAppClickListener holding this instance
                // and a distinct code from 0 to 9.
                menuInfoDialog.findViewById(R.id.infoDialogBtn_store).setOnClickListener(new PromoAppClickListener(this, 1));
                menuInfoDialog.findViewById(R.id.infoDialogBtn_menu).setOnClickListener(new PromoAppClickListener(this, 2));
                menuInfoDialog.findViewById(R.id.infoDialogBtn_villageDetail).setOnClickListener(new PromoAppClickListener(this, 3));
                menuInfoDialog.findViewById(R.id.infoDialogBtn_buildDetail).setOnClickListener(new PromoAppClickListener(this, 4));
                menuInfoDialog.findViewById(R.id.infoDialogBtn_knowledgeDetail).setOnClickListener(new PromoAppClickListener(this, 5));
                menuInfoDialog.findViewById(R.id.infoDialogBtn_knowledgeDetail2).setOnClickListener(new PromoAppClickListener(this, 6));
                menuInfoDialog.findViewById(R.id.infoDialogBtn_knowledgeDetail3).setOnClickListener(new PromoAppClickListener(this, 7));
                menuInfoDialog.findViewById(R.id.infoDialogBtn_status).setOnClickListener(new PromoAppClickListener(this, 8));
                menuInfoDialog.findViewById(R.id.infoDialogBtn_build).setOnClickListener(new PromoAppClickListener(this, 9));
                menuInfoDialog.findViewById(R.id.infoDialogBtn_changeDeckName).setOnClickListener(new PromoAppClickListener(this, 0));
                menuInfoDialog.findViewById(R.id.dialogCloseButton).setOnClickListener(new MultiClickListener(this, 4, menuInfoDialog));
                MapUtils.showDialog(0, menuInfoDialog.getWindow(), menuInfoDialog);
                return;
            case 6:
                ((Dialog) this.target).dismiss();
                ((MenuClickListener3) this.owner).host.exitDialogShown = false;
                return;
            case 7:
                ((FrameLayout) this.target).removeView((FrameLayout) this.owner);
                return;
            case 8:
                // Same toggle as kind 0, but it uses TopActivity's preferences and the alternate
                // on and off button images.
                SharedPreferences sharedPreferences2 = ((TopActivity) this.owner).getSharedPreferences(((TopActivity) this.owner).getText(R.string.app_name).toString(), 0);
                SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                if (sharedPreferences2.getString("music", "1").equals("1")) {
                    edit2.putString("music", "0");
                    edit2.commit();
                    SessionManager.getInstance((TopActivity) this.owner).play(-1);
                    ((Button) this.target).setBackgroundResource(R.drawable.btn_musicoff3);
                    return;
                }

                edit2.putString("music", "1");
                edit2.commit();
                int i2 = sharedPreferences2.getInt("bgm", 0);
                if (i2 == 0) {
                    SessionManager.getInstance((TopActivity) this.owner).play(R.raw.bgm_droite);
                } else if (i2 == 1) {
                    SessionManager.getInstance((TopActivity) this.owner).play(R.raw.bgm_happytree);
                } else if (i2 == 2) {
                    SessionManager.getInstance((TopActivity) this.owner).play(R.raw.bgm_seaside);
                }
                ((Button) this.target).setBackgroundResource(R.drawable.btn_musicon3);
                return;
            default:
                // Any kind not listed above lands here. The owner must be a VillageDetailActivity
                // and target a String, shown under a fixed title with request code 100 and an OK
                // button.
                messageDialog = new MessageDialog((VillageDetailActivity) this.owner);
                messageDialog.title = "伴侶";
                messageDialog.message = (String) this.target;
                messageDialog.requestCode = 100;
                messageDialog.buttonText = "OK";
                messageDialog.show();
                return;
        }
    }
}
