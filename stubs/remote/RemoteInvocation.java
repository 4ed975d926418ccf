// Stand-in for Play Services' remote call (RemoteCall): runs a request on a client, completing the
// task source it is given.
package remote;

public interface RemoteInvocation {
    void transactRequest(Object client, Object completion);
}
