package P4;

import java.util.TreeMap;

/**
 * Stand-in for an ad SDK's (minified) search-ad request parameters: the query f, the publisher id b,
 * the app version g and the extra parameters e_2, sorted by name.
 */
public class B_2 {
    public Object f;
    public Object b;
    public Object g;
    public Object e_2 = new TreeMap<String, String>();
}
