package app.net;

import java.io.IOException;
import java.util.List;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.util.EntityUtils;

/**
 * Posts form fields (UTF-8, application/x-www-form-urlencoded) to the game's server and keeps
 * the response body. Either post(url, params) at once, or setRequest/prepare first and post()
 * later; the screens also name these request, send and getResponseText.
 */
public final class FormPoster {

	public String url;
	public List<NameValuePair> params;
	/** The last response body, null before a post or after a failed one. */
	public String response;

	/**
	 * This only stores the values; nothing is sent until post().
	 */
	public void setRequest(final String url, final List<NameValuePair> params) {
		this.url = url;
		this.params = params;
	}

	public void prepare(final String url, final List<NameValuePair> params) {
		setRequest(url, params);
	}

	/** Posts the fields set before and gives the response body. */
	public String post() throws IOException {
		// response is cleared first, so a failed post leaves it null rather than holding the
		// previous body.
		response = null;
		final HttpPost httpPost = new HttpPost(url);
		// Every post carries this ClientName header.
		httpPost.setHeader("ClientName", "myojiAndroid");
		httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		// try-with-resources closes the client and its connections after the body is read, even
		// when reading throws.
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			final HttpResponse resp = client.execute(httpPost);
			// The body is read whatever the HTTP status, so an error page is returned like any
			// other body.
			response = EntityUtils.toString(resp.getEntity(), "UTF-8");
		}
		return response;
	}

	public String send() throws IOException {
		return post();
	}

	public String post(final String url, final List<NameValuePair> params) throws IOException {
		setRequest(url, params);
		return post();
	}

	public String request(final String url, final List<NameValuePair> params) throws IOException {
		return post(url, params);
	}

	public String getResponse() {
		return response;
	}

	public String getResponseText() {
		return response;
	}
}
