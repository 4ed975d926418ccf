/*
 * Applies a choice from the icon picker list to the registration screen: action 0 sets the
 * player's own icon, and any other value sets the spouse's. The chosen position gives the icon
 * image, a kind from 1 to 5 and a set of 0 or 1. These are written into the UserRegistActivity
 * reached through the owning DialogClickListener, and then the dialog is dismissed.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Map;

import net.obdefen.myojiFalconry.UserRegistActivity;

public final class IconPickClickListener implements AdapterView.OnItemClickListener {
    public final int action;
    /**
     * Must be a DialogClickListener, because onItemClick casts it to that type and any other
     * listener throws ClassCastException.
     */
    public final View.OnClickListener owner;
    /**
     * Each entry is a map whose image value is a drawable resource id, parsed with
     * Integer.parseInt.
     */
    public final ArrayList items;
    public final Dialog dialog;

    public IconPickClickListener(View.OnClickListener onClickListener, ArrayList arrayList, Dialog dialog, int i) {
        this.action = i;
        this.owner = onClickListener;
        this.items = arrayList;
        this.dialog = dialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.action) {
            case 0:
                Map map = (Map) this.items.get(position);
                UserRegistActivity userRegistActivity = ((DialogClickListener) this.owner).activity;
                ((ImageButton) userRegistActivity.findViewById(R.id.ownIconButton)).setImageResource(Integer.parseInt(map.get("image").toString()));
                UserRegistActivity userRegistActivity2 = ((DialogClickListener) this.owner).activity;
                // position % 5 + 1 maps both sets onto kinds 1 to 5; e.g. position 7 gives kind 3
                // in set 1.
                userRegistActivity2.ownKind = Integer.toString((position % 5) + 1);
                UserRegistActivity userRegistActivity3 = ((DialogClickListener) this.owner).activity;
                // the icons come in two sets of five
                userRegistActivity3.ownIconSet = position < 5 ? "0" : "1";
                this.dialog.dismiss();
                break;
            default:
                Map map2 = (Map) this.items.get(position);
                UserRegistActivity userRegistActivity4 = ((DialogClickListener) this.owner).activity;
                ((ImageButton) userRegistActivity4.findViewById(R.id.spouseIconButton)).setImageResource(Integer.parseInt(map2.get("image").toString()));
                UserRegistActivity userRegistActivity5 = ((DialogClickListener) this.owner).activity;
                userRegistActivity5.spouseKind = Integer.toString((position % 5) + 1);
                UserRegistActivity userRegistActivity6 = ((DialogClickListener) this.owner).activity;
                userRegistActivity6.spouseIconSet = position < 5 ? "0" : "1";
                this.dialog.dismiss();
                break;
        }
    }
}
