/*
 * Finds the innermost fragment whose root view contains a given view. It resolves the hosting
 * activity, flattens its fragment tree, and indexes fragments by their root views. It then climbs
 * from the view through its parents until it reaches one of those roots, the activity's root, or a
 * parent that is not a View.
 */
package jp.lorlevik.fluctsdk.internal.fragmentlookup;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.lorlevik.fluctsdk.internal.ActivityUtils;
import jp.lorlevik.fluctsdk.shared.fragment.ActivityWrapper;
import jp.lorlevik.fluctsdk.shared.fragment.FragmentWrapper;

/**
 * Finds a Fragment which contains the {@link View}.
 */
public class FragmentFinder {
    public final View view;

    public FragmentFinder(View view) {
        this.view = view;
    }

    public final ActivityWrapper<? extends Activity, ? extends FragmentWrapper<?>> findActivityWrapper() {
        Activity activity = ActivityUtils.getActivity(view);
        if (activity != null) {
            return ActivityWrapper.from(activity);
        } else {
            return null;
        }
    }

    public final ActivityWrapper<? extends Activity, ? extends FragmentWrapper<?>> requireActivityWrapper() {
        ActivityWrapper<? extends Activity, ? extends FragmentWrapper<?>> activityWrapper = findActivityWrapper();
        if (activityWrapper != null) {
            return activityWrapper;
        } else {
            // Thrown when the view is not attached to a resolvable activity; findFragment lets
            // this propagate.
            throw new IllegalStateException();
        }
    }

    public FragmentWrapper<?> findFragment() {
        List<FragmentWrapper<?>> fragments = flatten(requireActivityWrapper().getFragments());
        // Fragments without a view are left out, since they cannot contain one.
        Map<View, FragmentWrapper<?>> map = new HashMap<>();
        for (FragmentWrapper<?> f : fragments) {
            View view = f.getView();
            if (view != null) {
                map.put(view, f);
            }
        }

        View child = view;
        ViewParent parent;
        while (true) {
            // Reaching the activity root means no fragment owns the view; this is checked before
            // the map, so a view that is itself the root yields null.
            if (Objects.equals(child, requireActivityWrapper().getRoot())) {
                return null;
            }

            // Because the climb starts at the view, the nearest enclosing fragment is returned
            // before any ancestor fragment.
            FragmentWrapper<?> unknownParent = map.get(child);
            if (unknownParent != null) {
                return unknownParent;
            }

            parent = child.getParent();
            if (parent instanceof View) {
                child = (View) parent;
            } else {
                return null;
            }
        }
    }

    /**
     * Depth-first, pre-order: each fragment is followed by all of its descendants, e.g. A with
     * child B and sibling C gives A, B, C.
     */
    public List<FragmentWrapper<?>> flatten(List<? extends FragmentWrapper<?>> fragments) {
        List<FragmentWrapper<?>> list = new ArrayList<>();
        for (FragmentWrapper<?> wrapper : fragments) {
            list.add(wrapper);
            list.addAll(flatten(wrapper.getFragments()));
        }
        return list;
    }
}
