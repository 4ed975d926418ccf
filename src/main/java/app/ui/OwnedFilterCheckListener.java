/*
 * Mirrors a checkbox into activity.rareOnly and reloads the item list, so each toggle refilters
 * immediately.
 */
package app.ui;

import android.widget.CompoundButton;

import net.obdefen.myojiFalconry.ItemOwnActivity;

public final class OwnedFilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ItemOwnActivity activity;

    public OwnedFilterCheckListener(ItemOwnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Reads the button's state directly; it equals the isChecked argument.
        boolean checked = button.isChecked();
        ItemOwnActivity activity = this.activity;
        activity.rareOnly = checked;
        activity.reloadItems();
    }
}
