// Stand-in for a Google Mobile Ads internal piece (the client's shared helpers) under the name the
// folded-in code gives it; ads load nothing here.
package client;

import util.DisplayUtil;

public final class ClientRegistry {
    public static final ClientRegistry instance = new ClientRegistry();
    public final DisplayUtil displayUtil = new DisplayUtil();
}
