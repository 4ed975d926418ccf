package app.dialog;

import android.os.Bundle;

/**
 * Receives the outcome of a ListDialogFragment.
 */
public interface ListDialogCallback {

    void onDialogDismiss();

    /**
     * item is the chosen list position.
     */
    void onDialogResult2(int requestCode, int item, Bundle params);
}
