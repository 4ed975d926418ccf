package net.obdefen.util.network;

import java.io.IOException;
import java.util.List;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.util.EntityUtils;

/**
 * GET request whose parameters are appended to the URL (the callers' URLs end in "?"); the body
 * is kept for getData().
 */
public class NetworkUtil {

	private String data;

	public void doGetHttp(final String url, final List<? extends NameValuePair> params) throws IOException {
		// Reset first, so a failed request leaves null and not the previous body.
		data = null;
		final HttpGet httpGet = new HttpGet(url + URLEncodedUtils.format(params, "UTF-8"));
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			// The body is kept whatever the status code. The client is closed when the try block
			// exits.
			data = EntityUtils.toString(client.execute(httpGet).getEntity(), "UTF-8");
		}
	}

	public String getData() {
		return data;
	}
}
