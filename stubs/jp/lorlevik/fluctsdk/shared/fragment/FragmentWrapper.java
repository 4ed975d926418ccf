// Stand-in for jp.lorlevik.fluctsdk.shared.fragment.FragmentWrapper, a part of the Lorlevik ad SDK that is not in the tree: one view of a platform (android.app) or support (androidx) fragment; two wrappers of the same fragment are equal.
package jp.lorlevik.fluctsdk.shared.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public abstract class FragmentWrapper<F> {
    public final F fragment;

    protected FragmentWrapper(F fragment) {
        this.fragment = fragment;
    }

    public static FragmentWrapper<androidx.fragment.app.Fragment> from(androidx.fragment.app.Fragment fragment) {
        return new Support(fragment);
    }

    public static FragmentWrapper<android.app.Fragment> from(android.app.Fragment fragment) {
        return new Platform(fragment);
    }

    public abstract View getView();

    public abstract Activity getActivity();

    public abstract Context getContext();

    public abstract void startActivityForResult(Intent intent, int requestCode);

    /** The fragment's child fragments. */
    public abstract List<? extends FragmentWrapper<?>> getFragments();

    @Override
    public boolean equals(Object o) {
        return o instanceof FragmentWrapper && ((FragmentWrapper<?>) o).fragment == fragment;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(fragment);
    }

    static final class Support extends FragmentWrapper<androidx.fragment.app.Fragment> {
        Support(androidx.fragment.app.Fragment fragment) {
            super(fragment);
        }

        @Override
        public View getView() {
            return fragment.getView();
        }

        @Override
        public Activity getActivity() {
            return fragment.getActivity();
        }

        @Override
        public Context getContext() {
            return fragment.getContext();
        }

        @Override
        @SuppressWarnings("deprecation")
        public void startActivityForResult(Intent intent, int requestCode) {
            fragment.startActivityForResult(intent, requestCode);
        }

        @Override
        public List<Support> getFragments() {
            return wrap(fragment.isAdded() ? fragment.getChildFragmentManager().getFragments() : new ArrayList<androidx.fragment.app.Fragment>());
        }

        static List<Support> wrap(List<androidx.fragment.app.Fragment> fragments) {
            List<Support> result = new ArrayList<>();
            for (androidx.fragment.app.Fragment f : fragments) {
                result.add(new Support(f));
            }
            return result;
        }
    }

    @SuppressWarnings("deprecation")
    static final class Platform extends FragmentWrapper<android.app.Fragment> {
        Platform(android.app.Fragment fragment) {
            super(fragment);
        }

        @Override
        public View getView() {
            return fragment.getView();
        }

        @Override
        public Activity getActivity() {
            return fragment.getActivity();
        }

        @Override
        public Context getContext() {
            return fragment.getContext();
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            fragment.startActivityForResult(intent, requestCode);
        }

        @Override
        public List<Platform> getFragments() {
            return wrap(fragment.isAdded() ? fragment.getChildFragmentManager().getFragments() : new ArrayList<android.app.Fragment>());
        }

        static List<Platform> wrap(List<android.app.Fragment> fragments) {
            List<Platform> result = new ArrayList<>();
            for (android.app.Fragment f : fragments) {
                result.add(new Platform(f));
            }
            return result;
        }
    }
}
