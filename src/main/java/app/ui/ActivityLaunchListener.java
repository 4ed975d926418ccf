/*
 * Two click routes leave the owning BagScreen's activity. Each route starts a new activity and
 * then finishes the current one. Modes 0 to 5 all open JapanActivity. Any other mode opens
 * UnityJapanActivity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import net.obdefen.myojiFalconry.JapanActivity;
import net.obdefen.myojiFalconry.UnityJapanActivity;

public final class ActivityLaunchListener implements View.OnClickListener {
    /**
     * Fixed at construction. It selects the target activity in onClick: 0 to 5 give JapanActivity,
     * and any other value, negative ones included, gives UnityJapanActivity.
     */
    public final int mode;
    /**
     * The intent is built from owner.activity, and that same activity is the one finished.
     */
    public final BagScreen owner;

    public ActivityLaunchListener(BagScreen activityOwner, int mode) {
        this.mode = mode;
        this.owner = activityOwner;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        // The six numbered cases are identical. Only the default branch differs, by target class.
        switch (mode) {
            case 0:
                BagScreen activityOwner = this.owner;
                Intent intent = new Intent(activityOwner.activity, (Class<?>) JapanActivity.class);
                // startActivity must come before finish. Finishing first would leave no live
                // activity to launch from. Finishing afterwards removes this screen from the back
                // stack, so Back does not return to it.
                activityOwner.activity.startActivity(intent);
                activityOwner.activity.finish();
                return;
            case 1:
                BagScreen activityOwner2 = this.owner;
                Intent intent2 = new Intent(activityOwner2.activity, (Class<?>) JapanActivity.class);
                activityOwner2.activity.startActivity(intent2);
                activityOwner2.activity.finish();
                return;
            case 2:
                BagScreen activityOwner3 = this.owner;
                Intent intent3 = new Intent(activityOwner3.activity, (Class<?>) JapanActivity.class);
                activityOwner3.activity.startActivity(intent3);
                activityOwner3.activity.finish();
                return;
            case 3:
                BagScreen activityOwner4 = this.owner;
                Intent intent4 = new Intent(activityOwner4.activity, (Class<?>) JapanActivity.class);
                activityOwner4.activity.startActivity(intent4);
                activityOwner4.activity.finish();
                return;
            case 4:
                BagScreen activityOwner5 = this.owner;
                Intent intent5 = new Intent(activityOwner5.activity, (Class<?>) JapanActivity.class);
                activityOwner5.activity.startActivity(intent5);
                activityOwner5.activity.finish();
                return;
            case 5:
                BagScreen activityOwner6 = this.owner;
                Intent intent6 = new Intent(activityOwner6.activity, (Class<?>) JapanActivity.class);
                activityOwner6.activity.startActivity(intent6);
                activityOwner6.activity.finish();
                return;
            // Reached for mode 6 or any other value outside 0 to 5.
            default:
                BagScreen activityOwner7 = this.owner;
                Intent intent7 = new Intent(activityOwner7.activity, (Class<?>) UnityJapanActivity.class);
                activityOwner7.activity.startActivity(intent7);
                activityOwner7.activity.finish();
                return;
        }
    }
}
