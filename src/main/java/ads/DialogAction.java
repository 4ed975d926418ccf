/*
 * Shows and closes an ad held in the controller's dialog. onShown shows the dialog only while the
 * activity is neither finishing nor destroyed, then tells the web view the show is complete and
 * sets the session state to 7. close sets state 6, restores the requested orientation, dismisses
 * the dialog, notifies the dispatcher, posts the pending callback and removes the ad view from the
 * content frame. After a close, a failed show or a dead activity, the controller's dialog and
 * fallback action are cleared, so a later close returns at once.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

import ads.FragmentTransactionHelper;

final public class DialogAction extends AdAction
{
    final public DialogAdController owner;
    final public Activity activity;
    final public AdOverlay session;
    final public int requestedOrientation;

    public DialogAction(DialogAdController ctrl, Activity act, AdOverlay adsession, int i)
    {
        owner = ctrl;
        activity = act;
        session = adsession;
        requestedOrientation = i;
    }

    @Override
    public final void close()
    {
        // A null dialog means the ad was already closed or never shown, so repeated close calls do
        // nothing.
        if(owner.dialog == null)
            return;
        AdOverlay adsession = session;
        adsession.state = 6;
        if(!AdUtils.deviceInfo.manufacturer.toUpperCase(Locale.ENGLISH).equals("AMAZON"))
            owner.dialog.getOwnerActivity().setRequestedOrientation(requestedOrientation);
        owner.dialog.dismiss();
        owner.dialog.setOnKeyListener(null);
        owner.dispatcher.onClosed();
        owner.postListener(adsession.pendingCallback);
        // Clearing the callback after posting it keeps a second close from posting it again.
        adsession.pendingCallback = null;
        View view = owner.dialog.findViewById(985478646);
        if(view != null)
        {
            ((ViewGroup)owner.dialog.findViewById(0x1020002)).removeView(view);
            FragmentTransactionHelper.log(null);
        } else
        {
            FragmentTransactionHelper.warn("Ad Dialog close failed.", "");
        }
        owner.dialog = null;
        owner.fallbackListener = null;
    }

    @Override
    final public void onShown()
    {
        if(!activity.isFinishing() && !activity.isDestroyed()) {
        FragmentTransactionHelper.log(null);
        try
        {
            owner.dialog.show();
        }
        catch(RuntimeException runtimeexception)
        {
            FragmentTransactionHelper.log(runtimeexception);
            owner.dialog = null;
            owner.fallbackListener = null;
            return;
        }
        AdOverlay adsession = session;
        FragmentTransactionHelper.log(null);
        MRAIDWebView mraidwebview = adsession.webView;
        mraidwebview.loadJavaScript("javascript:ShowComplete();");
        adsession.state = 7;
        return;
        }
        FragmentTransactionHelper.log(null);
        owner.dialog = null;
        owner.fallbackListener = null;
    }
}
