/*
 * Fetches the Google Play services advertising ID and limit-ad-tracking flag on a background task,
 * wraps the outcome as Succeed or Failed, and hands it to the callback in onPostExecute. The fetch
 * sits behind AdInfoSource so the test constructor can supply its own info. doInBackground turns
 * each exception type it expects into a Failed result instead of letting it escape, so the
 * callback receives a Result for each of these failures.
 */
package jp.lorlevik.fluctsdk.internal.adid;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

import jp.lorlevik.fluctsdk.shared.adid.AdIdClient;
import jp.lorlevik.fluctsdk.shared.logevent.LorlevikAsyncTask;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class AdIdTask extends LorlevikAsyncTask<Void, Void, AdIdClient.Result> {

    /**
     * Source of the raw ID info; implementations may throw only the two declared checked
     * exceptions.
     */
    public interface AdInfoSource {
        AdvertisingIdClient.Info fetchInfo(Context context)
                throws IOException, GooglePlayServicesNotAvailableException;
    }

    @SuppressLint("StaticFieldLeak")
    public final Context context;
    public final AdIdClient.Callback callback;
    public final AdInfoSource infoSource;

    public AdIdTask(@NonNull Context context, @NonNull AdIdClient.Callback callback) {
        this(context, callback, new AdInfoSource() {
            @Override
            public AdvertisingIdClient.Info fetchInfo(Context context)
                    throws IOException, GooglePlayServicesNotAvailableException {
                try {
                    return AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (GooglePlayServicesRepairableException e) {
                    // The repairable Play services error is wrapped in IOException so that the
                    // default source stays within AdInfoSource's declared exceptions.
                    throw new IOException(e);
                }
            }
        });
    }

    @VisibleForTesting
    public AdIdTask(
            @NonNull Context context,
            @NonNull AdIdClient.Callback callback,
            @NonNull AdInfoSource infoSource
    ) {
        super(LorlevikAsyncTask.Feature.GOOGLE_AD_ID);
        this.context = context;
        this.callback = callback;
        this.infoSource = infoSource;
    }

    @Override
    public void onPreExecute() { }

    @SuppressWarnings({"RedundantThrows", "TryWithIdenticalCatches"})
    @Override
    public AdIdClient.Result doInBackground(Void... aVoid) {
        try {
            final AdvertisingIdClient.Info info = infoSource.fetchInfo(context);
            // The ID and the limit-ad-tracking flag are copied out of the info at this point.
            return new AdIdClient.Succeed(info.getId(), info.isLimitAdTrackingEnabled());
        } catch (IOException e) {
            return new AdIdClient.Failed(e);
        } catch (IllegalStateException e) {
            return new AdIdClient.Failed(e);
        } catch (GooglePlayServicesNotAvailableException e) {
            return new AdIdClient.Failed(e);
        }
    }

    @Override
    public void onCancelled() { }

    @Override
    public void onPostExecute(AdIdClient.Result result) {
        // The callback receives whichever Result doInBackground produced, success or failure
        // alike.
        callback.onResult(result);
    }
}
