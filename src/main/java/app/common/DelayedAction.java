package app.common;

import android.os.Handler;

import app.ui.DialogClickListener;

/**
 * The step that DialogClickListener posts once the country map dialog is shown. Nothing in the
 * code says what it did after the show; it keeps its owner and handler and changes nothing.
 */
public final class DelayedAction implements Runnable {
    public final DialogClickListener owner;
    public final Handler handler;

    public DelayedAction(DialogClickListener owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    /**
     * Running it changes nothing; the handler runs it once and drops it.
     */
    @Override
    public void run() {
    }
}
