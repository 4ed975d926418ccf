package widget;

import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

/**
 * Stand-in for AppCompat's spinner drop-down popup (AppCompatSpinner's DropdownPopup), which the
 * minified code folded in: a list popup that knows its spinner and keeps the adapter it shows.
 * ItemClickDispatcher's spinner branch selects the tapped row on the spinner and closes it.
 */
public class SpinnerPopup extends ListPopupWindow {
    public final Spinner spinner;
    public ListAdapter adapter;

    public SpinnerPopup(Spinner spinner) {
        // Unlike AppCompat's popup, this sets no anchor, modality or click listener.
        super(spinner.getContext());
        this.spinner = spinner;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }
}
