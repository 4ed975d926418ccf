// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// A connection to the Play Store's Install Referrer service for one package.
package tracking;

public final class InstallReferrerConnection {
    public final TriggerEnvelope envelope;
    public final String packageName;

    public InstallReferrerConnection(TriggerEnvelope envelope, String packageName) {
        this.envelope = envelope;
        this.packageName = packageName;
    }
}
