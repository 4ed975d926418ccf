// Stand-in for a piece of an HTML ad SDK folded into the code under the name it gives it; ads load
// nothing here.
// Loads a URL into an ad's web view.
package htmlad;

public class UrlLoader {
    public final Object webView;

    public UrlLoader(Object webView) {
        this.webView = webView;
    }
}
