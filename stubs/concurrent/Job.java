// Stand-in for a task of OkHttp's TaskRunner (concurrent): its name, its queue and its work.
package concurrent;

public abstract class Job {
    public final String name;
    public JobQueue queue;

    protected Job(String name) {
        this.name = name;
    }

    // 次に動かすまでのナノ秒 (-1 で終わり)
    public abstract long runOnce();
}
