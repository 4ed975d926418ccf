/*
 * Sends a one-way game status report to the server on a background thread. The constructor
 * captures the stats as strings, and doInBackground adds the stored myoji value, the point total
 * from GoldUtil, the stored uuid and a fixed os value of 1. It then sends a GET with a ClientName
 * header. The reply body is read but not used, and both callbacks are empty, so the caller gets no
 * result or error.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.ArrayList;

import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.TopActivity;

import app.util.GoldUtil;

public final class ServerStatusTask extends AsyncTask<Void, Void, Void> {
    public final TopActivity activity;
    public final String population;
    public final String countries;
    public final String falconry;
    public final String itemCounts;
    public final String falconryCount;
    public final String myojiKinds;
    public final String alliances;
    public final String appVersion;
    public final String officeRank;

    public ServerStatusTask(TopActivity activity, String population, String myojiKinds, String officeRank, String itemCounts, String falconry, String falconryCount, String countries, String alliances, String appVersion) {
        this.activity = activity;
        this.population = population;
        this.myojiKinds = myojiKinds;
        this.officeRank = officeRank;
        this.itemCounts = itemCounts;
        this.falconry = falconry;
        this.falconryCount = falconryCount;
        this.countries = countries;
        this.alliances = alliances;
        this.appVersion = appVersion;
    }

    @Override

    public Void doInBackground(Void[] voids) {
        TopActivity activity = this.activity;
        try {
            // The URL joins the server resource, the web_host_info resource and the status update
            // path, with parameters appended after the question mark.
            String baseUrl = activity.getText(R.string.server).toString() + activity.getText(R.string.web_host_info).toString() + "/myojiFalconryWeb/gameStatusUpdate.htm?";
            ArrayList params = new ArrayList();
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getText(R.string.app_name).toString(), 0);
            // If the myoji or uuid entry is absent, an empty value is sent rather than the
            // parameter being left out.
            String myoji = sharedPreferences.getString("myoji", "");
            params.add(new BasicNameValuePair("myojiKanji", myoji));
            String population = this.population;
            params.add(new BasicNameValuePair("population", population));
            params.add(new BasicNameValuePair("myojiKinds", this.myojiKinds));
            params.add(new BasicNameValuePair("officeRank", this.officeRank));
            params.add(new BasicNameValuePair("itemCounts", this.itemCounts));
            // Points are read from GoldUtil when the task runs, not captured by the constructor.
            params.add(new BasicNameValuePair("points", Long.toString(GoldUtil.getPoints(activity))));
            params.add(new BasicNameValuePair("falconry", this.falconry));
            params.add(new BasicNameValuePair("falconryCount", this.falconryCount));
            params.add(new BasicNameValuePair("countries", this.countries));
            params.add(new BasicNameValuePair("alliances", this.alliances));
            params.add(new BasicNameValuePair("uuid", sharedPreferences.getString(activity.getText(R.string.uuid).toString(), "")));
            params.add(new BasicNameValuePair("appVersion", this.appVersion));
            params.add(new BasicNameValuePair("os", "1"));
            String query = URLEncodedUtils.format(params, "UTF-8");
            // the server expects literal commas in list values
            String queryWithCommas = query.replace("%2C", ",");
            HttpGet httpGet = new HttpGet(baseUrl + queryWithCommas);
            httpGet.setHeader("ClientName", "myojiAndroid");
            HttpResponse httpResponse = HttpClients.createDefault().execute(httpGet);
            // Any status other than 200 becomes an exception, so it lands in the same silent catch
            // as network failures.
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                throw new Exception("");
            }
            // Reading the entity consumes the body; its text is discarded.
            EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        } catch (Exception ignored) {
        }

        return null;
    }

    @Override

    public void onPostExecute(Void result) {
    }

    @Override

    public void onPreExecute() {
    }
}
