/*
 * Hides the soft keyboard once the watched view loses focus, reaching the input method service
 * through the owning click listener's activity.
 */
package app.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class FocusHideListener implements View.OnFocusChangeListener {

    public final GodClickListener owner;

    public FocusHideListener(GodClickListener godClickListener) {
        this.owner = godClickListener;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        // Acts only on focus loss; gaining focus leaves the keyboard as it is.
        if (!z) {
            ((InputMethodManager) this.owner.activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
    }
}
