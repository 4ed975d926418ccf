// Stand-in for the scanning library's update runnable (folded-in library, obfuscated): hands the
// mode to its session on the UI thread.
package runners;

import scanning.ScanSession;

public final class ScanUpdate implements Runnable {
    public final ScanSession session;
    public final int mode;

    public ScanUpdate(ScanSession session, int mode) {
        this.session = session;
        this.mode = mode;
    }

    @Override
    public void run() {
        session.update(mode);
    }
}
