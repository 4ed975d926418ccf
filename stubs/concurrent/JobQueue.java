// Stand-in for a queue of OkHttp's TaskRunner (concurrent): its name and its waiting jobs.
package concurrent;

import java.util.ArrayDeque;

public final class JobQueue {
    public final String name;
    public final ArrayDeque<Job> jobs = new ArrayDeque<>();

    public JobQueue(String name) {
        this.name = name;
    }
}
