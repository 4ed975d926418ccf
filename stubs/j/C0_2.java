package j;

import android.os.Handler;
import android.widget.PopupWindow;

/**
 * Stand-in for appcompat's ListPopupWindow (minified; its popup, handler and resize runnable are
 * not reachable from outside appcompat) as its popup touch interceptor reads it: the popup y, the
 * handler u and the runnable q that resizes the popup.
 */
public class C0_2 {
    public PopupWindow y;
    public final Handler u = new Handler();
    public Runnable q;
}
