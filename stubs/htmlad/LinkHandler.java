// Stand-in for a piece of an HTML ad SDK folded into the code under the name it gives it; ads load
// nothing here.
// The bridge of an HTML ad page to the screen hosting it (host).
package htmlad;

public class LinkHandler {
    public final Object host;

    public LinkHandler(Object host) {
        this.host = host;
    }
}
