// Stand-in for Play Billing's ProxyBillingActivityV2, the activity that shows the store's own
// billing dialogs and hands their answer to a ResultReceiver. No store runs here: nothing opens it,
// and it holds only the receivers that the callers read (c and d, as two library versions name it).
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {

    public ResultReceiver c;
    public ResultReceiver d;
}
