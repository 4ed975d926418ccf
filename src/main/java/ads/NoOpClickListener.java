/*
 * Click listener that does nothing when a view is clicked.
 */
package ads;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener
{

    public NoOpClickListener()
    {
    }

    @Override
    public final void onClick(View view)
    {
    }
}
