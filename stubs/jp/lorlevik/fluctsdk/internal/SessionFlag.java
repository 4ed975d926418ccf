// Stand-in for jp.lorlevik.fluctsdk.internal.SessionFlag, a part of the Lorlevik ad SDK that is not in the tree: whether this is the first fullscreen video ad of the process, one instance per process.
package jp.lorlevik.fluctsdk.internal;

public class SessionFlag {
    private static final SessionFlag instance = new SessionFlag();

    private boolean firstTime = true;

    public static SessionFlag getInstance() {
        return instance;
    }

    public synchronized boolean isFirstTime() {
        return firstTime;
    }

    public synchronized void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }
}
