// Stand-in for a small Play Services / Play Core holder that the folded-in code shares: a target and
// a source under one kind. Kind 12 is the completion listener of a service request, which takes
// the finished request off its connector's waiting list. appSetPreferences opens the App Set
// library's preference file.
package support;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import service.ServiceConnector;

public final class SharedTask implements OnCompleteListener {
    public final Object target;
    public final int kind;
    public final Object source;

    public SharedTask(Object target, int kind, Object source) {
        this.target = target;
        this.kind = kind;
        this.source = source;
    }

    public static SharedPreferences appSetPreferences(Context context) {
        return context.getSharedPreferences("app_set_id_storage", 0);
    }

    @Override
    public void onComplete(Task task) {
        if (kind == 12) {
            ServiceConnector connector = (ServiceConnector) target;
            synchronized (connector.lock) {
                connector.pendingSources.remove(source);
            }
        }
    }
}
