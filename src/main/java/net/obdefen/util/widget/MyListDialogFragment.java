/*
 * Dialog fragment that lists strings under a title. Tapping a row dismisses the dialog and reports
 * the row's position, and the close button reports BUTTON_NEGATIVE. A Builder stores the settings
 * as arguments and adds the fragment under a tag, either to a parent fragment's child manager or
 * to the activity's support manager. The Callback comes from the parent fragment or, failing that,
 * from the activity, and it is held only while the fragment is attached.
 */
package net.obdefen.util.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import net.obdefen.myojiFalconry.R;

/**
 * Build dialog like this: new MyListDialogFragment.Builder(activity)
 * .title(title)
 * .items(items)
 * .show();
 *
 * Then, override onMyListDialogSucceeded() Callback, to be executed when a list item is clicked
 */
public final class MyListDialogFragment extends DialogFragment {
	/**
	 * The which argument is a row position from 0 upward, or BUTTON_NEGATIVE (-2) for the close
	 * button, so the two cannot collide.
	 */
	public interface Callback {
		void onMyListDialogSucceeded(int requestCode, int which, Bundle params);
		void onMyListDialogCancelled(int requestCode, Bundle params);
	}
	/**
	 * Non-null only between onAttach and onDetach.
	 */
	private Callback mCallback;

	public MyListDialogFragment() {
		super();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

		// A parent fragment is cast without a type check, so it must implement Callback.
		Object callback = getParentFragment();
		if (callback == null) {
			callback = getActivity();
			// An activity host that lacks Callback fails as soon as the fragment attaches, rather
			// than later on a click.
			if (callback == null || !(callback instanceof Callback)) {
				throw new IllegalStateException();
			}
		}
		mCallback = (Callback)callback;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment holds no reference to a detached host.
		mCallback = null;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState){
		final Dialog dialog = new Dialog(getActivity());
		try{
			// The title feature must be removed before setContentView.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
										WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			dialog.setContentView(R.layout.my_list_dialog);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			((TextView) dialog.findViewById(R.id.title)).setText(getArguments().getString("title"));
			// The list shows the "items" array from the arguments, which the builder fills from
			// items().
			final ListView listView1 = (ListView) dialog.findViewById(R.id.listView);
			final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final String[] items = getArguments().getStringArray("items");
			listView1.setAdapter(new BaseAdapter() {
				 public int getCount() {
				   return items.length;
				 }

				 public Object getItem(final int position) {
				   return items[position];
				 }

				 public long getItemId(final int position) {
				   // The position doubles as the row id.
				   return position;
				 }

				 public View getView(final int position, final View convertView, final ViewGroup parent) {
				   // Each call inflates a fresh row from my_list_dialog_list and sets its text to
				   // the item at that position.
				   final View v = layoutInflater.inflate(R.layout.my_list_dialog_list, null);
				   final TextView view = (TextView) v.findViewById(R.id.textView);
				   view.setText(items[position]);
				   return v;
				 }
			});
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				 public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		            dismiss();
		            // The row's position is passed as which, so 0 means the first item.
		            mCallback.onMyListDialogSucceeded(getRequestCode(), position, getArguments().getBundle("params"));
				 }
			});
	        dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(final View v) {
		            dismiss();
		            // The close button reports BUTTON_NEGATIVE in place of a position.
		            mCallback.onMyListDialogSucceeded(getRequestCode(), DialogInterface.BUTTON_NEGATIVE, getArguments().getBundle("params"));
	            }
	        });
		}catch(final Exception e){
		}
		// If setup throws partway, the dialog is still returned in whatever state it reached.
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The builder applies its cancelable flag through setCancelable, so back or outside taps
		// reach this only when the dialog is cancelable.
		mCallback.onMyListDialogCancelled(getRequestCode(), getArguments().getBundle("params"));
	}

	private int getRequestCode() {
		// The request code comes from arguments, falling back to the target fragment if none is
		// stored.
		return getArguments().containsKey("request_code") ? getArguments().getInt("request_code") : getTargetRequestCode();
	}

	@SuppressWarnings("unused")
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
		/**
		 * List dialogs default to cancelable, so back press or an outside tap leads to onCancel.
		 */
		boolean mCancelable = true;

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
			mParams = new Bundle(params);
			return this;
		}

		public Builder cancelable(final boolean cancelable) {
			mCancelable = cancelable;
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
				// Stored for reference; the setCancelable call below is what takes effect.
				args.putBoolean("cancelable", mCancelable);
				if(mParams != null){
					args.putBundle("params", mParams);
				}
				final MyListDialogFragment frag = new MyListDialogFragment();
				args.putInt("request_code", mRequestCode);
				frag.setArguments(args);
				// The flag is applied in both directions, so cancelable(false) turns cancelling
				// off.
				frag.setCancelable(mCancelable);

				if (mParentFragment != null) {
					// The DialogFragment's show() commits its own transaction on the child
					// manager.
					frag.show(mParentFragment.getChildFragmentManager(), mTag);
				} else {
					final FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
					ft.add(frag, mTag);
					// commitAllowingStateLoss allows adding after the activity saved its state, at
					// the cost of the dialog not being restored from that state.
					ft.commitAllowingStateLoss();
				}
			}catch(final Exception e){
				// Failures are printed and no dialog is shown.
				e.printStackTrace();
			}
	    }

		private Context getContext() {
			// A fragment host must be attached here, because the context is reached through
			// getActivity.
			final FragmentActivity activity = mActivity != null ? mActivity : mParentFragment.getActivity();
			return activity.getApplicationContext();
		}
	}
}
