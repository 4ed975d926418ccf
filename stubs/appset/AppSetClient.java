// Stand-in for Play Services' app set ID client, a client of the remote app set service.
// No Play Services run here: it never connects.
package appset;

import gmscommon.RemoteClient;

public class AppSetClient extends RemoteClient {
}
