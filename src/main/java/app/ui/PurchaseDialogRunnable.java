/*
 * Both branches cast host.value to OmamoriPreviewFragment and build an AlertDialog on its
 * getActivity(). host.value must therefore hold such a fragment, attached to an activity, when
 * run() executes.
 */
package app.ui;

import android.app.AlertDialog;

import app.core.VariantHolder;

/* Shows an AlertDialog for the OmamoriPreviewFragment held by the host:
 * kind 0 reports a completed purchase, any other kind reports that
 * processing is in progress. */
public final class PurchaseDialogRunnable implements Runnable {
    public final int kind;
    public final VariantHolder host;

    public PurchaseDialogRunnable(VariantHolder host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0: {
                // The completion dialog can be closed neither by Back nor by an outside tap. Its
                // OK button, handled by ActionClickListener kind 6, is the only way out.
                ActionClickListener listener = new ActionClickListener((OmamoriPreviewFragment) host.value, 6);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(((OmamoriPreviewFragment) host.value).getActivity());
                alertDialog.setTitle("完了")
                        .setMessage("御守を購入しました。")
                        .setNeutralButton("OK", listener)
                        .setCancelable(false)
                        .show()
                        .setCanceledOnTouchOutside(false);
                return;
            }
            default:
                // The in-progress dialog passes this runnable itself to ActionClickListener kind 7
                // and leaves the default cancel behavior.
                new AlertDialog.Builder(((OmamoriPreviewFragment) host.value).getActivity())
                        .setTitle("お知らせ")
                        .setMessage("処理中です")
                        .setPositiveButton("次へ", new ActionClickListener(this, 7))
                        .show();
                return;
        }
    }
}
