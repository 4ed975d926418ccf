// Stand-in for a piece of an HTML/video ad SDK (a request an ad page asks for; kind 2 answers its
// HTTP status code) under the name the folded-in code gives it; ads load nothing here.
package ads;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public final class StatusCodeTask implements Callable<Integer> {
    public final String url;
    public final int kind;

    public StatusCodeTask(String url, int kind) {
        this.url = url;
        this.kind = kind;
    }

    @Override
    public Integer call() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
