/*
 * Dialog fragment that shows a title, a scrollable message and up to three buttons. A Builder
 * packs every setting into the fragment's arguments Bundle. On attach, the fragment takes its
 * Callback from the parent fragment or, failing that, from the hosting activity. Each button
 * dismisses the dialog and reports a DialogInterface button constant together with the request
 * code and the caller's params Bundle. show() adds the fragment under the tag to either the parent
 * fragment's child manager or the activity's support manager.
 */
package net.obdefen.util.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import net.obdefen.myojiFalconry.R;

/**
 * Build dialog like this: new MyDialogFragment.Builder(activity)
 * .title(title)
 * .message(message)
 * .items(items)
 * .positive(R.string.ok)
 * .negative(R.string.cancel)
 * .show();
 *
 * Then, override onMyDialogSucceeded() Callback, to be executed when the dialog ok button is clicked
 */
public final class MyDialogFragment extends DialogFragment {
	/**
	 * The which argument is BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE, depending on the
	 * button that was tapped.
	 */
	public interface Callback {
		void onMyDialogSucceeded(int requestCode, int which, Bundle params);
		void onMyDialogCancelled(int requestCode, Bundle params);
	}
	/**
	 * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
	 * attached.
	 */
	private Callback mCallback;

	public MyDialogFragment() {
		super();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

		// A parent fragment is cast without a type check, so it must implement Callback; only an
		// activity host is checked before the cast.
		Object callback = getParentFragment();
		if (callback == null) {
			callback = getActivity();
			if (callback == null || !(callback instanceof Callback)) {
				throw new IllegalStateException();
			}
		}
		mCallback = (Callback)callback;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallback = null;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState){
		final Dialog dialog = new Dialog(getActivity());
		try{
			// requestFeature must be called before setContentView, so the title bar is removed
			// first.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
										WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			dialog.setContentView(R.layout.my_dialog);
			// ColorDrawable(0) is fully transparent, so only the layout's own background shows.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			// Touches outside the dialog do not dismiss it.
			dialog.setCanceledOnTouchOutside(false);
			((TextView) dialog.findViewById(R.id.title)).setText(getArguments().getString("title"));
			((TextView)dialog.findViewById(R.id.message)).setText(getArguments().getString("message"));
			((TextView)dialog.findViewById(R.id.message)).setMovementMethod(ScrollingMovementMethod.getInstance());
	        dialog.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(final View v) {
		            // The dialog is dismissed before the host is told, so the callback runs with
		            // the dialog already closing.
		            dismiss();
		            // params is null unless the builder's params() was called.
		            mCallback.onMyDialogSucceeded(getRequestCode(), DialogInterface.BUTTON_POSITIVE, getArguments().getBundle("params"));
	            }
	        });
	        dialog.findViewById(R.id.neutral_button).setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(final View v) {
		            dismiss();
		            mCallback.onMyDialogSucceeded(getRequestCode(), DialogInterface.BUTTON_NEUTRAL, getArguments().getBundle("params"));
	            }
	        });
	        dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(final View v) {
		            dismiss();
		            // The negative label is shown on neutral_button, which reports BUTTON_NEUTRAL;
		            // only the close button reports BUTTON_NEGATIVE.
		            mCallback.onMyDialogSucceeded(getRequestCode(), DialogInterface.BUTTON_NEGATIVE, getArguments().getBundle("params"));
	            }
	        });
			final String positive_label = getArguments().getString("positive_label");
			final String negative_label = getArguments().getString("negative_label");
			// A null or empty label hides the button entirely.
			if(TextUtils.isEmpty(getArguments().getString("positive_label"))){
				dialog.findViewById(R.id.positive_button).setVisibility(View.GONE);
			}else{
				((Button)dialog.findViewById(R.id.positive_button)).setText(positive_label);
			}
			if(TextUtils.isEmpty(getArguments().getString("negative_label"))){
				dialog.findViewById(R.id.neutral_button).setVisibility(View.GONE);
			}else{
				((Button)dialog.findViewById(R.id.neutral_button)).setText(negative_label);
			}
			// The close button is made visible only when showClose was set.
			if(getArguments().getBoolean("showClose")){
				dialog.findViewById(R.id.close_button).setVisibility(View.VISIBLE);
			}
		}catch(final Exception e){
		}
		// If any setup step throws, the dialog is still returned with whatever was set up before
		// the failure.
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs on back press only when the dialog is cancelable, which the builder leaves off
		// unless cancelable(true) is called.
		mCallback.onMyDialogCancelled(getRequestCode(), getArguments().getBundle("params"));
	}

	/**
	 * Fragments made by Builder always carry request_code, which is -1 when requestCode() was not
	 * called.
	 */
	private int getRequestCode() {
		// Activity and fragment hosts store the code in arguments; otherwise the target
		// request code is used.
		return getArguments().containsKey("request_code") ? getArguments().getInt("request_code") : getTargetRequestCode();
	}

	/**
	 * Collects the settings and turns them into arguments only when show() runs.
	 */
	public static class Builder {
		final AppCompatActivity mActivity;
		final Fragment mParentFragment;
		int mRequestCode = -1;
		String mTag = "default";
		Bundle mParams;
		String mTitle, mMessage;
		String[] mItems;
		String mPositiveLabel;
		String mNegativeLabel;
		boolean mCancelable = false;
		boolean mShowClose = false;

		/**
		 * The generic bound makes the compiler require the host to implement Callback, matching
		 * the check made in onAttach.
		 */
		public <A extends AppCompatActivity & Callback> Builder(A activity) {
			mActivity = activity;
			mParentFragment = null;
		}

		public <F extends Fragment & Callback> Builder(F parentFragment) {
			mParentFragment = parentFragment;
			mActivity = null;
		}

		public Builder title(final String title) {
			mTitle = title;
			return this;
		}

		/**
		 * Resource overloads resolve text through the application context of the host activity.
		 */
		public Builder title(final int resId) {
			return title(getContext().getString(resId));
		}

		public Builder message(final String message) {
			mMessage = message;
			return this;
		}

		public Builder message(final int resId) {
			return message(getContext().getString(resId));
		}

		public Builder items(final String... items) {
			mItems = items;
			return this;
		}

		public Builder positive(final String label) {
			mPositiveLabel = label;
			return this;
		}

		public Builder positive(final int labelResId) {
			return positive(getContext().getString(labelResId));
		}

		public Builder negative(final String label) {
			mNegativeLabel = label;
			return this;
		}

		public Builder negative(final int labelResId) {
			return negative(getContext().getString(labelResId));
		}

		public Builder requestCode(final int requestCode) {
			mRequestCode = requestCode;
			return this;
		}

		public Builder tag(final String tag) {
			mTag = tag;
			return this;
		}

		public Builder params(final Bundle params) {
			// Copying the Bundle means that later puts to the caller's Bundle are not seen by the
			// dialog.
			mParams = new Bundle(params);
			return this;
		}

		public Builder cancelable(final boolean cancelable) {
			mCancelable = cancelable;
			return this;
		}

		public Builder showClose(final boolean showClose) {
			mShowClose = showClose;
			return this;
		}

		public void show() {
			try{
				final Bundle args = new Bundle();
				args.putString("title", mTitle);
				args.putString("message", mMessage);
				args.putStringArray("items", mItems);
				args.putString("positive_label", mPositiveLabel);
				args.putString("negative_label", mNegativeLabel);
				// Stored for reference; what takes effect is the setCancelable call below.
				args.putBoolean("cancelable", mCancelable);
				args.putBoolean("showClose", mShowClose);
				if(mParams != null){
					args.putBundle("params", mParams);
				}
				final MyDialogFragment frag = new MyDialogFragment();
				args.putInt("request_code", mRequestCode);
				// Only false needs applying, since a new DialogFragment is cancelable by default.
				if(mCancelable == false){
					frag.setCancelable(false);
				}
				frag.setArguments(args);

				if (mParentFragment != null) {
					// The DialogFragment's show() commits its own transaction on the child
					// manager.
					frag.show(mParentFragment.getChildFragmentManager(), mTag);
				} else {
					final FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
					ft.add(frag, mTag);
					// commitAllowingStateLoss lets the dialog be added after the activity saved
					// its state, but then the dialog is not restored if that state is reused.
					ft.commitAllowingStateLoss();
				}
			}catch(final Exception e){
				// Any failure is printed and no dialog appears.
				e.printStackTrace();
			}
		}

		private Context getContext() {
			// With a fragment host, that fragment must be attached, since getActivity is used to
			// reach a context.
			final FragmentActivity activity = mActivity != null ? mActivity : mParentFragment.getActivity();
			return activity.getApplicationContext();
		}
	}
}
