/*
 * Hosts a fullscreen video ad on the framework Fragment API by passing each lifecycle step to a
 * FullscreenVideoFragmentDelegate. createInstance stores the group and unit ids in the arguments
 * Bundle. onCreate reads them back, together with the saved state, to build the delegate. onResume
 * lets the delegate try to launch its activity and removes the fragment if it declines, while
 * activity results and state saving are forwarded.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.lorlevik.fluctsdk.fullscreenads.R;
import jp.lorlevik.fluctsdk.shared.fragment.FragmentWrapper;

public class LorlevikFullscreenVideoFragmentPlatform extends Fragment {
    /**
     * Has the same text as the literal keys used in createInstance and onCreate, and the writer
     * and reader must keep matching.
     */
    private static final String EXTRA_GROUP_ID = "jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoFragmentPlatform.EXTRA_GROUP_ID";
    private static final String EXTRA_UNIT_ID = "jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoFragmentPlatform.EXTRA_UNIT_ID";
    private FullscreenVideoFragmentDelegate delegate;

    /**
     * The framework recreates fragments through this no-argument constructor, which is why the ids
     * travel in the arguments Bundle rather than as constructor parameters.
     */
    public LorlevikFullscreenVideoFragmentPlatform() {
    }

    public static LorlevikFullscreenVideoFragmentPlatform createInstance(String groupId, String unitId) {
        Bundle args = new Bundle();
        args.putString("jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoFragmentPlatform.EXTRA_GROUP_ID", groupId);
        args.putString("jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoFragmentPlatform.EXTRA_UNIT_ID", unitId);
        LorlevikFullscreenVideoFragmentPlatform fragment = new LorlevikFullscreenVideoFragmentPlatform();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the delegate set in onCreate, and before that the field is null.
        this.delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.delegate = new FullscreenVideoFragmentDelegate(
                FragmentWrapper.from(this),
                savedInstanceState,
                this.getArguments().getString("jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoFragmentPlatform.EXTRA_GROUP_ID"),
                this.getArguments().getString("jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoFragmentPlatform.EXTRA_UNIT_ID")
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // On API 23 and above, the base implementation's view is returned unchanged. Older
        // versions get the empty layout, inflated without attaching it to container.
        if (Build.VERSION.SDK_INT >= 23) {
            return view;
        } else {
            return inflater.inflate(R.layout.fluctsdk_empty_view, container, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A false result means no activity was started, so the fragment removes itself through its
        // activity's fragment manager.
        if (!this.delegate.onResumeTryStartingActivity()) {
            this.getActivity().getFragmentManager().beginTransaction().remove(this).commit();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.delegate.onSaveInstanceState(outState);
    }
}
