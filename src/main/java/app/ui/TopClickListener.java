/*
 * Handles clicks on the top screen, with type choosing one of four actions. Types 0 and 1 each
 * open a stored address (userCode or url) with a VIEW intent after building a select_content
 * analytics bundle, and do nothing when that address is null or empty. Type 2 and any other value
 * start a GameAsyncTask on the thread pool executor, with 11 or 12 respectively, and the default
 * also disables the clicked view first.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.TopActivity;

public final class TopClickListener implements View.OnClickListener {
    public final int type;
    public final TopActivity activity;

    public TopClickListener(TopActivity topActivity, int type) {
        this.type = type;
        this.activity = topActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent;
        TopActivity topActivity = this.activity;
        switch (this.type) {
            case 0:
                // Returning early on a missing code skips both the analytics event and the intent.
                if (topActivity.userCode == null || topActivity.userCode.length() == 0) {
                    return;
                }
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(topActivity);
                Bundle bundle = new Bundle();
                // Only item_id separates this event (Message) from the one in case 1 (Message2).
                bundle.putString("item_id", "Message");
                bundle.putString("item_name", "Tap");
                bundle.putString("item_category", "Scroll");
                com.google.android.gms.internal.measurement.g0_2 measurementSdk = firebaseAnalytics.a;
                // getClass() throws NullPointerException here if the analytics field is null,
                // before any event is built.
                measurementSdk.getClass();
                measurementSdk.f(new com.google.android.gms.internal.measurement.p0(measurementSdk, null, "select_content", bundle, false));
                // The stored text is parsed into the URI as it is.
                intent = new Intent("android.intent.action.VIEW", Uri.parse(topActivity.userCode));
                intent.setFlags(268435456);
                intent.addFlags(134217728);
                topActivity.startActivity(intent);
                return;
            case 1:
                if (topActivity.url == null || topActivity.url.length() == 0) {
                    return;
                }
                FirebaseAnalytics secondAnalytics = FirebaseAnalytics.getInstance(topActivity);
                Bundle secondBundle = new Bundle();
                secondBundle.putString("item_id", "Message2");
                secondBundle.putString("item_name", "Tap");
                secondBundle.putString("item_category", "Scroll");
                com.google.android.gms.internal.measurement.g0_2 secondMeasurementSdk = secondAnalytics.a;
                secondMeasurementSdk.getClass();
                secondMeasurementSdk.f(new com.google.android.gms.internal.measurement.p0(secondMeasurementSdk, null, "select_content", secondBundle, false));
                intent = new Intent("android.intent.action.VIEW", Uri.parse(topActivity.url));
                intent.setFlags(268435456);
                intent.addFlags(134217728);
                topActivity.startActivity(intent);
                return;
            case 2:
                // The returned SharedPreferences is not used.
                topActivity.getSharedPreferences(topActivity.getText(R.string.app_name).toString(), 0);
                // executeOnExecutor with THREAD_POOL_EXECUTOR lets the task run alongside other
                // AsyncTasks rather than on the serial default executor.
                new GameAsyncTask(this, 11).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            default:
                // Disabling first keeps repeated taps from starting more than one code-12 task.
                view.setEnabled(false);
                topActivity.getSharedPreferences(topActivity.getText(R.string.app_name).toString(), 0);
                new GameAsyncTask(this, 12).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
        }
    }
}
