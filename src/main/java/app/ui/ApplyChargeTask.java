/*
 * Sends a charge application to the web server in the background. doInBackground builds the
 * applyCharge.htm address from string resources, then posts the stored device uuid and the payment
 * id through FormPoster. It returns nothing, and the server reply is not read. onPreExecute and
 * onPostExecute do nothing, and any exception is caught and dropped, so the calling activity gets
 * no result.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import app.net.FormPoster;

import net.obdefen.myojiFalconry.ChargeActivity;
import net.obdefen.myojiFalconry.R;

// 課金の適用をサーバーへ送信する
public final class ApplyChargeTask extends AsyncTask<Void, Void, Void>{

    public final ChargeActivity activity;
    public final int paymentId;

    public ApplyChargeTask(ChargeActivity activity, int paymentId){
        this.activity = activity;
        this.paymentId = paymentId;
    }

    @Override public void onPreExecute() {

    }

    @Override
    public Void doInBackground(Void... url) {

        StringBuilder stringBuilder = new StringBuilder();
        try {

            // The address is the protocol and web_server resources joined with the fixed path, so
            // together those two resources form the host prefix.
            stringBuilder.append(activity.getText(R.string.protocol).toString()).append(activity.getText(R.string.web_server).toString()).append("/myojiFalconryWeb/").append("applyCharge.htm?");

            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            SharedPreferences prefs = activity.getSharedPreferences(activity.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
            postParams.add(new BasicNameValuePair("uuid", prefs.getString(activity.getText(R.string.uuid_key).toString(), "")));
            // The id is sent as a decimal string, for example 12 becomes "12".
            postParams.add(new BasicNameValuePair("paymentId", Integer.toString(paymentId)));

            FormPoster formPoster = new FormPoster();

            // prepare takes the address and parameters and must run before post sends them.
            formPoster.prepare(stringBuilder.toString(),postParams);

            formPoster.post();

        }
        catch(Exception e) {
        }
        return null;
    }

    @Override
    public void onPostExecute(Void v) {

    }

}
