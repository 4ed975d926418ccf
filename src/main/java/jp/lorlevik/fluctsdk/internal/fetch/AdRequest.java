/*
 * Fetches an ad for one group and unit and reports the outcome through the Listener. load builds
 * an AdLoadTask from the stored ids and size. The task's failure callback goes straight to
 * SERVER_ERROR, while a successful response goes to handleResponse. handleResponse reads adStatus,
 * picks a Creative for the unit with Creative.parse, and calls onSucceeded or onFailed. Each path
 * through these callbacks ends in one listener call unless a non-JSON exception escapes.
 */
package jp.lorlevik.fluctsdk.internal.fetch;

import android.content.Context;

import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.internal.request.AdLoadTask;
import jp.lorlevik.fluctsdk.internal.request.AdLoader;
import jp.lorlevik.fluctsdk.internal.request.AdResponse;
import jp.lorlevik.fluctsdk.shared.MediaId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creativeセットをリクエストする
 */
public class AdRequest {
    public static final String TAG = "c";

    public final Listener listener;

    public final String groupId;
    public final String unitId;
    public final int height;
    public final int width;

    public final AdLoader loader;

    public void load(final Context context) {
        // Width and height go in as decimal strings, e.g. 320 and 50 become "320" and "50". The
        // task takes width before height, while this class's constructor takes height first.
        AdLoadTask task = loader.createTask(context, new MediaId(groupId, unitId), String.valueOf(width), String.valueOf(height));
        task.setListener(new AdLoadTask.AdLoadTaskListener() {
            @Override
            public void onFailed(AdResponse response, Exception exp, AdLoadTask.AdLoadResult result) {
                LorlevikInternalLog.d(TAG, "failed request g: %s, u: %s", groupId, unitId);

                // The failed response, exception and load result are not inspected, so every load
                // failure is reported as SERVER_ERROR.
                listener.onFailed(LorlevikErrorCode.SERVER_ERROR);
            }

            @Override
            public void onSucceeded(AdResponse response, AdLoadTask.AdLoadResult result) {
                try {
                    LorlevikInternalLog.d(TAG, "success request g: %s, u: %s", groupId, unitId);

                    handleResponse(response);
                } catch (final JSONException e) {
                    LorlevikInternalLog.d(TAG, "invalid json, error: %s", e.toString());
                    listener.onFailed(LorlevikErrorCode.SERVER_ERROR);
                }
            }
        });
        // The listener is set before execute so the callbacks are in place when the request
        // starts.
        task.execute();
    }

    public void handleResponse(AdResponse response) throws JSONException {
        final JSONObject jsonObject = new JSONObject(response.getBody());
        final int adStatus = jsonObject.getInt("adStatus");

        // adStatus decides the outcome: 204 gives NO_ADS, any other value except 200 (e.g. 500)
        // gives SERVER_ERROR, and only 200 goes on to parsing.
        if (adStatus == 204) {
            LorlevikInternalLog.d(TAG, "no ad");

            // レスポンスからCreativeが見つからない場合
            listener.onFailed(LorlevikErrorCode.NO_ADS);
            return;
        } else if (adStatus != 200) {
            LorlevikInternalLog.d(TAG, "invalid ad status, ad status: %s", adStatus);

            listener.onFailed(LorlevikErrorCode.SERVER_ERROR);
            return;
        }

        final Creative creative = Creative.parse(jsonObject, unitId);
        // Even with status 200, Creative.parse returns null when no ads entry matches this unit
        // with a non-null price, and that is reported as NO_ADS.
        if (creative == null) {
            listener.onFailed(LorlevikErrorCode.NO_ADS);
            return;
        }

        listener.onSucceeded(creative);
    }

    public AdRequest(final String groupId,
                     final String unitId,
                     final int height,
                     final int width,
                     final AdLoader loader,
                     final Listener listener) {
        this.groupId = groupId;
        this.unitId = unitId;
        this.height = height;
        this.width = width;
        this.loader = loader;
        this.listener = listener;
    }

    public interface Listener {
        void onFailed(LorlevikErrorCode errorCode);

        void onSucceeded(Creative creative);
    }
}
