/*
 * Background task that posts a point-change record to the web server as form fields. The URL is
 * built from the scheme and host string resources plus a fixed path, and the device's uuid is read
 * from the shared preference file. Results are ignored: failures are only logged, and the pre and
 * post hooks do nothing.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;

import app.net.FormPoster;

public final class PointRecordUploadTask extends AsyncTask {
    /**
     * Used only as a Context for resources and preferences, and read from the worker thread.
     */
    public final NavigationBaseActivity activity;
    public final long points;
    public final int change;
    public final String kind;
    public final int itemId;

    public PointRecordUploadTask(NavigationBaseActivity activity, long points, int change, String kind, int itemId) {
        this.activity = activity;
        this.points = points;
        this.change = change;
        this.kind = kind;
        this.itemId = itemId;
    }

    public final Object doInBackground(Object[] objArr) {
        Context activity = this.activity;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0);
        String obj = activity.getText(R.string.web_scheme).toString();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(obj);
        stringBuilder.append(activity.getText(R.string.web_host).toString());
        stringBuilder.append("/myojiFalconryWeb/pointRecordsInsert.htm?");
        String url = stringBuilder.toString();
        try {
            ArrayList arrayList = new ArrayList();
            arrayList.add(new BasicNameValuePair("points", Long.toString(this.points)));
            arrayList.add(new BasicNameValuePair("change", Integer.toString(this.change)));
            arrayList.add(new BasicNameValuePair("kind", this.kind));
            arrayList.add(new BasicNameValuePair("item_id", Integer.toString(this.itemId)));
            // The preference key is the text of the uuid string resource; if no value is stored,
            // an empty string is sent.
            arrayList.add(new BasicNameValuePair("uuid", sharedPreferences.getString(activity.getText(R.string.uuid).toString(), "")));
            FormPoster formPoster = new FormPoster();
            // prepare is given the URL and the full field list before send is called.
            formPoster.prepare(url, arrayList);
            formPoster.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always null; onPostExecute receives it and does nothing with it.
        return null;
    }

    public final void onPostExecute(Object obj) {
    }

    public final void onPreExecute() {
    }
}
