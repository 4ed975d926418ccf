// Stand-in for jp.lorlevik.fluctsdk.shared.logevent.LorlevikAsyncTask, a part of the Lorlevik ad SDK that is not in the tree: the SDK's AsyncTask base; each task names the feature it serves.
package jp.lorlevik.fluctsdk.shared.logevent;

import android.os.AsyncTask;

public abstract class LorlevikAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public enum Feature {
        GOOGLE_AD_ID,
        VIDEO_CLEANER
    }

    public final Feature feature;

    public LorlevikAsyncTask(Feature feature) {
        this.feature = feature;
    }
}
