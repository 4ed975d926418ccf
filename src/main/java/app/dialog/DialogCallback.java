/*
 * Receives confirm dialog results and cancellations, each tagged with its request code.
 */
package app.dialog;

import android.os.Bundle;

public interface DialogCallback {

    void onDialogResult(int requestCode, int resultCode, Bundle dataHandle);

    void onDialogCancel(int requestCode);
}
