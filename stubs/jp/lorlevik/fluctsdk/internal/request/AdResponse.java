// Stand-in for jp.lorlevik.fluctsdk.internal.request.AdResponse, a part of the Lorlevik ad SDK that is not in the tree: the HTTP answer of an ad request: its request, status code and body.
package jp.lorlevik.fluctsdk.internal.request;

import java.net.URL;

public class AdResponse {
    public static class Request {
        private final URL url;

        public Request(URL url) {
            this.url = url;
        }

        public URL getUrl() {
            return url;
        }
    }

    private final Request request;
    private final int statusCode;
    private final String body;

    public AdResponse(Request request, int statusCode, String body) {
        this.request = request;
        this.statusCode = statusCode;
        this.body = body;
    }

    public Request getRequest() {
        return request;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
