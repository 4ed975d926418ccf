/*
 * Holds one value, whose type depends on the integer kind, and acts as whatever callback, factory
 * or helper that value needs. Each constructor sets kind and value, and most methods cast value to
 * the type they expect, so a method works only on a holder built for it. Payloads include an HTTP
 * client with a disk cache, a thread pool, a latch, an audio attributes builder, a
 * content-provider client, screens and billing objects. Billing callbacks branch on kinds 7, 8 and
 * any other to consume or acknowledge purchases and grant rewards. Session methods on a stored
 * fragment track analytics sessions.
 */
package app.core2;

import app.dialog.MessageDialog;
import app.ui.PurchaseResultDialog;
import app.ui.KamonOmamoriPreviewFragment;
import app.ui.PurchaseTask;
import app.ui.SoundCompletionListener;

import adevents.AdEventCallback;
import adview.NativeAdHolder;
import apierror.ServiceApiException;
import appset.AppSetClient;
import appset.AppSetService;
import argcheck.Conditions;
import billing.PurchaseHolder;
import billingcore.AcknowledgeCall;
import billingcore.BillingConnection;
import billingcore.BillingEvents;
import billingcore.BillingOutcome;
import billingcore.BillingOutcomes;
import billingcore.BillingParamsBuilder;
import billingcore.PurchasesQueryListener;
import billingcore.QueryParams;
import binder.ParcelCodec;
import binder.BaseProxy;
import connpool.ConnectionPoolCore;
import contentcompat.ContentInfoView;
import emoji.TextViewEmojiHelper;
import app.fonts.ProviderQuery;
import gmscommon.ArgChecks;
import gmscommon.RemoteClient;
import gmscommon.RequestParcel;
import imageload.LoaderUtils;
import io.github.inflationx.viewpump.FallbackViewCreator;
import kcheck.ParamChecks;
import measurement.BushoProductFragment;
import measurement.CardScreenshotFragment;
import measurement.ClientEventListener;
import measurement.KamonFragment;
import measurement.KamonPreviewHolder;
import measurement.MeasurementService;
import measurement.ShopScreen;
import measurement.UploadCallback;
import measurement.UploadResponseHandler;
import app.net.FormPoster;
import pump.PumpLayoutInflater;
import relay.ResultRelay;
import remote.RemoteInvocation;
import tasklink.TaskBridge;
import taskrun.TaskScheduler;
import threading.WorkerThreadFactory;
import viewjson.JsonBounds;
import viewtree.ChildVisitor;
import viewtree.ViewStateProcessor;
import viewwalk.TreeWalker;
import workprefs.PreferenceEntry;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContentInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.media.AudioAttributesCompat;
import androidx.media.AudioAttributesImpl;
import androidx.work.impl.WorkDatabase;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.android.billingclient.api.Purchase;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.google.android.gms.internal.ads.Xx;
import com.google.android.gms.internal.play_billing.B0_2;
import com.google.android.gms.internal.play_billing.B_2;
import com.google.android.gms.internal.play_billing.D_2;
import com.google.android.gms.internal.play_billing.E0_2;
import com.google.android.gms.internal.play_billing.G0_2;
import com.google.android.gms.internal.play_billing.O0_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.MyojiFalconryApplication;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.TopActivity;
import net.obdefen.myojiFalconry.VillageDetailActivity;
import net.obdefen.util.billing.BillingManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Route;

import org.json.JSONObject;

public class MultiTypeHolder implements RemoteInvocation, ContentInfoView, ProviderQuery, ActivityResultCallback,
        Continuation, ViewStateProcessor, BillingManager.BillingUpdatesListener, OnCompleteListener, MediaViewListener,
        PurchasesQueryListener, UploadCallback, ClientEventListener, FallbackViewCreator, OnSuccessListener, OnFailureListener,
        OnCanceledListener, app.purchase.PurchaseHolder {
	
    /**
     * Picks the role this holder plays. It is fixed at construction and read by onCreateView,
     * onBillingClientSetupFinished, onConsumeFinished, onPurchasesUpdated and toString to choose a
     * branch.
     */
    public final int kind;
	/**
	 * The single payload. Its runtime type comes from the constructor, and methods cast it without
	 * checking, so calling a method meant for another kind fails with ClassCastException on a
	 * non-null value.
	 */
	public Object value;
	
    /**
     * Builds the payload from the kind alone. Kind 15 gets a connection-pool core that uses
     * minutes, 19 leaves value null, 26 gets an empty insertion-ordered set for
     * markRouteConnected, 27 gets a latch of one for onSuccess, onFailure and onCanceled, and 28
     * gets an audio attributes builder for createAudioAttributes. Any other kind gets a two-int
     * array that getViewBounds fills.
     */
    public MultiTypeHolder(int kind) {
    	this.kind = kind;
    	switch (kind) {
    		case 15: {
    			TimeUnit timeUnit = TimeUnit.MINUTES;
    			ParamChecks.checkParam(timeUnit, "timeUnit");
    			this.value = new ConnectionPoolCore(TaskScheduler.INSTANCE, timeUnit);
    			return;
    		}
    		case 19:
    			return;
    		case 26:
    			this.value = new LinkedHashSet<>();
    			return;
    		case 27:
    			this.value = new CountDownLatch(1);
    			return;
    		case 28:
    			this.value = new AudioAttributes.Builder();
    			return;
    		default:
    			this.value = new int[2];
    			return;
    	}
    }

    /**
     * Kind 18 rejects a null service through the argument check before storing it.
     */
    public MultiTypeHolder(MeasurementService service) {
    	this.kind = 18;
    	ArgChecks.checkNotNull(service);
    	this.value = service;
    }

    /**
     * Kind 22 keeps only the handler; the string argument is dropped, and onResponse later
     * forwards upload results to that handler.
     */
    public MultiTypeHolder(UploadResponseHandler handler, String s) {
    	this.kind = 22;
    	this.value = handler;
    }

    public MultiTypeHolder(PumpLayoutInflater inflater) {
    	this.kind = 23;
    	ParamChecks.checkParam(inflater, "inflater");
    	this.value = inflater;
    }

    /**
     * Kind 25 uses no core threads, no practical thread cap and a direct-handoff queue. A task
     * that finds no idle thread therefore gets a new thread, and threads left idle for 60 seconds
     * end.
     */
    public MultiTypeHolder(WorkerThreadFactory threadFactory) 	{
    	this.kind = 25;
    	this.value = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }

    /**
     * Generic constructor that stores any payload under a kind chosen by the caller; fromString
     * uses it with kind 17.
     */
    public MultiTypeHolder(Object holder, int kind) {
    	this.kind = kind;
    	this.value = holder;
    }

	/**
	 * Kind 3. The getClass call makes a null argument fail with NullPointerException before
	 * anything is stored.
	 */
	public MultiTypeHolder(ContentInfo contentInfo) {
		this.kind = 3;
		contentInfo.getClass();
		this.value = contentInfo;
	}

    /**
     * Kind 13 builds an OkHttp client whose disk cache lives in a picasso-cache folder under the
     * application cache directory.
     */
    public MultiTypeHolder(Context context) {
    	this.kind = 13;
    	StringBuilder builder = LoaderUtils.sharedBuilder;
        File cache = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cache.exists()) {
          //noinspection ResultOfMethodCallIgnored
          cache.mkdirs();
        }
        // This 5 MiB default stays in place only when StatFs throws IllegalArgumentException.
        long size = 5 * 1024 * 1024; // 5 MiB
        try {
            StatFs statFs = new StatFs(cache.getAbsolutePath());
            // Block count times block size is the whole volume size, not the free space. For
            // example, a 10 GiB volume gives about 205 MiB, which the clamp below lowers to 50
            // MiB, while a 100 MiB volume gives 2 MiB, which is raised to 5 MiB.
            long available = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }
        // Bound inside min/max size for disk cache.
        size = Math.max(Math.min(size, 50 * 1024 * 1024 /* 50MB */), 5 * 1024 * 1024 /* 5MB */);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The cache is attached before build, because the built client takes its settings from the
        // builder.
        clientBuilder.cache(new Cache(cache, size));
        this.value = clientBuilder.build();
    }

    /**
     * Kind 2 holds an unstable provider client for the URI, which may be null. queryProvider and
     * close both check for null, and close releases the client.
     */
    public MultiTypeHolder(Context context, Uri uri) {
    	this.kind = 2;
        this.value = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

	/**
	 * Kind 14 rejects a null view with the given message, then wraps the view in an emoji helper.
	 */
	public MultiTypeHolder(TextView textView) {
		this.kind = 14;
		Conditions.requireNonNull(textView, "textView cannot be null");
		this.value = new TextViewEmojiHelper(textView);
	}

    /**
     * Kind 24 stores a non-null Factory2 that onCreateView delegates to for every kind other than
     * 23.
     */
    public MultiTypeHolder(LayoutInflater.Factory2 factory2) {
        this.kind = 24;
        ParamChecks.checkParam(factory2, "factory2");
		this.value = factory2;
	}

	private final void releaseSlot(int counterId) {}

	private final void reserved(int resCount) {}

	/**
	 * Only a string of exactly one character is mapped, through its character code; null, empty or
	 * longer strings give UNINITIALIZED. The result is wrapped as kind 17.
	 */
	public static MultiTypeHolder fromString(String log) {
		CardScreenshotFragment remoteLogLevel = !TextUtils.isEmpty(log) && log.length() <= 1 ? KamonPreviewHolder.fromCode(log.charAt(0)) : CardScreenshotFragment.UNINITIALIZED;
		return new MultiTypeHolder(remoteLogLevel, 17);
	}

	/**
	 * The ContentInfo accessors here need a kind 3 holder and read directly from the wrapped
	 * platform object.
	 */
	@Override
	public int getSource2() {return ((ContentInfo) this.value).getSource();}
	@Override
	public ClipData getClip() {return ((ContentInfo) this.value).getClip();}
	@Override
	public ContentInfo getContentInfo() {return (ContentInfo) this.value;}
	/**
	 * Needs a kind 28 holder. It builds attributes from the stored builder each call and returns
	 * the wrapped implementation.
	 */
	public AudioAttributesImpl createAudioAttributes() 	{return AudioAttributesCompat.wrap(((AudioAttributes.Builder) this.value).build()).mImpl;}
	@Override
	public int getFlags() {return ((ContentInfo) this.value).getFlags();}

    @Override
    public void onPlay(MediaView mediaView) {
    }

    @Override
    public void onVolumeChange(MediaView mediaView, float v) {
    }

    @Override
    public void onPause(MediaView mediaView) {
    }

    /**
     * Of the media events, only completion does anything. value must be a native ad holder, and a
     * null callback is skipped.
     */
    @Override
    public void onComplete(MediaView mediaView) {
    	AdEventCallback callback = ((NativeAdHolder) this.value).mediaCallback;
        if (callback != null) {
            callback.onVideoComplete();
        }
    }

    @Override
    public void onFullscreenBackground(MediaView mediaView) {
    }

    @Override
    public void onFullscreenForeground(MediaView mediaView) {
    }

    @Override
    public void onEnterFullscreen(MediaView mediaView) {
    }

    @Override
    public void onExitFullscreen(MediaView mediaView) {
    }

    @Override
    public View onCreateView(View parent, String name, Context context,
                                      AttributeSet attrs) {
		// Kind 23 tries each class prefix in order with the pump inflater and skips prefixes whose
		// class is missing or that give null. The first view found is returned; if none is found,
		// the inflater's own creation is used. Every other kind delegates to the stored Factory2
		// and returns null when attrs is null.
		switch (this.kind) {
		case 23: {
			ParamChecks.checkParam(name, "name");
			ParamChecks.checkParam(context, "context");
			PumpLayoutInflater inflater = (PumpLayoutInflater) this.value;
			Iterator it = PumpLayoutInflater.CLASS_PREFIXES.iterator();
			View view = null;
			while (true) {
				boolean hasMore = it.hasNext();
				if (hasMore) {
					String prefix = (String) it.next();
					try {
						view = inflater.createView(name, prefix, attrs);
						if (view == null) {
							continue;
						}
					} catch (ClassNotFoundException e) {
						continue;
					}
				}
				// Fall back to the inflater's own creation when no prefix produced a view.
				return view == null ? PumpLayoutInflater.superCreateView(inflater, name, attrs) : view;
			}
		}
		default: {
			ParamChecks.checkParam(name, "name");
			ParamChecks.checkParam(context, "context");
			return attrs != null ? ((LayoutInflater.Factory2) this.value).onCreateView(parent, name, context, attrs) : null;
		}
		}

	}

    @Override
    public void onComplete(Task t) {
		// Only a successful task goes on; its result is read as the device token string.
		if (!t.isSuccessful()){
			return;
		}
		TopActivity activity = (TopActivity) this.value;

		// The endpoint is the base string resource plus a fixed path ending in a question mark.
		String registrationURL =
		activity.getText(R.string.www2).toString() + "www2.backend.example/mapp/userPushRegist.htm?";

		// デバイストークンをバックエンドに送信する
		String regId = (String) t.getResult(); // 取得したデバイストークン

		// Any exception from posting or saving is printed and swallowed. The token is therefore
		// saved only when the post call returned without throwing.
		try {
			ArrayList nameValuePairList = new ArrayList<>();
			nameValuePairList.add(new BasicNameValuePair("regId", regId));
			// アプリ固有の情報を追加
			nameValuePairList.add(new BasicNameValuePair("appName", activity.appName));

			Log.v("regId","regId POST!");
			FormPoster f_p = new FormPoster();//POST処理開始

            f_p.post(registrationURL, nameValuePairList);

			SharedPreferences preferences = activity.getSharedPreferences(activity.getText(R.string.shared_data_name_settings).toString(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("oldregId",regId);
            editor.putString("unRegCheck","");//未登録チェック用の値格納
            // commit writes the preferences synchronously on the calling thread.
            editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * The kind 27 latch is counted down once here, in onFailure and in onCanceled, so a waiter is
     * released whatever the outcome.
     */
    @Override
    public void onSuccess(Object result) {
    	((CountDownLatch) this.value).countDown();
	}

    @Override
    public Object then(Task result) {
    	TaskBridge bridge = (TaskBridge) this.value;
		// Successful and cancelled results pass through unchanged; only failures are examined.
		if (result.isSuccessful() || result.isCanceled()) {
			return result;
		}

		Exception resultException = result.getException();
		// For a service exception, the four listed codes switch to the fallback bridge's fetch and
		// two other codes become new failed tasks with readable messages. Any other code, or any
		// other exception type, keeps the original failed result.
		if (resultException instanceof ServiceApiException) {
			int errorCode = ((ServiceApiException) resultException).status.code;
			if (errorCode == 43001 ||
				errorCode == 43002 ||
				errorCode == 43003 ||
					errorCode == 17) {
				// The fallback is cast to TaskBridge, so it must be of that type.
				return ((TaskBridge) bridge.fallback).fetch();
			}
			if (errorCode == 43000) {
				return B_2.m(
					new Exception(
						"Failed to get app set ID due to an internal error. Please try again" + " later."));
			}
			if (errorCode == 15) {
				return B_2.m(
					new Exception(
						"The operation to get app set ID timed out. Please try again later."));
			}
		}

		return result; // Retain the current result if error is unrecognized.
	}

    /**
     * Receives the result of the in-app purchase query. It checks whether subscriptions are
     * supported and logs that check. Then it either starts a subscription query that carries these
     * purchases along, or hands the in-app results straight to the manager.
     */
    @Override
    public void onQueryPurchases(BillingOutcome responseCode, List purchases) {
    	PurchaseHolder instance = (PurchaseHolder) this.value;
        BillingConnection v = (BillingConnection) instance.manager.client;
        BillingOutcome subscriptionResponseDataMerger;
        // A client that is not ready takes the disconnected outcome and logs through the shared
        // event helpers instead of building payloads by hand.
        if (!v.isReady()) {
            subscriptionResponseDataMerger = BillingOutcomes.SERVICE_DISCONNECTED;
            if (subscriptionResponseDataMerger.responseCode != 0) {
                v.logFailure(BillingEvents.failureEvent(2, 5, subscriptionResponseDataMerger));
            }else {
                v.logSuccess(BillingEvents.successEvent(5));
            }
        }else {
            BillingOutcome baseResult = BillingOutcomes.BASE_RESULT;
            if (v.subscriptionsSupported) {
                subscriptionResponseDataMerger = BillingOutcomes.SUPPORTED;
            }else{
                subscriptionResponseDataMerger = BillingOutcomes.SUBSCRIPTIONS_UNSUPPORTED;
            }
            int responseCodeValue = subscriptionResponseDataMerger.responseCode;
            B0_2 failureEvent = null;
            E0_2 successEvent = null;
            // A nonzero support code builds a failure payload, and zero builds a success payload.
            // If building throws, the error is logged and a null event is still passed to the
            // logger.
            if (responseCodeValue != 0) {
                int eventCode = BillingEvents.code;
                try {
                    D_2 eventBuilder = B0_2.s();
                    D_2 resultBuilder = G0_2.s();
                    int resultCode = subscriptionResponseDataMerger.responseCode;
                    resultBuilder.c();
                    G0_2.o((G0_2) resultBuilder.b, resultCode);
                    String debugMessage = subscriptionResponseDataMerger.debugMessage;
                    resultBuilder.c();
                    G0_2.p((G0_2) resultBuilder.b, debugMessage);
                    resultBuilder.c();
                    G0_2.r((G0_2) resultBuilder.b, 9);
                    eventBuilder.c();
                    B0_2.p((B0_2) eventBuilder.b, (G0_2) resultBuilder.a());
                    eventBuilder.c();
                    B0_2.r((B0_2) eventBuilder.b, 5);
                    D_2 detailsBuilder = O0_2.p();
                    detailsBuilder.c();
                    O0_2.o((O0_2) detailsBuilder.b, 2);
                    O0_2 details = (O0_2) detailsBuilder.a();
                    eventBuilder.c();
                    B0_2.q((B0_2) eventBuilder.b, details);
                    failureEvent = (B0_2) eventBuilder.a();
                } catch (Exception e) {
                    com.google.android.gms.internal.play_billing.o_2.f("BillingLogger",
                            "Unable to create logging payload", e);
                }
                v.logFailure(failureEvent);
            }else{
                int eventCode = BillingEvents.code;
                try {
                    D_2 eventBuilder = E0_2.q();
                    eventBuilder.c();
                    E0_2.p((E0_2) eventBuilder.b, 5);
                    D_2 detailsBuilder = O0_2.p();
                    detailsBuilder.c();
                    O0_2.o((O0_2) detailsBuilder.b, 2);
                    O0_2 details = (O0_2) detailsBuilder.a();
                    eventBuilder.c();
                    E0_2.o((E0_2) eventBuilder.b, details);
                    successEvent = (E0_2) eventBuilder.a();
                } catch (Exception e) {
                    com.google.android.gms.internal.play_billing.o_2.f("BillingLogger",
                            "Unable to create logging payload", e);
                }
                v.logSuccess(successEvent);
            }
        }

        // From here on, subscriptionResponseDataMerger holds the support result from whichever
        // branch ran above.
        int responseCodeValue = subscriptionResponseDataMerger.responseCode;
        if (responseCodeValue != 0) {
            Log.w("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCodeValue);
        }

        BillingManager cancelableTask = instance.manager;
        List purchaseList;
        BillingOutcome subResponseData;
        // Code 0 starts a second query for subs and passes this purchase list in the bridge.
        // Otherwise the in-app code and list go to the manager directly, and the log only differs
        // by whether that code was 0.
        if (responseCodeValue == 0) {
            BillingConnection connection = (BillingConnection) cancelableTask.client;
            BillingParamsBuilder purchaseResultBuilder = new BillingParamsBuilder(1);
            purchaseResultBuilder.value = "subs";
            connection.queryPurchasesAsync(new QueryParams(purchaseResultBuilder), new TaskBridge(this, purchases, 7, false));
        }else {
            int responseCodeValue2 = responseCode.responseCode;
            if (responseCodeValue2 == 0) {
                purchaseList = purchases;
                subResponseData = responseCode;
                Log.i("BillingManager", "Skipped subscription purchases query since they are not supported");
            }else{
                purchaseList = purchases;
                subResponseData = responseCode;
                Log.w("BillingManager", "queryPurchases() got an error response code: " + responseCodeValue2);
            }

            // The manager receives the in-app response code, not the subscription support code.
            cancelableTask.onPurchasesUpdated(subResponseData.responseCode, purchaseList);
        }

    }

    @Override
    public void onResponse(String url, int statusCode, IOException exception, byte[] responseBody, Map headers) {
		// Always reports true to the handler, together with the status, exception and body; the
		// url and headers are not passed on.
		UploadResponseHandler handler = (UploadResponseHandler) this.value;
		handler.onUploadResult(true, statusCode, exception, responseBody);
	}

    @Override
    public Cursor queryProvider(Uri uri, String[] projection, String[] queryArgs) {
		// A null client from the kind 2 constructor gives null without querying.
		final ContentProviderClient provider = (ContentProviderClient) this.value;
		if (provider == null) {
			return null;
		}
		try {
			// The selection has a single placeholder that is bound from queryArgs. A
			// RemoteException is logged and turned into null.
			return provider.query(uri, projection, "query = ?", queryArgs, null, null);
		} catch (RemoteException e) {
			Log.w("FontsProvider", "Unable to query the content provider", e);
			return null;
		}
	}

    @Override
    public void close() {
		// Releases the provider client, if one was acquired, so the connection held by the kind 2
		// constructor is let go.
		ContentProviderClient provider = (ContentProviderClient) this.value;
		if (provider != null) {
			provider.release();
		}
	}

    @Override
    public void onCanceled() {((CountDownLatch) this.value).countDown();}

    @Override
    public void onFailure(Exception e) {((CountDownLatch) this.value).countDown();}

	@Override
	public void onBillingClientSetupFinished() {
		// Each branch only casts value to the screen type for its kind, so a payload of the wrong
		// type fails at once; nothing else happens.
		switch (this.kind) {
			case 7:
			((KamonOmamoriPreviewFragment) this.value).getClass();
			break;
			case 8:
			((MainActivity) this.value).getClass();
			break;
			default:
			((VillageDetailActivity) this.value).getClass();
		}
	}

	@Override
	public void onConsumeFinished(String token, int responseCode) {
		// Kind 7 posts a result dialog to the fragment's activity on the UI thread: variant 0 for
		// response code 0 and variant 1 otherwise. Other kinds ignore the call.
		switch (this.kind) {
			case 7: {
				Fragment fragment = (KamonOmamoriPreviewFragment) this.value;
				Activity activity;
				PurchaseResultDialog runnable;
				if (responseCode == 0) {
					activity = fragment.getActivity();
					runnable = new PurchaseResultDialog(this, 0);
				} else {
					activity = fragment.getActivity();
					runnable = new PurchaseResultDialog(this, 1);
				}
				activity.runOnUiThread(runnable);
				return;
			}
			default:
				return;
		}
	}

	@Override
	public void onPurchasesUpdated(List p1) {
		switch (this.kind) {
			// Kind 7 consumes, through the fragment's loader, each purchase whose first product id
			// equals 29201; all other purchases are left alone.
			case 7:
				for (Purchase purchase : (List<Purchase>) p1) {
					String productId = (String) purchase.c().get(0);
					if (!productId.equals("29201")) {
						continue;
					}
					((KamonOmamoriPreviewFragment) this.value).kamonLoader.consumeAsync(purchase.b());
				}
				return;
			case 8: {
				// Scan from the end and handle only the first matching charge purchase.
				int index = p1.size() - 1;
				while (index >= 0) {
					Purchase next = (Purchase) p1.get(index);
					MainActivity mainActivity = (MainActivity)this.value;
					final SharedPreferences sharedPreferences = mainActivity.getSharedPreferences(mainActivity.getText(R.string.shared_data_name_settings).toString(), 0);
					next.a();
					final String s = (String) next.c().get(0);
					final long optLong = next.c.optLong("purchaseTime");
					final ArrayList<String> list = new ArrayList<>();
					list.add("29261");
					list.add("29262");
					list.add("29263");
					// Purchases with ids other than the three charge ids just step back to the
					// previous entry.
					if (!list.contains(s)) {
						index--;
						continue;
					}
					mainActivity.asyncTask.consumeAsync(next.b());
					// The stored count is parsed as an int, and a non-numeric value throws
					// NumberFormatException. 29261 adds 3, 29262 adds 7 and 29263 adds 10, so a
					// stored 2 plus 29262 becomes 9.
					int n = Integer.parseInt(mainActivity.database2.getDefaultValue("remainFalconryCount"));
					if (s.equals("29261")) {
						n += 3;
					} else if (s.equals("29262")) {
						n += 7;
					} else if (s.equals("29263")) {
						n += 10;
					}
					mainActivity.database2.saveDefault("remainFalconryCount", Integer.toString(n));
					// 残り鷹チャージ回数に応じて鷹アイコンの数を変更する
					final LinearLayout linearLayout = (LinearLayout)mainActivity.findViewById(R.id.mainActivity_task_elem_hawkIconContainerLayout);
					linearLayout.removeAllViews();
					// Always draws ten icons, with the first n blue and the rest plain. With n =
					// 9, nine are blue and one is plain; a count above ten still shows ten blue
					// icons, while the text shows the full number.
					for (int i = 1; i <= 10; ++i) {
						final ImageView imageView = new ImageView((Context)mainActivity);
						imageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
						ImageView imageView2;
						if (i <= n) {
							imageView2 = imageView;
							imageView2.setImageResource(R.drawable.taskcursor_blue);
						} else {
							imageView2 = imageView;
							imageView2.setImageResource(R.drawable.taskcursor);
						}
						linearLayout.addView((View)imageView2);
					}
					((TextView)mainActivity.findViewById(R.id.mainActivity_task_elem_hawkCountText)).setText(Integer.toString(n));
					// 着信音モードを取得する
					final int ringerMode = ((AudioManager)mainActivity.getSystemService("audio")).getRingerMode();
					// Sound plays only when a player exists and the music setting, which defaults
					// to "1", equals "1".
					if (mainActivity.mediaPlayer != null && sharedPreferences.getString("music", "1").equals("1")) {
						// mediaPlayer完了時の処理設定
						mainActivity.mediaPlayer.start();
						mainActivity.mediaPlayer.setOnCompletionListener(new SoundCompletionListener(6));
					}
					// 鷹チャージ購入結果の履歴記録
					if (s.equals("29261")) {
						mainActivity.database2.insertVillageHistory("鷹チャージ(3回分)しました", "15");
					} else if (s.equals("29262")) {
						mainActivity.database2.insertVillageHistory("鷹チャージ(7回分)しました", "15");
					} else if (s.equals("29263")) {
						mainActivity.database2.insertVillageHistory("鷹チャージ(10回分)しました", "15");
					}
					mainActivity.database2.advanceMissionProgress(2);
					// 購入完了のダイアログを表示する
					MessageDialog messageDialog = new MessageDialog(mainActivity);
					messageDialog.title = "お知らせ";
					messageDialog.message = "鷹チャージしました。鷹チャージの回数が増えない場合は、一度他の画面に切り替えてみてください。";
					messageDialog.dialogId = 100;
					messageDialog.buttonLabel = "OK";
					messageDialog.show();
					break;
				}
				return;
			}
			// Any other kind acknowledges every purchase through the activity's billing manager.
			// It then sets adSetting from "0" to "1" and starts a purchase task for product 29230.
			default:
				for (Purchase purchase : (List<Purchase>) p1) {
					VillageDetailActivity activity = (VillageDetailActivity) this.value;
					BillingManager billingManager = activity.playClient;
					String token = purchase.b();
					billingManager.getClass();
					Log.d("BillingManager", "acknowledgePurchase");
					// A null token throws IllegalArgumentException, which ends the loop for the
					// purchases after it.
					if (token == null) {
						throw new IllegalArgumentException("Purchase token must be set");
					}
					BillingParamsBuilder params = new BillingParamsBuilder(0);
					params.value = token;
					BillingConnection connection = (BillingConnection) billingManager.client;
					ResultRelay relay = new ResultRelay(18);
					BillingOutcome outcome;
					B0_2 failureEvent;
					// Each failed check (client not ready, empty token, acknowledgement not
					// supported) logs a failure event with its own reason and dispatches the
					// outcome. The last check runs executeAsync itself, and a null return counts
					// as a failure.
					if (!connection.isReady()) {
						outcome = BillingOutcomes.SERVICE_DISCONNECTED;
						failureEvent = BillingEvents.failureEvent(2, 3, outcome);
						connection.logFailure(failureEvent);
						ResultRelay.dispatch(outcome);
					} else {
						int reason;
						if (TextUtils.isEmpty(params.value)) {
							com.google.android.gms.internal.play_billing.o_2.e("BillingClient",
									"Please provide a valid purchase token.");
							outcome = BillingOutcomes.INVALID_TOKEN;
							reason = 26;
							failureEvent = BillingEvents.failureEvent(reason, 3, outcome);
							connection.logFailure(failureEvent);
							ResultRelay.dispatch(outcome);
						} else if (!connection.acknowledgeSupported) {
							outcome = BillingOutcomes.API_NOT_SUPPORTED;
							reason = 27;
							failureEvent = BillingEvents.failureEvent(reason, 3, outcome);
							connection.logFailure(failureEvent);
							ResultRelay.dispatch(outcome);
						} else if (connection.executeAsync(new AcknowledgeCall(connection, params, relay, 3), 30000L,
								new Xx(connection, 6, relay), connection.handler()) == null) {
							outcome = connection.timeoutOrDisconnectedResult();
							reason = 25;
							failureEvent = BillingEvents.failureEvent(reason, 3, outcome);
							connection.logFailure(failureEvent);
							ResultRelay.dispatch(outcome);
						}
					}
					// The product switch runs whatever the acknowledgement outcome above. Only
					// 29230 has a case, and its grant runs only while adSetting is still "0".
					switch ((String) purchase.c().get(0)) {
						case "29230":
							if (((MyojiFalconryApplication) activity.getApplication()).adSetting.equals("0")) {
								((MyojiFalconryApplication) activity.getApplication()).adSetting = "1";
								SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getText(R.string.shared_data_name_settings).toString(), 0);
								String purchaseSeq = sharedPreferences.getString(activity.getText(R.string.prefKeySeq).toString(), "");
								String orderID = purchase.a();
								String str5 = (String) purchase.c().get(0);
								long purchaseTime = purchase.c.optLong("purchaseTime");
								// The task gets the stored sequence from preferences, which
								// defaults to an empty string, together with the order id, product
								// id and purchase time.
								AsyncTask asyncTask = new PurchaseTask(this, purchaseSeq, orderID, str5, purchaseTime, purchase.a, purchase.b, 2);
								asyncTask.execute(new Void[0]);
							}
					}
				}
				break;
		}
	}

    /**
     * Writes the interface token, then 0 for a null request parcel, or 1 followed by the parcel.
     * It sends transaction 1 with the one-way flag and no reply, and sets the completion source to
     * null only after transact returns.
     */
    @Override
    public void transactRequest(Object subscriptionRequest, Object i) {
        try {
            RemoteClient client = (AppSetClient) subscriptionRequest;
            TaskCompletionSource completion = (TaskCompletionSource) i;
            BaseProxy proxy = (AppSetService) client.getService();
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(proxy.descriptor);
            int codecVersion = ParcelCodec.codecVersion;
            RequestParcel checker = (RequestParcel) this.value;
            if (checker == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                checker.writeToParcel(parcel, 0);
            }
            try {
                proxy.remote.transact(1, parcel, null, 1);
            } finally {
                // The request parcel is recycled even when transact throws.
                parcel.recycle();
            }
            completion.setResult(null);
        } catch (Throwable thrown) {
            // Checked exceptions such as RemoteException are rethrown unchanged without being
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Forwards billing's response code and the result extras to the stored receiver, if there is
     * one. It logs when the activity result is not RESULT_OK (-1) or the response code is nonzero,
     * then always finishes the activity.
     */
    @Override
    public void onActivityResult(Object activityResult) {
    	ActivityResult result = (ActivityResult) activityResult;
    	ProxyBillingActivityV2 fragment = (ProxyBillingActivityV2) this.value;
        fragment.getClass();
        Intent data = result.getData();
        int responseCode = com.google.android.gms.internal.play_billing.o_2.b(data, "ProxyBillingActivityV2").b;
        ResultReceiver resultReceiver = fragment.d;
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, data == null ? null : data.getExtras());
        }
        int resultCode = result.getResultCode();
        if (resultCode != -1 || responseCode != 0) {
            com.google.android.gms.internal.play_billing.o_2.e("ProxyBillingActivityV2",
                    "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode);
        }
        fragment.finish();
    }

	/**
	 * Views that are not groups have no children to visit. When isLogAction is set, children are
	 * bucketed by getZ and visited from the lowest z up, keeping layout order within a bucket. For
	 * z values 2, 0, 2 the order is child 1, then children 0 and 2; otherwise children are visited
	 * in plain index order.
	 */
	@Override
	public void traverseChildren(View view, JSONObject customData, ChildVisitor visitor, boolean isLogAction) {
		if (!(view instanceof ViewGroup)){
			return;
		}
		if (isLogAction) {
			// Visit children grouped and ordered by their z value.
			final HashMap<Float, ArrayList<View>> hashMap = new HashMap<>();
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); ++i) {
				final View child = ((ViewGroup)view).getChildAt(i);
				ArrayList<View> list;
				if ((list = hashMap.get(child.getZ())) == null){
					hashMap.put(child.getZ(), list = new ArrayList<>());
				}
				list.add(child);
			}
			final ArrayList<Float> list2 = new ArrayList<>(hashMap.keySet());
			Collections.sort(list2);
			final Iterator<Float> iterator = list2.iterator();
			while (iterator.hasNext()) {
				for (View view2 : hashMap.get(iterator.next())) {
					((TreeWalker) visitor).visitChild(view2, this, customData);
				}
			}
		} else {
			for (int j = 0; j < ((ViewGroup)view).getChildCount(); ++j) {
				final View child2 = ((ViewGroup)view).getChildAt(j);
				((TreeWalker) visitor).visitChild(child2, this, customData);
			}
		}
	}

    @Override
    public JSONObject getViewBounds(View view) {
    	// A null view gives all-zero bounds.
    	if (view == null){
    		return JsonBounds.build(0, 0, 0, 0);
    	}
    	final int width = view.getWidth();
    	final int height = view.getHeight();
        // The two-int array from the default constructor is reused on every call and overwritten
        // with the view's on-screen x and y.
        int[] viewLocation = (int[]) this.value;
    	view.getLocationOnScreen(viewLocation);
    	return JsonBounds.build(viewLocation[0], viewLocation[1], width, height);
    }

	@Override
	public void onEvent(String name, String origin, Bundle params) {
		// A non-empty event name throws IllegalStateException. An empty or null name logs an _err
		// event under origin auto with the given params at the current wall-clock time.
		KamonFragment fragment = (KamonFragment) this.value;
		if (!TextUtils.isEmpty(name)) {
			((ShopScreen) fragment.owner).getClass();
			throw new IllegalStateException("Unexpected call on client side");
		}
		((ShopScreen) fragment.owner).clock.getClass();
		fragment.logEventInternal("auto", "_err", params, true, true, System.currentTimeMillis());
	}

	/**
	 * Rejects a null route, then removes it from the kind 26 set while holding this holder's lock.
	 */
	public synchronized void markRouteConnected(Route route) {
		ParamChecks.checkParam(route, "route");
		((LinkedHashSet) this.value).remove(route);
	}

	/**
	 * Under a class-wide lock, reads the stored counter (0 if none) and stores the counter plus
	 * one, wrapping from Integer.MAX_VALUE to 0. It returns the value read when that value lies in
	 * 0..maxId; otherwise it rewrites the counter to 1 and returns 0. With maxId 5, a stored 3
	 * returns 3 and leaves 4; a stored 7 writes 8, then 1, and returns 0.
	 */
	public int nextJobSchedulerId(int maxId) {
		int id;
		synchronized (MultiTypeHolder.class) {
			WorkDatabase database = (WorkDatabase) this.value;
			database.c();
			int current;
			try {
				Long stored = database.j().f("next_job_scheduler_id");
				id = 0;
				if (stored != null) {
					current = stored.intValue();
				} else {
					current = 0;
				}
				// Store the following id, wrapping around at Integer.MAX_VALUE.
				int next = current == Integer.MAX_VALUE ? 0 : current + 1;
				database.j().h(new PreferenceEntry(next, "next_job_scheduler_id"));
				database.h();
			} finally {
				database.f();
			}
			if (current >= 0 && current <= maxId) {
				id = current;
			} else {
				((WorkDatabase) this.value).j().h(new PreferenceEntry(1, "next_job_scheduler_id"));
			}
		}
		return id;
	}

	/**
	 * Kind 3 prints the wrapped content info; every other kind uses the default object text.
	 */
	@Override
	public String toString() {
		switch (this.kind) {
			case 3:
				return "ContentInfoCompat{" + (ContentInfo) this.value + "}";
			default:
				return super.toString();
		}
	}

	/**
	 * After checkOnWorker, does nothing while the screen is disabled. Otherwise it records
	 * startTimeMillis as the last activity and uses its whole seconds as the session id (12,345 ms
	 * gives 12). It sets that id as the _sid user property, clears the new-session flag and logs
	 * an _s event. A saved previous screen name adds an _ssr event carrying it under _ffr.
	 */
	public void startSession(long startTimeMillis) {
		((BushoProductFragment) this.value).checkOnWorker();
		ShopScreen shopScreen = (ShopScreen) ((BushoProductFragment) this.value).owner;
                if (!shopScreen.isEnabled()) {
                        return;
                }
                ((BushoProductFragment) this.value).settings().lastActive.set(startTimeMillis);
                shopScreen.clock.getClass();
                // The elapsed realtime is only written to the verbose log, not stored.
                long sessionElapsedTime = SystemClock.elapsedRealtime();
                Long elapsedBoxed = sessionElapsedTime;
                ((BushoProductFragment) this.value).logger().verbose.logWith(elapsedBoxed, "Session started, time");
                long timeSeconds = startTimeMillis / 1000L;
                Long timeSecondsBoxed = timeSeconds;
                ((BushoProductFragment) this.value).eventLogger().setUserProperty(startTimeMillis, timeSecondsBoxed, "auto", "_sid");
                ((BushoProductFragment) this.value).settings().sessionId.set(timeSeconds);
                ((BushoProductFragment) this.value).settings().newSessionFlag.set(false);
                Bundle sessionParams = new Bundle();
                sessionParams.putLong("_sid", timeSeconds);
                ((BushoProductFragment) this.value).eventLogger().logEvent("auto", "_s", startTimeMillis, sessionParams);
                String previousScreenName = ((BushoProductFragment) this.value).settings().previousScreen.get();
                if (!TextUtils.isEmpty(previousScreenName)) {
                        Bundle previousScreenParams = new Bundle();
                        previousScreenParams.putString("_ffr", previousScreenName);
                        ((BushoProductFragment) this.value).eventLogger().logEvent("auto", "_ssr", startTimeMillis, previousScreenParams);
                }
        }

    /**
     * When the session has expired at the current wall-clock time, sets the new-session flag. A
     * session starts at once only when the process importance is 100; otherwise the flag stays set
     * until onForegroundChanged sees it.
     */
    public void checkSessionStart() {
		((BushoProductFragment) this.value).checkOnWorker();
		ShopScreen shopScreen = (ShopScreen) ((BushoProductFragment) this.value).owner;
		shopScreen.clock.getClass();
		if (((BushoProductFragment) this.value).settings().isSessionExpired(System.currentTimeMillis())) {
			((BushoProductFragment) this.value).settings().newSessionFlag.set(true);
			ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
			ActivityManager.getMyMemoryState(runningAppProcessInfo);
			// 100 is the foreground importance level.
			if (runningAppProcessInfo.importance == 100) {
				((BushoProductFragment) this.value).logger().verbose.log("Detected application was in foreground");
				shopScreen.clock.getClass();
				startSession(System.currentTimeMillis());
			}
		}
	}

    /**
     * j is the event time. Expiry at j sets the flag and resets the session tracker, j then
     * becomes the last activity, and a set flag, including one left by checkSessionStart, starts a
     * session at j.
     */
    public void onForegroundChanged(boolean z, long j) {
		((BushoProductFragment) this.value).checkOnWorker();
		((BushoProductFragment) this.value).checkInitialized();
		if (((BushoProductFragment) this.value).settings().isSessionExpired(j)) {
			((BushoProductFragment) this.value).settings().newSessionFlag.set(true);
			((ShopScreen) ((BushoProductFragment) this.value).owner).sessionTracker().resetSession();
		}
		((BushoProductFragment) this.value).settings().lastActive.set(j);
		if (((BushoProductFragment) this.value).settings().newSessionFlag.get()) {
			startSession(j);
		}
	}

	/**
	 * The unchecked cast to T lets any Throwable escape without a throws clause. The method never
	 * returns; its return type only lets callers write throw sneakyThrow(...).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
