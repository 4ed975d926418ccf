// Stand-in for Play Billing's minified logging helper (o_2): warnings go to android.util.Log, and
// b reads the billing response code from a result intent of the store's dialogs.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingResult;

public final class o_2 {

    private o_2() {
    }

    public static BillingResult b(Intent intent, String tag) {
        if (intent == null) {
            e(tag, "Got null intent!");
            return new BillingResult(6);
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            e(tag, "Unexpected null bundle received!");
            return new BillingResult(6);
        }
        Object code = extras.get("RESPONSE_CODE");
        if (code == null) {
            // 応答コードがなければ OK とみなす
            return new BillingResult(0);
        }
        if (code instanceof Integer) {
            return new BillingResult((Integer) code);
        }
        e(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return new BillingResult(6);
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }

    public static void f(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
