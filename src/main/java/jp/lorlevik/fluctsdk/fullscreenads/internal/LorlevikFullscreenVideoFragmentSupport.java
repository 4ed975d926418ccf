/*
 * Plays the same role as the framework variant but is built on the androidx Fragment.
 * createInstance puts the group and unit ids in the arguments Bundle under this class's own keys.
 * onCreate builds a FullscreenVideoFragmentDelegate from them and any saved state. onResume,
 * onActivityResult and onSaveInstanceState forward to that delegate.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.lorlevik.fluctsdk.shared.fragment.FragmentWrapper;

public class LorlevikFullscreenVideoFragmentSupport extends Fragment {
    /**
     * This key text differs from the framework variant's keys, so each class reads only arguments
     * written by its own createInstance.
     */
    private static final String EXTRA_GROUP_ID = "jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoFragmentSupport.GROUP_ID";
    private static final String EXTRA_UNIT_ID = "jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoFragmentSupport.UNIT_ID";
    private FullscreenVideoFragmentDelegate delegate;

    /**
     * The fragment manager uses this constructor when restoring, which is why the ids are passed
     * through arguments.
     */
    public LorlevikFullscreenVideoFragmentSupport() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the delegate starts nothing, the fragment is removed through the hosting activity's
        // support fragment manager.
        if (!this.delegate.onResumeTryStartingActivity()) {
            FragmentManager sfm = this.getActivity().getSupportFragmentManager();
            FragmentTransaction ft = sfm.beginTransaction();
            ft.remove(this);
            ft.commit();
        }

    }

    public static LorlevikFullscreenVideoFragmentSupport createInstance(String groupId, String unitId) {
        Bundle args = new Bundle();
        args.putString("jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoFragmentSupport.GROUP_ID", groupId);
        args.putString("jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoFragmentSupport.UNIT_ID", unitId);
        LorlevikFullscreenVideoFragmentSupport fragment = new LorlevikFullscreenVideoFragmentSupport();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.delegate = new FullscreenVideoFragmentDelegate(FragmentWrapper.from(this), savedInstanceState, this.getArguments().getString("jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoFragmentSupport.GROUP_ID"), this.getArguments().getString("jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoFragmentSupport.UNIT_ID"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds the delegate's state to the Bundle that onCreate later receives as
        // savedInstanceState.
        this.delegate.onSaveInstanceState(outState);
    }
}
