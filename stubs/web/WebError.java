// Stand-in for an ad SDK's page error (folded-in ad code): the error code and its description.
package web;

public final class WebError {
    public final int code;
    public final String description;

    public WebError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
