// Stand-in for jp.lorlevik.fluctsdk.internal.ActivityUtils, a part of the Lorlevik ad SDK that is not in the tree: finds the Activity that a view belongs to.
package jp.lorlevik.fluctsdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** The Activity of the view's context, unwrapping context wrappers; null when there is none. */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Like getActivity, then the root view's context when the view's own has no Activity. */
    public static Activity findActivity(View view) {
        Activity activity = getActivity(view);
        if (activity == null && view.getRootView() != view) {
            activity = getActivity(view.getRootView());
        }
        return activity;
    }
}
