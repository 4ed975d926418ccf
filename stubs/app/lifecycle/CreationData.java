// Stand-in for androidx.lifecycle's CreationExtras (lifecycle 2.5, newer than the 2.3.1 served
// here): values handed to a ViewModel factory.
package app.lifecycle;

import java.util.HashMap;

public class CreationData {
    public final HashMap<Object, Object> values = new HashMap<>();
}
