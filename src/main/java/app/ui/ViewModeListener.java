/*
 * Switches the item seller screen between tabs: modes 0 to 2 set selectedTab to 1 to 3, and any
 * other mode selects tab 4. Each switch is followed by a list refresh.
 */
package app.ui;

import android.view.View;

import net.obdefen.myojiFalconry.ItemSellerActivity;

public final class ViewModeListener implements View.OnClickListener {

	public final int mode;

	public final ItemSellerActivity activity;

	public ViewModeListener(final ItemSellerActivity residence, final int residenceMode) {
		mode = residenceMode;
		activity = residence;
	}

	@Override
	public final void onClick(View v) {
		switch (this.mode) {
			case 0:
				onClick0();
				break;
			case 1:
				onClick1();
				break;
			case 2:
				onClick2();
				break;
			default:
				onClick3();
				break;
		}
	}

	private void onClick0() {
		activity.selectedTab = 1;
		// refreshList must follow the tab change so the list redraws for the new mode.
		activity.refreshList();
	}

	private void onClick1() {
		final ItemSellerActivity parentActivity = activity;
		parentActivity.selectedTab = 2;
		parentActivity.refreshList();
	}

	private void onClick2() {
		final ItemSellerActivity parentActivity = activity;
		parentActivity.selectedTab = 3;
		parentActivity.refreshList();
	}

	/**
	 * Reached by mode 3 and by every value other than 0 to 2, negatives included.
	 */
	private void onClick3() {
		final ItemSellerActivity parentActivity = activity;
		parentActivity.selectedTab= 4;
		parentActivity.refreshList();
	}

}
