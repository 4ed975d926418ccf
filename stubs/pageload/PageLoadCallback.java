// Stand-in for a piece of an HTML ad SDK (folded-in ad code): the page callback that opens clicked
// links through its controller. Ads load nothing here.
package pageload;

public class PageLoadCallback {
    public final Object controller;

    public PageLoadCallback(Object controller) {
        this.controller = controller;
    }
}
