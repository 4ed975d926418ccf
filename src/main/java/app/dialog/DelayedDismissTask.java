/*
 * Dismisses a ProgressDialogFragment when posted by its tryDismiss; both index values do the same,
 * and any exception from the dismissal is ignored.
 */
package app.dialog;

public final class DelayedDismissTask implements Runnable {

    public final int index;
    public final ProgressDialogFragment owner;

    public DelayedDismissTask(ProgressDialogFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The index only records which branch of tryDismiss posted the task.
        switch (index) {
            case 0: {
                try {
                    this.owner.dismissAllowingStateLoss();
                } catch (Exception ignored) {
                }
                break;
            }
            default: {
                try {
                    this.owner.dismissAllowingStateLoss();
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }
}
