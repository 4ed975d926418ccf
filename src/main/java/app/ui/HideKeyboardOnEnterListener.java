/*
 * Hides the soft keyboard when Enter is pressed down in the view this listener is attached to. The
 * mode decides how target is cast to reach a Context: 0 expects a KamonFragment, 1 a
 * MyojiCreateFragment, 2 an OmamoriKamonSearchActivity, and any other value a
 * WarlordSelectFragment. Only the Enter key-down is consumed by returning true. Every other key
 * event returns false, so the view still handles it.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import net.obdefen.myojiFalconry.OmamoriKamonSearchActivity;

public final class HideKeyboardOnEnterListener implements View.OnKeyListener {
	public final int mode;
	/**
	 * Must be an instance of the type that matches mode, or the cast throws ClassCastException on
	 * the first Enter press.
	 */
	public final Object target;

	public HideKeyboardOnEnterListener(Object target, int mode) {
		this.mode = mode;
		this.target = target;
	}
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		switch(mode) {
		case 0:
			// Only ACTION_DOWN is tested, so the matching ACTION_UP of the same Enter press takes
			// the false branch and passes through.
			if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
				KamonFragment fragment = (KamonFragment)target;
				InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
				return true;
			} else {
				return false;
			}
		case 1:
			if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
				MyojiCreateFragment fragment = (MyojiCreateFragment)target;
				InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
				return true;
			} else {
				return false;
			}
		case 2:
			if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
				OmamoriKamonSearchActivity fragment = (OmamoriKamonSearchActivity)target;
				// An activity is itself a Context, so the system service is fetched directly
				// instead of through getActivity().
				InputMethodManager inputManager = (InputMethodManager) fragment.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
				return true;
			} else {
				return false;
			}
		// The empty default leaves the switch, so every mode outside 0 to 2 runs the
		// WarlordSelectFragment branch below.
		default:
		}
		if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			WarlordSelectFragment fragment = (WarlordSelectFragment)target;
			InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
			return true;
		} else {
			return false;
		}
	}
}
