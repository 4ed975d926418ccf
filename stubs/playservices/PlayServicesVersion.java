// Stand-in for playservices.PlayServicesVersion (outside code that is not in the tree): the Google Play services client version the caller asks for.
package playservices;

public final class PlayServicesVersion {
    public static final int VERSION_CODE = 12451000;

    private PlayServicesVersion() {
    }
}
