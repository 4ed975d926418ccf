/*
 * Key listener for the ad dialog: a back press closes the ad through the controller's fallback
 * action, if one is set, and is consumed; search is consumed without any action; all other keys
 * are left to the dialog.
 */
package ads;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener2
    implements android.content.DialogInterface.OnKeyListener
{

    final public DialogAdController owner;

    public BackKeyListener2(DialogAdController ctrl)
    {
        owner = ctrl;
    }

    // 4 is the back key, 84 the search key
    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        if(i != 4)
        {
            if(i == 84)
                return true;
        } else {
        AdAction adaction = owner.fallbackListener;
        if(adaction != null)
            adaction.close();
        return true;
        }
        return false;
    }
}
