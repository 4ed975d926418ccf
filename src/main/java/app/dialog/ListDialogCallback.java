package app.dialog;

import android.os.Bundle;

/**
 * Receives the outcome of a ListDialogFragment.
 */
public interface ListDialogCallback {

    void onDialogDismiss();

    /**
     * resultCode -2: closed with the close button, no choice made.
     */
    void onDialogResult(int requestCode, int resultCode, Bundle params);

    /**
     * item is the chosen list position.
     */
    void onDialogResult2(int requestCode, int item, Bundle params);
}
