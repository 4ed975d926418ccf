// Stand-in for a piece of an HTML ad SDK folded into the code under the name it gives it; ads load
// nothing here.
// The ad zone a screen shows: its id (b).
package htmlad;

public class AdZone {
    public final String b;

    public AdZone(String b) {
        this.b = b;
    }
}
