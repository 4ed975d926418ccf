/*
 * Click handler owned by a KamonFragment. Mode 0 opens OmamoriKamonSearchActivity for a result
 * with request code 2. Any other mode replaces the contents container with an ImageFragment under
 * the tag "OmamoriHistoryFragment" and adds the change to the back stack, so Back restores the
 * previous fragment.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.obdefen.myojiFalconry.OmamoriKamonSearchActivity;
import net.obdefen.myojiFalconry.R;

public final class KamonSearchClickListener implements View.OnClickListener {
	public final int mode;
	public final KamonFragment fragment;

	public KamonSearchClickListener(KamonFragment fragment, int i) {
		mode = i;
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		switch(mode) {
		case 0: {
			KamonFragment parent = fragment;
			FragmentActivity activity = parent.getActivity();
			Intent intent = new Intent(activity, OmamoriKamonSearchActivity.class);
			// The call goes through the fragment rather than the activity, so the result is
			// delivered to the fragment's onActivityResult with request code 2.
			parent.startActivityForResult(intent, 2);
			break;
		}
		default:
			FragmentManager manager = fragment.getFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			// This local shadows the fragment field, which was already read on the line above to
			// get the FragmentManager.
			Fragment fragment = new ImageFragment();
			transaction.replace(R.id.contents, fragment, "OmamoriHistoryFragment");
			transaction.addToBackStack(null);
			transaction.commit();
			break;
		}

	}
}
