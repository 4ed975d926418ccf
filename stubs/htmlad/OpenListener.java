// Stand-in for a piece of an HTML ad SDK folded into the code under the name it gives it; ads load
// nothing here.
// Told when a link could not be opened.
package htmlad;

public interface OpenListener {
    void onOpenFailed(String url);
}
