/*
 * Runnable that calls close() on a stored action when it runs, for example when posted to a
 * handler.
 */
package ads;

public final class CallbackTask implements Runnable
{
    public final AdAction callback;
    public final int kind;

    public CallbackTask(AdAction callback, int kind)
    {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        switch(kind)
        {
        case 0:
            AdAction callback1 = callback;
            if(callback1 != null)
                callback1.close();
            return;
        }
        // Any kind other than 0 calls close() without a null check, so callers must supply an
        // action.
        callback.close();
    }
}
