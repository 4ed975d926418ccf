/*
 * Wraps one object in a single class that plays many callback and helper roles, with the int kind
 * chosen at construction deciding which role applies. Constructors fill value with a header list,
 * a consent map, a cache, a content provider client, a content builder, an inflater factory, ad
 * request parameters or a screen object, and each method casts value to the type its role needs.
 * Kind switches in toString, the billing callbacks and onCreateView pick behaviour where one
 * interface serves several screens. Header methods share the flat name/value list. Consent methods
 * share the EnumMap, which toString and parseConsent turn into a short code string and back.
 */
package app.core;

import net.obdefen.myojiFalconry.R;

import app.media.TaggedAction;

import app.tracking.TrackedSession;

import app.content.ContentInfoHelper;

import app.fonts.ProviderQuery;

import app.compat.PlatformContentInfo;

import app.input.InputContentHolder;

import app.clip.PlatformInputContent;

import app.ui.BushiCreateFragment;
import app.ui.GameDatabase;
import app.ui.ImageCallback;
import app.ui.OmamoriPreviewFragment;
import app.ui.OmamoriPurchaseTask;
import app.ui.PurchaseDialogRunnable;
import app.ui.PurchaseTask;
import app.ui.ReferenceReleaser;

import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;



import app.measurement.ConsentSource;
import app.measurement.ConsentType;
import app.measurement.LevelTable;
import app.measurement.LogChannel;
import app.measurement.Logger;
import app.measurement.MeasurementService;
import app.measurement.ServiceBase;

import app.platform.DeviceInfo;


import app.requests.DisplayCallback;

import app.adconfig.AdRequestParams;

import app.tracks.TrackFormat;

import app.omid.ChildViewCallback;
import app.omid.ViewStateProcessor;

import app.walker.TreeWalker;

import app.registry.SessionRegistry;

import app.viewstate.ViewStateJson;





import app.util.GoldUtil;



import app.enums.StringHelper;





import app.lifecycle.CreationData;
import app.lifecycle.ModelInitializer;

import app.inflater.InflaterWrapper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContentInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.util.Preconditions;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProxyBillingActivityV2;
import com.android.billingclient.api.Purchase;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.internal.ads.Lc;
import com.google.android.gms.internal.ads.Pj;
import com.google.android.gms.internal.play_billing.o_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import com.squareup.picasso.LruCache;

import io.github.inflationx.viewpump.FallbackViewCreator;

import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import net.obdefen.util.billing.BillingManager;

import net.obdefen.myojiFalconry.ChargeActivity;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.MyojiFalconryApplication;
import net.obdefen.myojiFalconry.RankingActivity;
import net.obdefen.myojiFalconry.TopActivity;

import org.json.JSONObject;

/**
 * Multi-purpose holder: {@code kind} selects the role and {@code value} holds the wrapped object.
 */
public final class VariantHolder implements ProviderQuery, app.viewcompat.ContentInfoBuilder, ActivityResultCallback,
        ViewStateProcessor, BillingManager.BillingUpdatesListener, DisplayCallback, NativeAd.OnNativeAdLoadedListener,
        OnUserEarnedRewardListener, ConsumeResponseListener, FallbackViewCreator, ViewModelProvider.Factory,
        app.purchase.PurchaseHolder {
    /**
     * Shared static slot, volatile so that a write on one thread is seen by reads on other
     * threads; nothing in this class assigns it.
     */
    public static volatile VariantHolder instance;
    /**
     * Fixed for the life of the holder; the constructors set it, and the switch statements below
     * compare it against the same numbers.
     */
    public final int kind;
    /**
     * Every method casts this to the type its role expects, so calling a method meant for another
     * kind throws ClassCastException instead of doing anything.
     */
    public Object value;

    private final void ignoreFirst(final int n) {
    }

    private final void ignoreSecond(final int n) {
    }

    /**
     * Builds the default value for kinds that need no argument; the kinds that wrap a caller's
     * object have their own constructors.
     */
    public VariantHolder(final int kind) {
        this.kind = kind;
        switch (kind) {
            // Kind 1 leaves value null, so any method that dereferences it would fail on this
            // kind.
            case 1:
                return;
            case 19:
                // Flat header list holding a name, then its value, then the next name; a capacity
                // of 20 fits ten pairs before the list grows.
                value = new ArrayList<>(20);
                return;
            case 21:
                // Empty consent map; types with no entry are written as UNSET by toString.
                value = new EnumMap<>(ConsentType.class);
                return;
            case 25:
                value = new CopyOnWriteArrayList<>();
                return;
            case 28:
                {
                    // Ad request parameters start with one test device id preset; saveAdExtras can
                    // take it out again.
                    final AdRequestParams params = new AdRequestParams();
                    value = params;
                    params.testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
                    return;
                }
            default:
                // Any kind not listed gets a HashSet, which snapshot reads under the set's own
                // monitor.
                value = new HashSet<>();
                return;
        }
    }

    /**
     * Kind 4 keeps a platform ContentInfo builder; build and the three setters below all work on
     * this same builder.
     */
    public VariantHolder(final ClipData clipData, final int n) {
        this.kind = 4;
        this.value = ContentInfoHelper.newBuilder(clipData, n);
    }

    /**
     * Kind 16 sizes an LRU cache from the memory class the system reports. The set flag bit
     * selects the large memory class instead. Multiplying by 1048576L keeps the product in a long,
     * so a class of 2048 MB does not overflow int before the division. Example: a 256 MB class
     * gives 268435456 / 7 = 38347922 bytes.
     */
    public VariantHolder(final Context context) {
        kind = 16;
        final ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
        // a seventh of the app's memory class, in bytes
        final int size = (int) (((context.getApplicationInfo().flags & 0x100000) != 0
                ? activityManager.getLargeMemoryClass()
                : activityManager.getMemoryClass()) * 1048576L / 7L);
        value = new LruCache(size);
    }

    /**
     * The unstable client comes back null when no provider serves the uri; close and queryProvider
     * both check for that null, and close must be called to release a client that was obtained.
     */
    public VariantHolder(final Context context, final Uri uri) {
        this.kind = 2;
        value = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    /**
     * Calling getClass forces a NullPointerException at construction if resources is null, before
     * the string helpers use it.
     */
    public VariantHolder(Resources resources) {
        kind = 20;
        resources.getClass();
        value = resources;
    }

    /**
     * From API 25 the platform-backed holder is used; older devices get the plain holder with the
     * same three values.
     */
    public VariantHolder(final Uri uri, final ClipDescription clipDescription, final Uri uri2) {
        kind = 13;
        value = Build.VERSION.SDK_INT >= 25
                ? new PlatformInputContent(uri, clipDescription, uri2)
                : new InputContentHolder(uri, clipDescription, uri2, 5);
    }

    /**
     * Kind 24; onCreateView's default branch forwards to this factory.
     */
    public VariantHolder(final LayoutInflater.Factory factory) {
        this.kind = 24;
        Intrinsics.checkParameterIsNotNull(factory, "factory");
        this.value = factory;
    }

    /**
     * Kind 23; onCreateView forwards to this wrapper through InflaterWrapper.createView.
     */
    public VariantHolder(InflaterWrapper inflaterFactory) {
        kind = 23;
        Intrinsics.checkParameterIsNotNull(inflaterFactory, "inflater");
        value = inflaterFactory;
    }

    /**
     * Kind 27; the array is searched by c, which matches on each initializer's model class.
     */
    public VariantHolder(ModelInitializer[] initializers) {
        kind = 27;
        Intrinsics.checkParameterIsNotNull(initializers, "initializers");
        value = initializers;
    }

    /**
     * Fails at once with the given message when editText is null, then stores a Pj built around
     * it.
     */
    public VariantHolder(EditText editText) {
        kind = 17;
        Preconditions.checkNotNull(editText, "editText cannot be null");
        value = new Pj(editText);
    }

    /**
     * Holders for screens come through here. The casts in the billing callbacks expect kind 7 to
     * hold ChargeActivity, 9 OmamoriPreviewFragment and 11 BushiCreateFragment, while other kinds
     * are cast to TopActivity.
     */
    public VariantHolder(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Copies the entries into a new map, so later changes to the caller's map do not reach this
     * holder.
     */
    public VariantHolder(EnumMap enumMap) {
        kind = 21;
        EnumMap enumMap1 = new EnumMap<>(ConsentType.class);
        value = enumMap1;
        enumMap1.putAll(enumMap);
    }

    /**
     * Reads the string that toString writes for kind 21: a leading '1', then one code character
     * per ConsentType in declaration order. Example: with two types, "1ab" gives the first type
     * the source whose code is 'a' and the second the source whose code is 'b'. Characters past
     * the last type are ignored. A null argument throws.
     */
    public static VariantHolder parseConsent(final String encoded) {
        final EnumMap enumMap = new EnumMap<>(ConsentType.class);
        // The string must be longer than the number of types and start with '1'; otherwise an
        // empty map is returned rather than reading past the end.
        if (encoded.length() > ConsentType.values().length && encoded.charAt(0) == '1') {
            final ConsentType[] types = ConsentType.values();
            int position = 1;
            for (final ConsentType type : types) {
                final int next = position + 1;
                final char code = encoded.charAt(position);
                final ConsentSource[] sources = ConsentSource.values();
                final int length = sources.length;
                int k = 0;
                ConsentSource source;
                // Linear search over the sources by code; a character that no source uses maps to
                // UNSET instead of failing.
                while (true) {
                    if (k >= length) {
                        source = ConsentSource.UNSET;
                        break;
                    }
                    source = sources[k];
                    if (source.code == code) {
                        break;
                    }
                    k++;
                }
                enumMap.put(type, source);
                position = next;
            }
            return new VariantHolder(enumMap);
        }
        // A rejected string yields an empty consent map, the same as new VariantHolder(21).
        return new VariantHolder(21);
    }

    /**
     * The kind-19 list already alternates name and value, which is the order Headers.of expects
     * for its varargs.
     */
    public okhttp3.Headers buildList() {
        return okhttp3.Headers.of((String[])((ArrayList)value).toArray(new String[0]));
    }

    /**
     * Returns the value of the last pair whose name matches, ignoring case, because the scan
     * starts at the final pair and steps back two at a time. Example: [A, 1, B, 2, A, 3] has size
     * 6, so i starts at 4 and the match there returns "3".
     */
    public String findValue(final String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        final ArrayList<String> list = (ArrayList<String>) this.value;
        int i = list.size() - 2;
        // With an even size the progression helper returns 0, so the loop stops after the first
        // pair. With an empty list i is -2, the condition 0 <= -2 fails, and null is returned.
        for (int l = ProgressionUtilKt.getProgressionLastElement(i, 0, -2); l <= i; i -= 2) {
            if (name.equalsIgnoreCase(list.get(i))) {
                return list.get(i + 1);
            }
            // Leaves as soon as the pair at the lowest index has been checked, so i never goes
            // below zero.
            if (i == l) {
                return null;
            }
        }
        return null;
    }

    /**
     * Splits at the first colon found from index 1 on, so a name that starts with a colon keeps
     * it. Example: ":a:b" gives name ":a" and value "b". "Host: x" gives name "Host" and value
     * "x".
     */
    public void addLine(final String line) {
        final int colon = StringsKt.indexOf(line, ':', 1, false);
        if (colon != -1) {
            final String name = line.substring(0, colon);
            final String headerValue = line.substring(colon + 1);
            addHeader(name, headerValue);
        } else {
            String rest = line;
            // With no colon after index 0, a single leading colon is dropped and the rest is
            // stored under an empty name.
            if (rest.charAt(0) == ':') {
                rest = rest.substring(1);
            }
            addHeader("", rest);
        }
    }

    /**
     * Appends one pair. Only the value is trimmed, so any whitespace around the name is kept.
     */
    public void addHeader(final String name, final String headerValue) {
        final ArrayList list = (ArrayList) this.value;
        list.add(name);
        list.add(StringsKt.trim((CharSequence) headerValue).toString());
    }

    /**
     * Deletes every pair whose name matches, ignoring case. Two removes at the same index drop the
     * name and then its value, which has moved into that slot.
     */
    public void removeAll(final String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        int i = 0;
        while (true) {
            final ArrayList list = (ArrayList) this.value;
            if (i >= list.size()) {
                return;
            }
            if (name.equalsIgnoreCase((String) list.get(i))) {
                list.remove(i);
                list.remove(i);
                // After a removal the next pair has slid into index i, so stepping back two and
                // then forward two checks that same index again. Example: [A, 1, A, 2] removes
                // both pairs.
                i -= 2;
            }
            i += 2;
        }
    }

    /**
     * Picks a log channel from the level and then a call shape from the argument count. The level
     * is turned into a row of LevelTable.ordinals, where 1 means debug, 2 error, 3 warning and 4
     * verbose; anything else logs as info.
     */
    public void logEvent(int level, String message, List list, boolean fromService, boolean remote) {
        final int channelIndex = LevelTable.ordinals[StringHelper.ordinal(level)];
        final ServiceBase service = (MeasurementService) value;
        LogChannel channel;
        switch (channelIndex) {
            case 1:
                channel = service.logger().debug;
                break;
            case 2:
                {
                    final Logger logger = service.logger();
                    // For errors and warnings, fromService wins over remote. The local channel is
                    // used only when neither flag is set, and the plain channel when only remote
                    // is set.
                    if (fromService) {
                        channel = logger.serviceError;
                        break;
                    }
                    if (!remote) {
                        channel = logger.localError;
                        break;
                    }
                    channel = logger.error;
                    break;
                }
            case 3:
                {
                    final Logger logger = service.logger();
                    if (fromService) {
                        channel = logger.serviceWarning;
                        break;
                    }
                    if (!remote) {
                        channel = logger.localWarning;
                        break;
                    }
                    channel = logger.warning;
                    break;
                }
            case 4:
                channel = service.logger().verbose;
                break;
            default:
                channel = service.logger().info;
                break;
        }
        // Lists of one to three items use the matching overload; an empty list, or one with more
        // than three items, logs only the message and drops the arguments.
        switch (list.size()) {
            default: {
                channel.log(message);
                break;
            }
            case 3: {
                channel.logThreeArgs(message, list.get(0), list.get(1), list.get(2));
                break;
            }
            case 2: {
                channel.logTwoArgs(message, list.get(0), list.get(1));
                break;
            }
            case 1: {
                // This overload takes the argument before the message, the reverse of the other
                // calls.
                channel.logOneArg(list.get(0), message);
            }
        }
    }

    /**
     * Maps a numeric code to a consent source: -30 to TCF, -20 and 0 to API, -10 to MANIFEST and
     * 30 to INITIALIZATION; any other code stores UNSET.
     */
    public void setConsentFromCode(final ConsentType obj, final int n) {
        ConsentSource source = ConsentSource.UNSET;
        if (n != -30) {
            if (n != -20) {
                if (n == -10) {
                    source = ConsentSource.MANIFEST;
                } else if (n != 0) {
                    if (n == 30) {
                        source = ConsentSource.INITIALIZATION;
                    }
                } else {
                    source = ConsentSource.API;
                }
            } else {
                source = ConsentSource.API;
            }
        } else {
            source = ConsentSource.TCF;
        }
        ((EnumMap)value).put(obj, source);
    }

    /**
     * Overwrites any earlier source for the same type.
     */
    public void setConsent(final ConsentType obj, final ConsentSource source) {
        ((EnumMap)this.value).put(obj, source);
    }

    @Override
    public String toString() {
        // Kind 21 writes '1' and then one code per ConsentType in declaration order. Missing
        // entries are written as UNSET, so the length is always one more than the number of types,
        // and parseConsent can read it back. Other kinds use Object's default text.
        switch (kind) {
            case 21:
                {
                    final StringBuilder sb = new StringBuilder("1");
                    for (final ConsentType type : ConsentType.values()) {
                        ConsentSource source = (ConsentSource) ((EnumMap)value).get(type);
                        if (source == null) {
                            source = ConsentSource.UNSET;
                        }
                        sb.append(source.code);
                    }
                    return sb.toString();
                }
            default:
                return super.toString();
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public JSONObject toJsonView(View view) {
        // Returns the same all-zero state object whatever view is passed.
        return ViewStateJson.create(0, 0, 0, 0);
    }

    @Override
    public void visitRootViews(View view, JSONObject object, ChildViewCallback callback, boolean deep) {
        final ArrayList list = new ArrayList<>();
        final SessionRegistry registry = SessionRegistry.instance;
        if (registry != null) {
            final Collection collection = Collections.unmodifiableCollection(registry.sessions);
            // Twice the session count plus three sizes the map for the most roots there can be.
            final int capacity = collection.size() * 2 + 3;
            // Keyed by identity, so the same root object is added only once even when several
            // sessions share a window.
            final IdentityHashMap map = new IdentityHashMap<>(capacity);
            sessions:
            for (final TrackedSession session : (Collection<TrackedSession>) collection) {
                final View sessionView = (View) session.viewRef.get();
                // A session counts only when its view is still alive, attached and shown.
                if (sessionView != null && sessionView.isAttachedToWindow() && sessionView.isShown()) {
                    // skip views hidden by a fully transparent ancestor
                    View current = sessionView;
                    while (current != null) {
                        if (current.getAlpha() == 0.0F) {
                            // One transparent ancestor is enough to skip the whole session,
                            // because the labelled continue moves on to the next session.
                            continue sessions;
                        }
                        final ViewParent parent = current.getParent();
                        if (parent instanceof View) {
                            current = (View) parent;
                            continue;
                        }
                        current = null;
                    }
                    final View rootView = sessionView.getRootView();
                    if (rootView != null && !map.containsKey(rootView)) {
                        map.put(rootView, rootView);
                        final float z = rootView.getZ();
                        // keep the roots ordered by elevation
                        int index;
                        // Walks back while the previous root sits higher, so the list stays in
                        // ascending Z and equal Z keeps arrival order. Example: with roots at Z 0
                        // and 2, a root at Z 1 goes in at index 1.
                        for (index = list.size(); index > 0 && ((View) list.get(index - 1)).getZ() > z; index--) {}
                        list.add(index, rootView);
                    }
                }
            }
        }
        for (final View rootView : (ArrayList<View>) list) {
            // Value must be a ViewStateProcessor here, and the callback must be a TreeWalker, or
            // the casts throw.
            final ViewStateProcessor processor = (ViewStateProcessor) this.value;
            ((TreeWalker) callback).visitView(rootView, processor, object);
        }
    }

    /**
     * Stores the bundle in the network extras under the adapter's class name. When the bundle has
     * _emulatorLiveAds set to true, the preset test device id is removed.
     */
    public void saveAdExtras(Bundle bundle) {
        final AdRequestParams params = (AdRequestParams)value;
        params.getClass();
        final String name = AdMobAdapter.class.getName();
        params.networkExtras.putBundle(name, bundle);
        if (AdMobAdapter.class.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
            params.testDeviceIds.remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }

    /**
     * Runs the factory of each initializer whose model class equals the one asked for. When
     * several match, the last one's result is kept, and a result that is not a ViewModel resets it
     * to null. With no usable result it throws IllegalArgumentException naming the class.
     */
    public ViewModel c(final Class modelClass, final CreationData extras) {
        final ModelInitializer[] array = (ModelInitializer[])value;
        ViewModel model = null;
        for (final ModelInitializer initializer : array) {
            if (Intrinsics.areEqual(initializer.modelClass, modelClass)) {
                final Object created = initializer.factory.apply(extras);
                if (created instanceof ViewModel) {
                    model = (ViewModel) created;
                }
                else {
                    model = null;
                }
            }
        }
        if (model != null) {
            return model;
        }
        throw new IllegalArgumentException(
                "No initializer set for given class " + modelClass.getName());
    }

    @Override
    public <T extends ViewModel> T create(Class<T> viewModelClass) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    @Override
    public app.viewcompat.ContentInfo build() {
        // Builds the platform ContentInfo from the kind-4 builder and wraps it twice for the
        // compat type.
        return new app.viewcompat.ContentInfo(new PlatformContentInfo(((ContentInfo.Builder)value).build()));
    }

    @Override
    public void close() {
        // Releases the client that the kind-2 constructor obtained; a null client, when no
        // provider was found, is skipped.
        final ContentProviderClient contentProviderClient = (ContentProviderClient)value;
        if (contentProviderClient != null) {
            contentProviderClient.release();
        }
    }

    @Override
    public Cursor queryProvider(final Uri uri, final String[] projection, final String[] selectionArgs) {
        final ContentProviderClient contentProviderClient = (ContentProviderClient)value;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        }
        catch (RemoteException ex) {
            Log.w("FontsProvider", "Unable to query the content provider", ex);
            return null;
        }
    }

    @Override
    public void onUserEarnedReward(final RewardItem rewardItem) {
        // Each reward earned adds one to the stored counter and redraws it.
        refreshCounter();
    }

    /**
     * Reads the stored count, adds one, saves it, and redraws ten icons where the first count
     * icons are blue. Example: a stored 3 becomes 4, so icons 1 to 4 are blue and 5 to 10 are
     * plain. Any count above 10 turns all ten blue while the text shows the real number. The
     * stored value must parse as a decimal integer, or parseInt throws.
     */
    public void refreshCounter() {
        final MainActivity mainActivity = (MainActivity)value;
        final int remaining = Integer.parseInt(mainActivity.database2.getDefaultValue("remainFalconryCount"));
        int j = 1;
        final int i = remaining + 1;
        mainActivity.database2.saveDefault("remainFalconryCount", Integer.toString(i));
        final ViewGroup linearLayout = (LinearLayout)mainActivity.findViewById(R.id.mainActivity_task_elem_hawkIconContainerLayout);
        // Clears the old icons first; without this, each reward would add ten more.
        linearLayout.removeAllViews();
        for (; j <= 10; ++j) {
            final ImageView imageView = new ImageView(mainActivity);
            // -2 is WRAP_CONTENT for both width and height.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            imageView.setImageResource(j <= i ? R.drawable.taskcursor_blue : R.drawable.taskcursor);
            linearLayout.addView(imageView);
        }
        ((TextView)mainActivity.findViewById(R.id.mainActivity_task_elem_hawkCountText)).setText(Integer.toString(i));
        final ReferenceReleaser releaser = new ReferenceReleaser(this, 3);
        // A new kind-28 holder is built for each request, so every request starts from its own
        // parameters with the preset test device id.
        final VariantHolder requestBuilder = new VariantHolder(28);
        Lc.a(mainActivity, "ca-app-pub-0000000000000000/0000000000", new AdRequest(requestBuilder), new ImageCallback(0, releaser, this));
    }

    /**
     * Joins the non-empty strings in order. The first is taken as it is, and each later one is
     * combined with the text so far through the exo_item_list format with two arguments. Example:
     * ("", "English", "Commentary") formats English with Commentary. Every element must be
     * non-null, since length is called on each.
     */
    public String joinNonEmpty(final String... array) {
        String formatted = "";
        for (int length = array.length, i = 0; i < length; ++i) {
            final String str = array[i];
            if (str.length() > 0) {
                if (TextUtils.isEmpty(formatted)) {
                    formatted = str;
                }
                else {
                    formatted = ((Resources)value).getString(R.string.exo_item_list, new Object[] { formatted, str });
                }
            }
        }
        return formatted;
    }

    /**
     * Builds a track label from the language's display name and role names. It falls back to the
     * format's label and then to an empty string.
     */
    public String trackName(final TrackFormat format) {
        final String language = format.language;
        final boolean empty = TextUtils.isEmpty(language);
        final String fallback = "";
        String displayName;
        // A missing language or "und" gives no language part.
        if (!empty && !"und".equals(language)) {
            final int sdk = DeviceInfo.sdkInt;
            // Below API 21 the tag is passed straight to the Locale constructor instead of being
            // parsed as a language tag.
            final Locale locale = sdk >= 21 ? Locale.forLanguageTag(language) : new Locale(language);
            Locale displayLocale;
            if (sdk >= 24) {
                displayLocale = Locale.getDefault(Locale.Category.DISPLAY);
            } else {
                displayLocale = Locale.getDefault();
            }
            displayName = locale.getDisplayName(displayLocale);
            if (!TextUtils.isEmpty(displayName)) {
                // capitalise the first code point
                try {
                    // Uses a code point offset, so a first character outside the basic plane is
                    // upper-cased whole rather than split.
                    final int offset = displayName.offsetByCodePoints(0, 1);
                    displayName = displayName.substring(0, offset).toUpperCase(displayLocale)
                            + displayName.substring(offset);
                } catch (IndexOutOfBoundsException ignored) {}
            } else {
                displayName = "";
            }
        } else {
            displayName = "";
        }
        // The language name comes first, then the roles, joined by the same format.
        String name = joinNonEmpty(displayName, roleName(format));
        if (TextUtils.isEmpty(name)) {
            final String label = format.label;
            name = !TextUtils.isEmpty(label) ? label : fallback;
        }
        return name;
    }

    /**
     * Adds role names in a fixed order. Bit 2 adds alternate, 4 supplementary, 8 commentary, and
     * either bit in 0x440 adds closed captions. Example: flags 6 join alternate with
     * supplementary, while flags 0 give an empty string.
     */
    public String roleName(final TrackFormat format) {
        final int flags = format.roleFlags;
        final Resources resources = (Resources) this.value;
        String string;
        if ((flags & 2) != 0) {
            string = resources.getString(R.string.exo_track_role_alternate);
        } else {
            string = "";
        }
        if ((flags & 4) != 0) {
            string = joinNonEmpty(string, resources.getString(R.string.exo_track_role_supplementary));
        }
        if ((flags & 8) != 0) {
            string = joinNonEmpty(string, resources.getString(R.string.exo_track_role_commentary));
        }
        return (flags & 0x440) != 0 ? joinNonEmpty(string, resources.getString(R.string.exo_track_role_closed_captions)) : string;
    }

    /**
     * Holds the set's monitor while wrapping it in a read-only set, so callers cannot add or
     * remove entries through the result.
     */
    public Set snapshot() {
        synchronized ((HashSet) value) {
            return Collections.unmodifiableSet((HashSet) value);
        }
    }

    @Override
    public void onConsumeResponse(final int responseCode, final String text) {
        ((BillingManager) value).getUpdatesListener().onConsumeFinished(text, responseCode);
    }

    @Override
    public void onPurchasesUpdated(List list) {
        String suffix = "";
        switch (kind) {
            case 7:
                {
                    final ChargeActivity chargeActivity = (ChargeActivity)value;
                    int chargeTimes;
                    // A stored multiplier scales each credit and adds "x" plus the number to the
                    // history text. It defaults to 1, and a value of 1 adds nothing.
                    if (chargeActivity.db_game3.getDefaultValue("chargeTimes") != null) {
                        chargeTimes = Integer.parseInt(chargeActivity.db_game3.getDefaultValue("chargeTimes"));
                    }
                    else {
                        chargeTimes = 1;
                    }
                    if (chargeTimes != 1) {
                        suffix = "x" + chargeTimes;
                    }
                    // Scans from the last purchase back and skips product ids outside the eight
                    // listed. It stops after the first match, so one call handles at most one
                    // purchase.
                    int index = list.size() - 1;
                    while (index >= 0) {
                        final Purchase purchase = (Purchase)list.get(index);
                        final SharedPreferences preferences = chargeActivity.getSharedPreferences(chargeActivity.getText(R.string.preference_file_key).toString(), 0);
                        final String orderValue = purchase.a();
                        final String productId = (String)purchase.c().get(0);
                        final long optLong = purchase.c.optLong("purchaseTime");
                        final ArrayList list2 = new ArrayList<>();
                        list2.add("29210");
                        list2.add("29211");
                        list2.add("29212");
                        list2.add("29213");
                        list2.add("29214");
                        list2.add("29215");
                        list2.add("29216");
                        list2.add("29217");
                        if (!list2.contains(productId)) {
                            index--;
                            continue;
                        }
                        // The purchase is consumed before the credit is saved, so it can be bought
                        // again.
                        chargeActivity.webViewController.consumeAsync(purchase.b());
                        preferences.edit();
                        final long balance = GoldUtil.getBalance(chargeActivity);
                        int amount;
                        if (productId.equals("29210")) {
                            amount = 1000;
                        }
                        else if (productId.equals("29211")) {
                            amount = 2200;
                        }
                        else if (productId.equals("29212")) {
                            amount = 4500;
                        }
                        else if (productId.equals("29213")) {
                            amount = 9200;
                        }
                        else if (productId.equals("29214")) {
                            amount = 23500;
                        }
                        else if (productId.equals("29215")) {
                            amount = 49000;
                        }
                        else if (productId.equals("29216")) {
                            amount = 100000;
                        }
                        else if (productId.equals("29217")) {
                            amount = 210000;
                        }
                        else {
                            amount = 0;
                        }
                        if (amount != 0) {
                            final GameDatabase gameDatabase = chargeActivity.db_game3;
                            // Example: product 29211 with a multiplier of 2 credits 2200 × 2 =
                            // 4400 and shows newBalance as the earlier balance plus 4400.
                            final int total = amount * chargeTimes;
                            final long added = total;
                            gameDatabase.saveEncryptedInePoints(false, added);
                            final long newBalance = balance + added;
                            ((ChargeActivity)this.value).startRequest(total, 0, newBalance, "20");
                            chargeActivity.db_game3.insertIneUseHistory("4", "チャージ" + amount + "稲" + suffix, "", "ine1.png", added, newBalance);
                            chargeActivity.db_game3.advanceMissionProgress(7);
                            chargeActivity.db_game3.addIne9Points(chargeTimes * balance);
                            ((TextView)chargeActivity.findViewById(R.id.titleTextView)).setText("稲チャージ　現在" + GoldUtil.getBalance(chargeActivity) + "稲");
                        }
                        else {
                            // Only an amount of zero reaches these branches, which match their own
                            // product ids and add fixed sums and items.
                            MessageDialog dialog;
                            if (productId.equals("29250")) {
                                final GameDatabase gameDatabase = chargeActivity.db_game3;
                                final long added = 10000;
                                gameDatabase.saveEncryptedInePoints(false, added);
                                final long newBalance = balance + added;
                                ((ChargeActivity)this.value).startRequest(10000, 0, newBalance, "20");
                                chargeActivity.db_game3.insertIneUseHistory("4", "\u521d\u5fc3\u8005\u9650\u5b9a\uff01\u304a\u5f97\u30bb\u30c3\u30c810000\u7a32", "", "ine1.png", added, newBalance);
                                chargeActivity.db_game3.addIne9Points(added);
                                final HashMap items = chargeActivity.dataStore.getItem(2);
                                chargeActivity.db_game3.addItemCount(5, items);
                                final HashMap items1 = chargeActivity.dataStore.getItem(8);
                                chargeActivity.db_game3.addItemCount(5, items1);
                                final HashMap items2 = chargeActivity.dataStore.getItem(25);
                                chargeActivity.db_game3.incrementItem(items2);
                                final HashMap items3 = chargeActivity.dataStore.getItem(203);
                                chargeActivity.db_game3.incrementItem(items3);
                                final HashMap items4 = chargeActivity.dataStore.getItem(227);
                                chargeActivity.db_game3.incrementItem(items4);
                                dialog = new MessageDialog(chargeActivity);
                                dialog.title = "\u521d\u5fc3\u8005\u9650\u5b9a\uff01\u304a\u5f97\u30bb\u30c3\u30c8";
                                dialog.message = "\u3054\u8cfc\u5165\u3042\u308a\u304c\u3068\u3046\u3054\u3056\u3044\u307e\u3057\u305f\u3002\u30a2\u30a4\u30c6\u30e0\u306f\u300c\u6240\u6709\u30a2\u30a4\u30c6\u30e0\u300d\u306b\u5165\u3063\u3066\u3044\u307e\u3059\u306e\u3067\u3054\u78ba\u8a8d\u304f\u3060\u3055\u3044\u3002";
                                dialog.size = 100;
                                dialog.buttonLabel = "OK";
                                dialog.show();
                            }
                            else if (productId.equals("29251")) {
                                final GameDatabase gameDatabase = chargeActivity.db_game3;
                                final long added = 50000;
                                gameDatabase.saveEncryptedInePoints(false, added);
                                final long newBalance = balance + added;
                                ((ChargeActivity)this.value).startRequest(50000, 0, newBalance, "20");
                                chargeActivity.db_game3.insertIneUseHistory("4", "\u8d85\u304a\u8cb7\u3044\u5f97\u30d1\u30c3\u30af50000\u7a32", "", "ine1.png", added, newBalance);
                                chargeActivity.db_game3.addIne9Points(added);
                                final HashMap items = chargeActivity.dataStore.getItem(603);
                                chargeActivity.db_game3.incrementItem(items);
                                final HashMap items1 = chargeActivity.dataStore.getItem(613);
                                chargeActivity.db_game3.incrementItem(items1);
                                final HashMap items2 = chargeActivity.dataStore.getItem(657);
                                chargeActivity.db_game3.incrementItem(items2);
                                dialog = new MessageDialog(chargeActivity);
                                dialog.title = "\u8d85\u304a\u8cb7\u3044\u5f97\u30d1\u30c3\u30af";
                                dialog.message = "\u3054\u8cfc\u5165\u3042\u308a\u304c\u3068\u3046\u3054\u3056\u3044\u307e\u3057\u305f\u3002\u30a2\u30a4\u30c6\u30e0\u306f\u300c\u6240\u6709\u30a2\u30a4\u30c6\u30e0\u300d\u306b\u5165\u3063\u3066\u3044\u307e\u3059\u306e\u3067\u3054\u78ba\u8a8d\u304f\u3060\u3055\u3044\u3002";
                                dialog.size = 100;
                                dialog.buttonLabel = "OK";
                                dialog.show();
                            }
                        }
                        // Every handled purchase, credit or bundle, starts this background task
                        // with the order, product, purchase time and the purchase's own fields.
                        new PurchaseTask(this, preferences, orderValue, productId, optLong, purchase.a, purchase.b).execute(new Void[0]);
                        break;
                    }
                    return;
                }
            case 9:
                // Consumes every purchase of product 29202 through the fragment's loader; other
                // products are left alone.
                for (final Purchase purchase : (List<Purchase>) list) {
                    final String productId = (String)purchase.c().get(0);
                    if (!productId.equals("29202")) {
                        continue;
                    }
                    ((OmamoriPreviewFragment)this.value).loader.consumeAsync(purchase.b());
                }
                return;
            case 11:
                // Same as kind 9, for product 29203 and the other fragment's loader.
                for (final Purchase purchase : (List<Purchase>) list) {
                    final String productId = (String)purchase.c().get(0);
                    if (!productId.equals("29203")) {
                        continue;
                    }
                    ((BushiCreateFragment)this.value).loader.consumeAsync(purchase.b());
                }
                return;
            default:
                {
                    final TopActivity topActivity = (TopActivity)value;
                    final ProgressDialogFragment progressDialog = topActivity.progressDialog;
                    // The progress dialog is dismissed before the purchases are checked, whether
                    // or not any of them match.
                    if (progressDialog != null) {
                        progressDialog.tryDismiss();
                    }
                    for (final Purchase purchase : (List<Purchase>) list) {
                        final String productId = (String)purchase.c().get(0);
                        if (!productId.equals("29230")) {
                            continue;
                        }
                        ((MyojiFalconryApplication)topActivity.getApplication()).adSetting = "1";
                        final String string = topActivity.getSharedPreferences(topActivity.getText(R.string.preference_file_key).toString(), 0)
                                .getString(topActivity.getText(R.string.uuid).toString(), "");
                        final String orderValue = purchase.a();
                        final String purchasedId = (String)purchase.c().get(0);
                        final long optLong = purchase.c.optLong("purchaseTime");
                        new PurchaseTask(this, string, orderValue, purchasedId, optLong, purchase.a, purchase.b, 1)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                    return;
                }
        }
    }

    @Override
    public void onActivityResult(final Object obj) {
        final ActivityResult result = (ActivityResult)obj;
        final ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2)value;
        proxyBillingActivityV2.getClass();
        final Intent intent = result.getData();
        final int b = o_2.b(intent, "ProxyBillingActivityV2").b;
        final ResultReceiver u = proxyBillingActivityV2.c;
        if (u != null) {
            Bundle extras;
            if (intent == null) {
                extras = null;
            }
            else {
                extras = intent.getExtras();
            }
            u.send(b, extras);
        }
        final int resultCode = result.getResultCode();
        if (resultCode != -1 || b != 0) {
            final StringBuilder sb = new StringBuilder("Alternative billing only dialog finished with resultCode ");
            sb.append(resultCode);
            sb.append(" and billing's responseCode: ");
            sb.append(b);
            o_2.e("ProxyBillingActivityV2", sb.toString());
        }
        proxyBillingActivityV2.finish();
    }

    @Override
    public void setLinkUri(final Uri uri) {
        ContentInfoHelper.applyLinkUri((ContentInfo.Builder)value, uri);
    }

    @Override
    public void setExtras(final Bundle bundle) {
        ContentInfoHelper.applyExtras((ContentInfo.Builder)value, bundle);
    }

    @Override
    public void setFlags(final int i) {
        ContentInfoHelper.applyFlags((ContentInfo.Builder)value, i);
    }

    @Override
    public void onNativeAdLoaded(final NativeAd loadedAd) {
        final RankingActivity rankingActivity = (RankingActivity)value;
        try {
            final NativeAd previous = rankingActivity.nativeAd;
            if (previous != null) {
                previous.destroy();
            }
            rankingActivity.nativeAd = loadedAd;
            final NativeAdView adView = (NativeAdView)((LayoutInflater)rankingActivity.getSystemService("layout_inflater")).inflate(R.layout.native_ad_ranking, null);
            RankingActivity.bindNativeAd(rankingActivity, loadedAd, adView);
            rankingActivity.middleAdView = adView;
            if (rankingActivity.findViewById(R.id.rankingLayout) != null) {
                ((ListView)rankingActivity.findViewById(R.id.listView)).invalidateViews();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBillingClientSetupFinished() {
        // Only casts value for the given kind; it has no other effect and throws
        // ClassCastException if the holder wraps another type.
        switch (kind) {
            case 7: {
                ((ChargeActivity)value).getClass();
                return;
            }
            case 9: {
                ((OmamoriPreviewFragment)this.value).getClass();
                return;
            }
            case 11: {
                ((BushiCreateFragment)this.value).getClass();
                return;
            }
            default: {
                ((TopActivity)value).getClass();
                return;
            }
        }
    }

    @Override
    public void applyDisplay(final TaggedAction taggedAction) {
        // Passes the default display of the wrapped window manager to the action.
        taggedAction.updateRefreshRate(((WindowManager)value).getDefaultDisplay());
    }

    @Override
    public View onCreateView(final View view, final String name, final Context context, final AttributeSet set) {
        switch (kind) {
            case 23:
                Intrinsics.checkParameterIsNotNull(name, "name");
                Intrinsics.checkParameterIsNotNull(context, "context");
                return InflaterWrapper.createView((InflaterWrapper) value, view, name, set);
            default:
                Intrinsics.checkParameterIsNotNull(name, "name");
                Intrinsics.checkParameterIsNotNull(context, "context");
                return set != null ? ((LayoutInflater.Factory) value).onCreateView(name, context, set) : null;
        }
    }

    @Override
    public void onConsumeFinished(final String token, int n) {
        switch (kind) {
            case 7:
                break;
            case 9:
                {
                    final Fragment omamoriPreviewFragment = (OmamoriPreviewFragment)value;
                    Activity activity;
                    PurchaseDialogRunnable purchaseDialogRunnable;
                    if (n == 0) {
                        activity = omamoriPreviewFragment.getActivity();
                        purchaseDialogRunnable = new PurchaseDialogRunnable(this, 0);
                    }
                    else {
                        activity = omamoriPreviewFragment.getActivity();
                        purchaseDialogRunnable = new PurchaseDialogRunnable(this, 1);
                    }
                    activity.runOnUiThread(purchaseDialogRunnable);
                    break;
                }
            case 11:
                {
                    final Fragment omamoriPreviewFragment2 = (BushiCreateFragment)value;
                    Activity activity;
                    OmamoriPurchaseTask omamoriPurchaseTask;
                    if (n == 0) {
                        activity = omamoriPreviewFragment2.getActivity();
                        omamoriPurchaseTask = new OmamoriPurchaseTask(this, 0);
                    }
                    else {
                        activity = omamoriPreviewFragment2.getActivity();
                        omamoriPurchaseTask = new OmamoriPurchaseTask(this, 1);
                    }
                    activity.runOnUiThread(omamoriPurchaseTask);
                    return;
                }
            default:
                return;
        }
    }
}
