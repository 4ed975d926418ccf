package app.ui;

import android.app.AlertDialog;

import app.core2.MultiTypeHolder;

/* Shows an AlertDialog for the KamonOmamoriPreviewFragment held by the holder
 * after the kamon omamori purchase was consumed: kind 0 reports a completed
 * purchase, any other kind reports that processing is in progress. */
public final class PurchaseResultDialog implements Runnable {
    public final int kind;
    public final MultiTypeHolder holder;

    public PurchaseResultDialog(MultiTypeHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // holder.value has to be a KamonOmamoriPreviewFragment still attached to its activity,
        // because the dialog is built on that activity.
        switch (kind) {
            case 0: {
                // OK (code 2) opens the kamon image screen for the bought omamori.
                ActionClickListener listener = new ActionClickListener((KamonOmamoriPreviewFragment) holder.value, 2);
                // Back presses and outside taps do not close this dialog, so only OK ends it.
                new AlertDialog.Builder(((KamonOmamoriPreviewFragment) holder.value).getActivity())
                        .setTitle("完了")
                        .setMessage("御守を購入しました。")
                        .setNeutralButton("OK", listener)
                        .setCancelable(false)
                        .show()
                        .setCanceledOnTouchOutside(false);
                return;
            }
            default:
                // 次へ (code 3) opens the preview again.
                new AlertDialog.Builder(((KamonOmamoriPreviewFragment) holder.value).getActivity())
                        .setTitle("お知らせ")
                        .setMessage("処理中です")
                        .setPositiveButton("次へ", new ActionClickListener(this, 3))
                        .show();
                return;
        }
    }
}
