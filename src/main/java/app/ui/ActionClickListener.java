/*
 * Runs one of several dialog-click actions, chosen by the action number fixed at construction, and
 * reads everything the action needs from the single object held in locked. Three purchase screens
 * each get a group of four actions (0–3, 4–7, 9–12). In each group, one action checks storage
 * permission below API 29 before starting an in-app purchase. When a rationale is needed it builds
 * a dialog that wraps this listener under the group's settings action. A neutral-button action
 * opens the next fragment, and another rebuilds the preview fragment. The remaining actions open
 * the store page, record the clicked index, resume a Runner or open a help page.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;

import java.util.concurrent.atomic.AtomicInteger;

import app.core.AppContext;
import app.core2.PushHolder;
import app.core2.Runner;
import app.core2.ShareLauncher;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.TopActivity;

public final class ActionClickListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch(action) {
		case 0: {
			// Action 0 is the OK button of the rationale dialog built in action 1, so locked is
			// that action-1 listener and the fragment is reached through its ClickHandler target.
			final ActionClickListener actionClickListener = (ActionClickListener) locked;
			final KamonOmamoriPreviewFragment kamonOmamoriPreviewFragment = (KamonOmamoriPreviewFragment) ((ClickHandler) actionClickListener.locked).target;
			// Opens the system details page for this app, where the user can grant the refused
			// storage permission; the package name comes from the fragment's activity.
			final Intent intent = new Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + kamonOmamoriPreviewFragment.getActivity().getPackageName()));
			kamonOmamoriPreviewFragment.startActivity(intent);
			break;
		}
		case 1: {
			// locked is the ClickHandler that opened the purchase dialog, and its target must be a
			// KamonOmamoriPreviewFragment or the cast throws.
			final KamonOmamoriPreviewFragment kamonOmamoriPreviewFragment = (KamonOmamoriPreviewFragment) ((ClickHandler) locked).target;
			// From API 29 on no storage permission is requested
			if(Build.VERSION.SDK_INT >= 29) {
				// The product id string is passed with the in-app type to the fragment's
				// kamonLoader, which starts the purchase.
				kamonOmamoriPreviewFragment.kamonLoader.initiatePurchaseFlow("29201", BillingClient.SkuType.INAPP);
			}
			else {
				// checkSelfPermission returns 0 (PERMISSION_GRANTED) when access is granted, so
				// any other value means storage access is still missing.
				final int write = ContextCompat.checkSelfPermission(kamonOmamoriPreviewFragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
				if(write != 0) {
					// A rationale is requested after an earlier refusal; OK then leads to action 0
					// and Cancel does nothing.
					if(ActivityCompat.shouldShowRequestPermissionRationale(kamonOmamoriPreviewFragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
						final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(kamonOmamoriPreviewFragment.getActivity());
						alertDialogBuilder.setTitle("お知らせ");
						alertDialogBuilder.setMessage("ストレージへのアクセスを許可してください");
						alertDialogBuilder.setNegativeButton("キャンセル", null);
						// Passing this rather than the fragment lets action 0 reach the fragment
						// through this.locked.
						alertDialogBuilder.setPositiveButton("OK", new ActionClickListener(this, 0));
						alertDialogBuilder.show();
					}
					else {
						// No rationale needed: the system prompt is shown with request code 1, and
						// no purchase starts on this path.
						kamonOmamoriPreviewFragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
					}
				}
				else {
					// Permission already granted, so the same purchase call as on API 29 and above
					// is made.
					kamonOmamoriPreviewFragment.kamonLoader.initiatePurchaseFlow("29201", BillingClient.SkuType.INAPP);
				}
			}
			break;
		}
		case 2:
			// -3 is the neutral button
			if(which == -3) {
				// For action 2, locked is the preview fragment itself, not a ClickHandler.
				final KamonOmamoriPreviewFragment kamonOmamoriPreviewFragment = (KamonOmamoriPreviewFragment) locked;
				final FragmentManager fragmentManager = kamonOmamoriPreviewFragment.getFragmentManager();
				final FragmentTransaction t = fragmentManager.beginTransaction();
				// Carries the kamon, surname and omamori values plus the product id to
				// KamonImageFragment, which reads these same keys in onCreate.
				final Bundle args = new Bundle();
				args.putString("kamonId", kamonOmamoriPreviewFragment.kamonId);
				args.putString("myojiKanji", kamonOmamoriPreviewFragment.myojiKanji);
				args.putInt("omamoriId", kamonOmamoriPreviewFragment.omamoriId);
				args.putString("productId", "29201");
				final KamonImageFragment kamonImageFragment = new KamonImageFragment();
				kamonImageFragment.setArguments(args);
				// Replacing the contents container and adding the change to the back stack lets
				// Back return to the preview.
				t.replace(R.id.contents, kamonImageFragment, null);
				t.addToBackStack(null);
				t.commit();
			}
			break;
		case 3: {
			// locked is a PurchaseResultDialog whose holder.value must be the current
			// KamonOmamoriPreviewFragment; its values seed a new preview with the same arguments.
			final PurchaseResultDialog purchaseResultDialog = (PurchaseResultDialog) locked;
			final FragmentManager fragmentManager = ((KamonOmamoriPreviewFragment) purchaseResultDialog.holder.value).getFragmentManager();
			final FragmentTransaction t = fragmentManager.beginTransaction();
			final Bundle args = new Bundle();
			args.putString("kamonId", ((KamonOmamoriPreviewFragment) purchaseResultDialog.holder.value).kamonId);
			args.putString("myojiKanji", ((KamonOmamoriPreviewFragment) purchaseResultDialog.holder.value).myojiKanji);
			args.putInt("omamoriId", ((KamonOmamoriPreviewFragment) purchaseResultDialog.holder.value).omamoriId);
			final KamonOmamoriPreviewFragment kamonOmamoriPreviewFragment = new KamonOmamoriPreviewFragment();
			kamonOmamoriPreviewFragment.setArguments(args);
			// The new preview replaces the current one under the tag KamonOmamoriPreviewFragment,
			// and the replaced state stays on the back stack.
			t.replace(R.id.contents, kamonOmamoriPreviewFragment, "KamonOmamoriPreviewFragment");
			t.addToBackStack(null);
			t.commit();
			break;
		}
		case 4: {
			// Same as action 0, for the omamori preview; reached from the rationale dialog built
			// in action 5.
			final ActionClickListener actionClickListener = (ActionClickListener) locked;
			final OmamoriPreviewFragment omamoriPreviewFragment = (OmamoriPreviewFragment) ((ClickHandler) actionClickListener.locked).target;
			final Intent intent = new Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + omamoriPreviewFragment.getActivity().getPackageName()));
			omamoriPreviewFragment.startActivity(intent);
			break;
		}
		case 5: {
			// Mirrors action 1 for OmamoriPreviewFragment, with its own product id and its loader
			// field.
			final OmamoriPreviewFragment omamoriPreviewFragment = (OmamoriPreviewFragment) ((ClickHandler) locked).target;
			if(Build.VERSION.SDK_INT >= 29) {
				omamoriPreviewFragment.loader.initiatePurchaseFlow("29202", BillingClient.SkuType.INAPP);
			}
			else {
				final int write = ContextCompat.checkSelfPermission(omamoriPreviewFragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
				if(write != 0) {
					if(ActivityCompat.shouldShowRequestPermissionRationale(omamoriPreviewFragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
						final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(omamoriPreviewFragment.getActivity());
						alertDialogBuilder.setTitle("お知らせ");
						alertDialogBuilder.setMessage("ストレージへのアクセスを許可してください");
						alertDialogBuilder.setNegativeButton("キャンセル", null);
						// OK leads to action 4 with this listener as its context.
						alertDialogBuilder.setPositiveButton("OK", new ActionClickListener(this, 4));
						alertDialogBuilder.show();
					}
					else {
						omamoriPreviewFragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
					}
				}
				else {
					omamoriPreviewFragment.loader.initiatePurchaseFlow("29202", BillingClient.SkuType.INAPP);
				}
			}
			break;
		}
		case 6:
			if(which == -3) {
				// Mirrors action 2 but opens OmamoriCreateFragment; the surname is read from the
				// field myoji and stored under the key myojiKanji.
				final OmamoriPreviewFragment omamoriPreviewFragment = (OmamoriPreviewFragment) locked;
				final FragmentManager fragmentManager = omamoriPreviewFragment.getFragmentManager();
				final FragmentTransaction t = fragmentManager.beginTransaction();
				final Bundle args = new Bundle();
				args.putString("myojiKanji", omamoriPreviewFragment.myoji);
				args.putInt("omamoriId", omamoriPreviewFragment.omamoriId);
				args.putString("productId", "29202");
				final OmamoriCreateFragment omamoriCreateFragment = new OmamoriCreateFragment();
				omamoriCreateFragment.setArguments(args);
				t.replace(R.id.contents, omamoriCreateFragment, null);
				t.addToBackStack(null);
				t.commit();
			}
			break;
		case 7: {
			// Mirrors action 3: PurchaseDialogRunnable.host.value supplies the current
			// OmamoriPreviewFragment, whose values seed a new one tagged
			// MyojiOmamoriPreviewFragment.
			final PurchaseDialogRunnable purchaseDialogRunnable = (PurchaseDialogRunnable) locked;
			final FragmentManager fragmentManager = ((OmamoriPreviewFragment) purchaseDialogRunnable.host.value).getFragmentManager();
			final FragmentTransaction t = fragmentManager.beginTransaction();
			final Bundle args = new Bundle();
			args.putString("myojiKanji", ((OmamoriPreviewFragment) purchaseDialogRunnable.host.value).myoji);
			args.putInt("omamoriId", ((OmamoriPreviewFragment) purchaseDialogRunnable.host.value).omamoriId);
			final OmamoriPreviewFragment omamoriPreviewFragment = new OmamoriPreviewFragment();
			omamoriPreviewFragment.setArguments(args);
			t.replace(R.id.contents, omamoriPreviewFragment, "MyojiOmamoriPreviewFragment");
			t.addToBackStack(null);
			t.commit();
			break;
		}
		case 8: {
			final ItemClickDispatcher itemClickHandler = (ItemClickDispatcher) locked;
			// Action 8 reaches an ImageFragment through an ItemClickDispatcher rather than a
			// nested listener, then opens the app details settings as actions 0 and 4 do.
			final ImageFragment itemFragment = (ImageFragment) itemClickHandler.target;
			final Intent intent = new Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + itemFragment.getActivity().getPackageName()));
			itemFragment.startActivity(intent);
			break;
		}
		case 9: {
			final ActionClickListener actionClickListener = (ActionClickListener) locked;
			// Settings action for BushiCreateFragment, reached from the rationale dialog of action
			// 10.
			final BushiCreateFragment omamoriPreviewFragment2 = (BushiCreateFragment) ((ClickHandler) actionClickListener.locked).target;
			final Intent intent = new Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + omamoriPreviewFragment2.getActivity().getPackageName()));
			omamoriPreviewFragment2.startActivity(intent);
			break;
		}
		case 10: {
			// Mirrors action 1 for BushiCreateFragment.
			final BushiCreateFragment omamoriPreviewFragment2 = (BushiCreateFragment) ((ClickHandler) locked).target;
			if(Build.VERSION.SDK_INT >= 29) {
				omamoriPreviewFragment2.loader.initiatePurchaseFlow("29203", BillingClient.SkuType.INAPP);
			}
			else {
				final int write = ContextCompat.checkSelfPermission(omamoriPreviewFragment2.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
				if(write != 0) {
					if(ActivityCompat.shouldShowRequestPermissionRationale(omamoriPreviewFragment2.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
						final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(omamoriPreviewFragment2.getActivity());
						alertDialogBuilder.setTitle("お知らせ");
						alertDialogBuilder.setMessage("ストレージへのアクセスを許可してください");
						alertDialogBuilder.setNegativeButton("キャンセル", null);
						// OK leads to action 9.
						alertDialogBuilder.setPositiveButton("OK", new ActionClickListener(this, 9));
						alertDialogBuilder.show();
					}
					else {
						omamoriPreviewFragment2.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
					}
				}
				else {
					omamoriPreviewFragment2.loader.initiatePurchaseFlow("29203", BillingClient.SkuType.INAPP);
				}
			}
			break;
		}
		case 11:
			if(which == -3) {
				// Unlike the other two neutral-button actions, this one replaces the R.id.main
				// container and also passes the busho and comeFamous ids.
				final BushiCreateFragment omamoriPreviewFragment2 = (BushiCreateFragment) locked;
				final FragmentManager fragmentManager = omamoriPreviewFragment2.getFragmentManager();
				final FragmentTransaction t = fragmentManager.beginTransaction();
				final Bundle args = new Bundle();
				args.putInt("bushoId", omamoriPreviewFragment2.bushoId);
				args.putString("myojiKanji", omamoriPreviewFragment2.myojiKanji);
				args.putInt("omamoriId", omamoriPreviewFragment2.omamoriId);
				args.putInt("comeFamousId", omamoriPreviewFragment2.comeFamousId);
				args.putString("productId", "29203");
				final BushoFragment bushoFragment = new BushoFragment();
				bushoFragment.setArguments(args);
				t.replace(R.id.main, bushoFragment, null);
				t.addToBackStack(null);
				t.commit();
			}
			break;
		case 12: {
			final OmamoriPurchaseTask purchaseTask = (OmamoriPurchaseTask) locked;
			// owner.value must be the current BushiCreateFragment; a new one with the same four
			// values replaces it in R.id.main under the tag SengokuOmamoriPreviewFragment.
			final FragmentManager fragmentManager = ((BushiCreateFragment) purchaseTask.owner.value).getFragmentManager();
			final FragmentTransaction t = fragmentManager.beginTransaction();
			final Bundle args = new Bundle();
			args.putInt("bushoId", ((BushiCreateFragment) purchaseTask.owner.value).bushoId);
			args.putString("myojiKanji", ((BushiCreateFragment) purchaseTask.owner.value).myojiKanji);
			args.putInt("omamoriId", ((BushiCreateFragment) purchaseTask.owner.value).omamoriId);
			args.putInt("comeFamousId", ((BushiCreateFragment) purchaseTask.owner.value).comeFamousId);
			final BushiCreateFragment omamoriPreviewFragment2 = new BushiCreateFragment();
			omamoriPreviewFragment2.setArguments(args);
			t.replace(R.id.main, omamoriPreviewFragment2, "SengokuOmamoriPreviewFragment");
			t.addToBackStack(null);
			t.commit();
			break;
		}
		case 13: {
			// Opens this app's store details page through an ACTION_VIEW intent started from the
			// TopActivity held by the ServerRequestTask.
			final Uri uri = Uri.parse("market://details?id=net.obdefen.myojiFalconry");
			final Intent intent = new Intent("android.intent.action.VIEW", uri);
			final ServerRequestTask requestTask = (ServerRequestTask) locked;
			((TopActivity) requestTask.host).startActivity(intent);
			break;
		}
		// Stores the clicked button or item index in the shared AtomicInteger so any code holding
		// it can read the choice.
		case 14:
			((AtomicInteger) locked).set(which);
			break;
		// Hands control back to the Runner held in locked.
		case 15:
			((Runner) locked).proceed();
			break;
		// Any other action number, including unknown ones, expects a PushHolder and opens a fixed
		// help page through ShareLauncher.openUri with the holder's context.
		default: {
			final ShareLauncher shareLauncher = AppContext.instance.shareLauncher;
			final PushHolder pushHolder = (PushHolder) locked;
			ShareLauncher.openUri(pushHolder.context, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
			break;
		}
		}
	}
	
	/**
	 * The context object for the chosen action; its expected type depends on action (listener,
	 * ClickHandler, fragment, dialog, task, AtomicInteger, Runner or PushHolder), and a mismatch
	 * throws ClassCastException on click.
	 */
	public final Object locked;
	/**
	 * Selects the branch in onClick; values outside 0–15 fall to the default branch.
	 */
	public final int action;
	
	public ActionClickListener(Object other, int action) {
		this.action = action;
		locked = other;
	}
}
