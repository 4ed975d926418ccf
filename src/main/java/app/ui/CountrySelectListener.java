/*
 * Handles a tap on one country button in a selection list. It stores that country's id on the
 * owning activity and shows the country's name in the dialog. It then moves the check-mark
 * drawable so that only the tapped button carries it. The dialog and container layout are shared
 * state, passed in when the listener is built.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

public final class CountrySelectListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogClickListener registActivity;
    public final Map country;
    public final Button selectedButton;
    public final FrameLayout layout;

    public CountrySelectListener(final DialogClickListener registActivity, final Map country, final TouchForwardDialog dialog, final FrameLayout layout, final Button selectedButton) {
        this.registActivity = registActivity;
        this.country = country;
        this.dialog = dialog;
        this.layout = layout;
        this.selectedButton = selectedButton;
    }

    public final void onClick(final View view) {
        // Both country_id and country_name must be present in the map, or toString() throws.
        this.registActivity.activity.countryId = this.country.get("country_id").toString();
        ((TextView) this.dialog.findViewById(R.id.selectedCountryText)).setText((CharSequence) this.country.get("country_name").toString());
        int n = 0;
        while (true) {
            final ViewGroup layout = this.layout;
            if (n >= layout.getChildCount()) {
                break;
            }
            final View child = layout.getChildAt(n);
            // Only direct children that are Buttons lose their drawable; buttons nested inside
            // other groups are left unchanged.
            if (child instanceof Button) {
                ((Button) child).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            ++n;
        }
        // This runs after the clearing loop, so the tapped button keeps its mark even when it is
        // one of the layout's children.
        this.selectedButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_mark, 0);
    }
}
