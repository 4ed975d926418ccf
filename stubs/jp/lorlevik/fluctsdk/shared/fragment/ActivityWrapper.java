// Stand-in for jp.lorlevik.fluctsdk.shared.fragment.ActivityWrapper, a part of the Lorlevik ad SDK that is not in the tree: an Activity with its top-level fragments: the support fragments of a FragmentActivity, else the platform ones.
package jp.lorlevik.fluctsdk.shared.fragment;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import java.util.List;

public abstract class ActivityWrapper<A extends Activity, F extends FragmentWrapper<?>> {
    public final A activity;

    protected ActivityWrapper(A activity) {
        this.activity = activity;
    }

    public static ActivityWrapper<? extends Activity, ? extends FragmentWrapper<?>> from(Activity activity) {
        if (activity instanceof FragmentActivity) {
            return new ActivityWrapper<FragmentActivity, FragmentWrapper.Support>((FragmentActivity) activity) {
                @Override
                public List<FragmentWrapper.Support> getFragments() {
                    return FragmentWrapper.Support.wrap(this.activity.getSupportFragmentManager().getFragments());
                }
            };
        }
        return new ActivityWrapper<Activity, FragmentWrapper.Platform>(activity) {
            @Override
            @SuppressWarnings("deprecation")
            public List<FragmentWrapper.Platform> getFragments() {
                return FragmentWrapper.Platform.wrap(this.activity.getFragmentManager().getFragments());
            }
        };
    }

    public abstract List<F> getFragments();

    /** The root of the Activity's views: its window's decor view. */
    public View getRoot() {
        return activity.getWindow().getDecorView();
    }
}
