// Stand-in for an ad SDK's web view holder (folded-in ad code): the client of its page.
package web;

public class WebViewHost {
    public final InformationWebViewClient client;

    public WebViewHost(InformationWebViewClient client) {
        this.client = client;
    }
}
