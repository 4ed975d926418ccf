// Stand-in for Play Core's review request steps. Kind 1 connects and then runs the next step; kind 0
// is the request to the Play Store service, which is not here, so the request fails.
package review;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReviewRequest implements Runnable {
    public final Object owner;
    public final TaskCompletionSource source;
    public final Object next;
    public final int kind;

    public ReviewRequest(Object owner, TaskCompletionSource source, Object next, int kind) {
        this.owner = owner;
        this.source = source;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((Runnable) next).run();
            return;
        }
        source.getTask().setException(new ReviewException(new Status(-1, "Play Store service is not available", null, null)));
    }
}
