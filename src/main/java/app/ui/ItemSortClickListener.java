/*
 * Serves the item list screen's category and sort buttons. Modes 0 to 3 set activity.category to
 * mode plus one (mode 2 gives category 3) and reload the list; any other mode opens a ChoiceDialog
 * offering four sort labels with request code 111.
 */
package app.ui;

import android.view.View;

import app.dialog.ChoiceDialog;
import net.obdefen.myojiFalconry.ItemOwnActivity;

public final class ItemSortClickListener implements View.OnClickListener {
    public final int mode;
    public final ItemOwnActivity activity;

    public ItemSortClickListener(ItemOwnActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                ItemOwnActivity activity = this.activity;
                activity.category = 1;
                activity.reloadItems();
                break;
            }
            case 1: {
                ItemOwnActivity activity = this.activity;
                activity.category = 2;
                activity.reloadItems();
                break;
            }
            case 2: {
                ItemOwnActivity activity = this.activity;
                activity.category = 3;
                activity.reloadItems();
                break;
            }
            case 3: {
                ItemOwnActivity activity = this.activity;
                activity.category = 4;
                activity.reloadItems();
                break;
            }
            default: {
                // The chosen label's index comes back under request code 111, in the order of the
                // items array.
                ChoiceDialog dialog = new ChoiceDialog(this.activity);
                dialog.title = "並び替え";
                dialog.requestCode = 111;
                dialog.items = new String[]{"購入順", "価格順", "種類順", "装備状態"};
                dialog.cancelText = "キャンセル";
                dialog.show();
                break;
            }
        }
    }
}
