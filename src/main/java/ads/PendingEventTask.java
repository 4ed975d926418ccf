/*
 * Deferred failure report for an event dispatcher: kind 0 shows a long toast with the described
 * error and the owning view's session id, and any other kind passes the error value to the view's
 * listener, if one is set.
 */
package ads;

import android.widget.Toast;

public final class PendingEventTask implements Runnable
{
    public final AdEventDispatcher owner;
    public final int kind;
    public final int value;

    /**
     * The arguments come as value, then kind.
     */
    public PendingEventTask(AdEventDispatcher owner, int value, int kind)
    {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run()
    {
        switch(kind)
        {
        case 0:
            Toast.makeText(PendingTask.instance.context, (new StringBuilder("i-mobile Test Mode Message \n[error] ")).append(ErrorCodes.describe(value)).append("\n[spot id] ").append(((SpotAdView)owner.owner).sessionId).toString(), 1).show();
            return;

        default:
            AdAction adaction = ((SpotAdView)owner.owner).listener;
            if(adaction != null)
                adaction.onFailed(value);
            return;
        }
    }
}
