// Stand-in for jp.lorlevik.fluctsdk.shared.adid.AdIdClient, a part of the Lorlevik ad SDK that is not in the tree: fetches the advertising id off the main thread and answers Succeed or Failed to the callback.
package jp.lorlevik.fluctsdk.shared.adid;

import android.content.Context;
import jp.lorlevik.fluctsdk.internal.adid.AdIdTask;

public class AdIdClient {
    public interface Callback {
        void onResult(Result result);
    }

    public abstract static class Result {
    }

    public static class Succeed extends Result {
        public final String adId;
        public final boolean isLmt;

        public Succeed(String adId, boolean isLmt) {
            this.adId = adId;
            this.isLmt = isLmt;
        }
    }

    public static class Failed extends Result {
        public final Exception exception;

        public Failed(Exception exception) {
            this.exception = exception;
        }
    }

    public void load(Context context, Callback callback) {
        new AdIdTask(context, callback).execute();
    }
}
