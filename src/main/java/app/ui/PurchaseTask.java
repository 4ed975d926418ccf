/*
 * Reports a completed in-app purchase to the game server off the main thread, then reacts on the
 * main thread. The mode chosen at construction decides which activity is reached through the owner
 * holder, how the request is sent, and the follow-up. Mode 0 sends a form POST and may reload the
 * charge screen's web view; any mode above 1 sends a GET and shows a thank-you alert on the
 * village detail screen. doInBackground stores the server reply in response, and onPostExecute
 * reads it afterwards.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.webkit.WebView;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.core.VariantHolder;
import app.core2.MultiTypeHolder;
import app.purchase.PurchaseHolder;

import net.obdefen.myojiFalconry.ChargeActivity;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.TopActivity;
import net.obdefen.myojiFalconry.VillageDetailActivity;

public final class PurchaseTask extends AsyncTask<Void, Void, Void> {
    /**
     * Starts empty and is overwritten only when a request completes. Any exception leaves it
     * empty, and every onPostExecute branch treats that as no reply.
     */
    public String response = "";
    /**
     * Cast to VariantHolder in modes 0 and 1 and to MultiTypeHolder otherwise; its value field is
     * the activity used for string resources and UI.
     */
    public final PurchaseHolder owner;
    public final String signedData;
    public final String orderId;
    public final long purchaseTime;
    public final String productId;
    /**
     * Holds SharedPreferences in mode 0, where it supplies the stored uuid. In the other modes it
     * holds a String, sent as the signature parameter.
     */
    public final Object preferences;
    public final String signature;
    // 0: POST from the charge screen, 1: GET from the top screen, other: GET from the village detail screen
    public final int mode;

    /**
     * General constructor. The mode picks one of the three request paths, and preferences must be
     * the String that the GET paths send.
     */
    public PurchaseTask(PurchaseHolder purchaseHolder, String orderId, String productId, String signedData, long purchaseTime, String signature, String preferences, int mode) {
        this.mode = mode;
        this.owner = purchaseHolder;
        this.orderId = orderId;
        this.productId = productId;
        this.signedData = signedData;
        this.purchaseTime = purchaseTime;
        this.signature = signature;
        this.preferences = preferences;

    }

    /**
     * Constructor for the charge screen. It fixes mode 0, so the POST path runs and preferences
     * holds the SharedPreferences used to read the uuid.
     */
    public PurchaseTask(VariantHolder variantHolder, SharedPreferences sharedPreferences, String orderId, String productId, long purchaseTime, String signedData, String signature) {
        this.mode = 0;
        this.owner = variantHolder;
        this.preferences = sharedPreferences;
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.signedData = signedData;
        this.signature = signature;
    }

    private void clearCache() {
    }

    private void clearPending() {
    }

    private void clearState() {
    }

    @Override

    public Void doInBackground(Void[] voids) {
        switch (this.mode) {
            case 0:
                try {
                    HttpClient httpClient = HttpClients.createDefault();
                    // The URL joins the server resource, the current_scene resource and the
                    // purchase endpoint path.
                    HttpPost httpPost = new HttpPost(((ChargeActivity) ((VariantHolder) this.owner).value).getText(R.string.server).toString() + ((ChargeActivity) ((VariantHolder) this.owner).value).getText(R.string.current_scene).toString() + "/myojiFalconryWeb/purchaseGooglePlay.htm");
                    ArrayList arrayList = new ArrayList();
                    // The uuid is looked up under the key named by the uuid string resource; if
                    // the entry is absent, an empty value is sent.
                    arrayList.add(new BasicNameValuePair("uuid", ((SharedPreferences) this.preferences).getString(((ChargeActivity) ((VariantHolder) this.owner).value).getText(R.string.uuid).toString(), "")));
                    arrayList.add(new BasicNameValuePair("orderId", this.orderId));
                    arrayList.add(new BasicNameValuePair("productId", this.productId));
                    arrayList.add(new BasicNameValuePair("purchaseTime", Long.toString(this.purchaseTime)));
                    arrayList.add(new BasicNameValuePair("signedData", this.signedData));
                    arrayList.add(new BasicNameValuePair("signature", this.signature));
                    // Only the POST path adds applied=1.
                    arrayList.add(new BasicNameValuePair("applied", "1"));
                    try {
                        httpPost.setEntity(new UrlEncodedFormEntity(arrayList, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    // The whole body is decoded as UTF-8. A network or protocol exception skips
                    // this step and returns with response still empty.
                    this.response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    return null;
                } catch (Exception ignored) {
                    return null;
                }
            case 1:
                try {
                    // The GET paths append the URL-encoded parameters directly after the trailing
                    // question mark.
                    String str = ((TopActivity) ((VariantHolder) this.owner).value).getText(R.string.server).toString() + ((TopActivity) ((VariantHolder) this.owner).value).getText(R.string.current_scene).toString() + "/myojiFalconryWeb/purchaseGooglePlay.htm?";
                    ArrayList arrayList2 = new ArrayList();
                    arrayList2.add(new BasicNameValuePair("uuid", this.orderId));
                    arrayList2.add(new BasicNameValuePair("orderId", this.productId));
                    arrayList2.add(new BasicNameValuePair("productId", this.signedData));
                    arrayList2.add(new BasicNameValuePair("purchaseTime", Long.toString(this.purchaseTime)));
                    arrayList2.add(new BasicNameValuePair("signedData", this.signature));
                    arrayList2.add(new BasicNameValuePair("signature", (String) this.preferences));
                    String query = URLEncodedUtils.format(arrayList2, "UTF-8");
                    // An HTTP error status makes getInputStream throw, which ends in the catch
                    // with response left empty.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str + query).openConnection();
                    httpURLConnection.setRequestProperty("ClientName", "myojiAndroid");
                    InputStream inputStream = httpURLConnection.getInputStream();
                    InputStream inputStream2 = inputStream;
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream2);
                    StringBuilder sb = new StringBuilder();
                    char[] cArr = new char[1024];
                    // read returns the number of chars filled, or -1 at the end, and only that
                    // many are appended. For example, a 2500-char body arrives as 1024, 1024 and
                    // 452 before -1 ends the loop.
                    while (true) {
                        int i = inputStreamReader.read(cArr);
                        if (i >= 0) {
                            sb.append(cArr, 0, i);
                        } else {
                            this.response = sb.toString();
                            return null;
                        }
                    }
                } catch (Exception ignored) {
                    return null;
                }
            default:
                try {
                    // Same GET as mode 1, but the resources come from the VillageDetailActivity
                    // inside a MultiTypeHolder owner.
                    String str3 = ((VillageDetailActivity) ((MultiTypeHolder) this.owner).value).getText(R.string.server).toString() + ((VillageDetailActivity) ((MultiTypeHolder) this.owner).value).getText(R.string.current_scene).toString() + "/myojiFalconryWeb/purchaseGooglePlay.htm?";
                    ArrayList arrayList3 = new ArrayList();
                    arrayList3.add(new BasicNameValuePair("uuid", this.orderId));
                    arrayList3.add(new BasicNameValuePair("orderId", this.productId));
                    arrayList3.add(new BasicNameValuePair("productId", this.signedData));
                    arrayList3.add(new BasicNameValuePair("purchaseTime", Long.toString(this.purchaseTime)));
                    arrayList3.add(new BasicNameValuePair("signedData", this.signature));
                    arrayList3.add(new BasicNameValuePair("signature", (String) this.preferences));
                    String query2 = URLEncodedUtils.format(arrayList3, "UTF-8");
                    HttpURLConnection httpURLConnection2 = (HttpURLConnection) new URL(str3 + query2).openConnection();
                    httpURLConnection2.setRequestProperty("ClientName", "myojiAndroid");
                    InputStream inputStream3 = httpURLConnection2.getInputStream();
                    InputStream inputStream4 = inputStream3;
                    InputStreamReader inputStreamReader2 = new InputStreamReader(inputStream4);
                    StringBuilder sb2 = new StringBuilder();
                    char[] cArr2 = new char[1024];
                    while (true) {
                        int i2 = inputStreamReader2.read(cArr2);
                        if (i2 >= 0) {
                            sb2.append(cArr2, 0, i2);
                        } else {
                            this.response = sb2.toString();
                            return null;
                        }
                    }
                } catch (Exception ignored) {
                    return null;
                }

        }
    }

    @Override

    public void onPostExecute(Void result) {
        switch (this.mode) {
            case 0:
                // The web view reloads only for product ids 29250 and 29251, and only when the
                // reply is nonempty and not the literal fail JSON. Other products and failures
                // leave the page as it is.
                if (this.response != null && this.response.length() != 0 && !this.response.equals("{\"result\":\"fail\"}") && (this.productId.equals("29250") || this.productId.equals("29251"))) {
                    WebView webView = (WebView) ((ChargeActivity) ((VariantHolder) this.owner).value).findViewById(R.id.chargeWebView);
                    webView.reload();
                }
                return;
            case 1:
                if (this.response != null && this.response.length() != 0) {
                    this.response.equals("fail");
                }
                return;
            default:
                // Any nonempty reply other than the fail JSON counts as success and shows a
                // thank-you alert that suggests a restart if premium features are unavailable. A
                // failed request shows nothing.
                if (this.response != null && this.response.length() != 0 && !this.response.equals("{\"result\":\"fail\"}")) {
                    new AlertDialog.Builder((VillageDetailActivity) ((MultiTypeHolder) this.owner).value).setTitle("プレミアム登録完了").setMessage("ご購入ありがとうございました。プレミアム機能がご利用いただけない場合、アプリを再起動してください。").setNeutralButton("OK", null).show();
                }
                return;

        }
    }

    @Override

    public void onPreExecute() {
    }
}
