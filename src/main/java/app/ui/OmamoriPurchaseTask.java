/*
 * Shows one of two alert dialogs over the activity of the BushiCreateFragment held in owner.value.
 * Mode 0 gives a purchase-complete notice; any other mode gives a processing notice whose button
 * passes this task to ActionClickListener.
 */
package app.ui;

import android.app.AlertDialog;

import app.core.VariantHolder;

public final class OmamoriPurchaseTask implements Runnable {

	public final int omamoriPurchaseMode;

	public final VariantHolder owner;

	public OmamoriPurchaseTask(VariantHolder residence, int residenceMode) {
		omamoriPurchaseMode = residenceMode;
		owner = residence;
	}

	@Override
	public final void run() {
		switch (this.omamoriPurchaseMode) {
			case 0:
				run0();
				break;
			default:
				run1();
				break;
		}
	}

	private void run0() {
		final VariantHolder handlerContext = owner;
		final ActionClickListener message = new ActionClickListener(((BushiCreateFragment)owner.value), 11);
		final AlertDialog.Builder dialog = new AlertDialog.Builder(((BushiCreateFragment)handlerContext.value).getActivity());
		// Neither the back key nor a touch outside closes it, so only the OK button, handled by
		// ActionClickListener with code 11, dismisses it.
		dialog
				.setTitle("完了")
				.setMessage("御守を購入しました。")
				.setNeutralButton("OK", message)
				.setCancelable(false)
				.show()
				.setCanceledOnTouchOutside(false);
	}

	private void run1() {
		final ActionClickListener message = new ActionClickListener(this, 12);
		new AlertDialog.Builder(((BushiCreateFragment)owner.value).getActivity())
				.setTitle("お知らせ")
				.setMessage("処理中です")
				.setPositiveButton("次へ",message)
				.show();
	}

}
