// Stand-in for the minified helper B_2 as the ad code calls it: a opens a link in the device's
// browser (the fallback when an ad's own link handling fails); m makes a task failed with the error.
package com.google.android.gms.internal.play_billing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public final class B_2 {

    private B_2() {
    }

    public static void a(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static <TResult> Task<TResult> m(Exception error) {
        Task<TResult> task = new Task<>();
        task.setException(error);
        return task;
    }
}
