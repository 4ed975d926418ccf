// Stand-in for WorkManager's ConstraintTrackingWorker (androidx.work, not served here) under the
// short field names the folded-in code uses: it runs the worker class named in its input data
// once that work's constraints hold. The work itself is DelayedRunnable kind 1.
package androidx.work.impl.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.game.tasks.DelayedRunnable;
import future.ForegroundSetter;
import task.PendingResult;

public class ConstraintTrackingWorker extends ListenableWorker {
    public static final String k = "ConstraintTrkngWrkr";

    // 入力データ (WorkerParameters の代わり)
    public final Data f;
    // h を読み書きするときのロック
    public final Object g = new Object();
    // 制約を満たさなくなったら true
    public volatile boolean h;
    // この worker の結果
    public final ForegroundSetter i = new ForegroundSetter();
    // 委譲先の worker
    public ListenableWorker j;

    private final UUID id = UUID.randomUUID();
    private final Executor backgroundExecutor = Executors.newSingleThreadExecutor();

    public ConstraintTrackingWorker(Context context, Data inputData) {
        super(context);
        this.f = inputData;
    }

    public Data getInputData() {
        return f;
    }

    public UUID getId() {
        return id;
    }

    public Executor getTaskExecutor() {
        return backgroundExecutor;
    }

    public Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public WorkerFactory getWorkerFactory() {
        return new WorkerFactory();
    }

    @Override
    public PendingResult startWork() {
        getBackgroundExecutor().execute(new DelayedRunnable(this, 1));
        return i;
    }

    /** The default worker factory: builds the named class through its (Context, Data) constructor. */
    public static final class WorkerFactory {
        /**
         * Needs a (Context, Data) constructor, where WorkManager's default factory uses (Context,
         * WorkerParameters).
         */
        public ListenableWorker a(Context context, String className, Data inputData) {
            try {
                return (ListenableWorker) Class.forName(className).getDeclaredConstructor(Context.class, Data.class)
                        .newInstance(context, inputData);
            } catch (Exception e) {
                Log.e("WorkerFactory", "Could not instantiate " + className, e);
                return null;
            }
        }
    }
}
