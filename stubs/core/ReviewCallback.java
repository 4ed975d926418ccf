// Stand-in for the completion listener of Play Core's review request: a failed request is handed to
// the holder's failure log. A review flow could only start from a successful request, and no
// review service runs here.
package core;

import com.google.android.gms.internal.ads.Pj;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ReviewCallback implements OnCompleteListener {
    public final Object host;
    public final int kind;
    public final Pj manager;

    public ReviewCallback(Object host, int kind, Pj manager) {
        this.host = host;
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful()) {
            manager.h(task.getException());
        }
    }
}
