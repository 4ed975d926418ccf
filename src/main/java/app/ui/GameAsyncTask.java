package app.ui;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import net.obdefen.myojiFalconry.AsiaActivity;
import net.obdefen.myojiFalconry.BbsActivity;
import net.obdefen.myojiFalconry.BbsPostActivity;
import net.obdefen.myojiFalconry.BbsVillageDetailActivity;
import net.obdefen.myojiFalconry.ChargeActivity;
import net.obdefen.myojiFalconry.EuropeActivity;
import net.obdefen.myojiFalconry.GodActivity;
import net.obdefen.myojiFalconry.JapanActivity;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.OpeningActivity;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.RankingActivity;
import net.obdefen.myojiFalconry.TopActivity;
import net.obdefen.myojiFalconry.UserMyPageActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.MessageDialog;
import app.dialog.ChoiceDialog;
import app.dialog.ProgressDialogFragment;
import app.net.FormPoster;
import app.util.GoldUtil;

/**
 * バックグラウンドで処理してくれるクラス
 *
 */
public final class GameAsyncTask extends AsyncTask<Object, Void, Object> {

    /**
     * Selects the branch taken in all three lifecycle methods. The Asia, Europe and Japan bitmap
     * constructors fix it at 0, 5 and 7, the URL constructor at 10, and the generic constructor
     * takes it from the caller. Values outside 0–12 fall to the default branches, which treat
     * target as a UserMyPageActivity.
     */
    public final int mode;
    /**
     * Object that each branch casts to a concrete type: BbsActivity for mode 1, BbsPostActivity
     * for 2, BbsVillageDetailActivity for 3, a ClickHandler whose own target is a ChargeActivity
     * for 4, GodActivity for 6, MainActivity for 8, RankingActivity for 9, an ImageButton for 10
     * and a TopClickListener for 11 and 12. A mismatch throws ClassCastException at the first
     * cast, which for the dialog modes is already in onPreExecute.
     */
    public final Object target;
    /**
     * Shared slot between the lifecycle methods. On entry it holds the image URL (mode 10) or the
     * source bitmap (modes 0, 5, 7). In the network modes, doInBackground overwrites it with the
     * server's reply text, and onPostExecute reads that reply from here.
     */
    public Object result;

    /**
     * 引数1:処理対象, 引数2:処理の種類
     */
    public GameAsyncTask(final Object target, final int mode) {
        // Entry point for the modes that have no dedicated constructor; the caller must pair mode
        // with the target type listed for target. Setting result to an empty string means every
        // branch that reads a string reply treats an unassigned result as a failed reply.
        this.mode = mode;
        this.target = target;
        this.result = "";
    }

    /**
     * Image-loading task: the URL is parked in result until doInBackground reads it, and the
     * decoded bitmap is later placed on button.
     */
    public GameAsyncTask(final String url, final ImageButton button) {
        this.mode = 10;
        this.result = url;
        this.target = button;
    }

    /**
     * Upload task for AsiaActivity: mode 0 sends the bitmap with area value 2. The bitmap waits in
     * result, and doInBackground recycles it at the end of a successful upload, so the caller must
     * not draw it afterwards.
     */
    public GameAsyncTask(final AsiaActivity activity, final Bitmap bitmap) {
        this.mode = 0;
        this.target = activity;
        this.result = bitmap;
        new HashMap<>();
    }

    /**
     * Same upload as the AsiaActivity constructor, but mode 5 sends area value 3 and takes its
     * cache folder and settings from EuropeActivity.
     */
    public GameAsyncTask(final EuropeActivity activity, final Bitmap bitmap) {
        this.mode = 5;
        this.target = activity;
        this.result = bitmap;
        new HashMap<>();
    }

    /**
     * Mode 7 variant of the upload, sending area value 1 with JapanActivity as the source of the
     * cache folder and settings.
     */
    public GameAsyncTask(final JapanActivity activity, final Bitmap bitmap) {
        this.mode = 7;
        this.target = activity;
        this.result = bitmap;
        new HashMap<>();
    }

    /**
     * Runs on the UI thread before doInBackground. Modes whose outcome is shown on screen create a
     * ProgressDialogFragment and store it in the target screen's field, because onPostExecute
     * later dismisses it through that same field. Modes 0, 1, 5, 7, 8 and 10 run without a
     * progress dialog.
     */
    @Override
    public final void onPreExecute() {
        switch (this.mode) {

            case 0:
            case 1:

                break;

            case 2: {

                // The fragment is stored on the activity before showDelayed, so that onPostExecute
                // case 2 can reach it through target2.progressDialog and dismiss it.
                final ProgressDialogFragment a = ProgressDialogFragment.newInstance("通信中…");
                final BbsPostActivity target2 = (BbsPostActivity) this.target;
                target2.progressDialog = a;
                target2.progressDialog.showDelayed(target2.getSupportFragmentManager(), "Tag");

                break;
            }

            // Same pattern as mode 2, for BbsVillageDetailActivity; onPostExecute case 3 dismisses
            // the dialog only if the field is non-null.
            case 3: {

                final ProgressDialogFragment d = ProgressDialogFragment.newInstance("通信中…");
                final BbsVillageDetailActivity target5 = (BbsVillageDetailActivity) this.target;
                target5.progressDialog = d;
                target5.progressDialog.showDelayed(target5.getSupportFragmentManager(), "Tag");

                break;
            }

            // Mode 4's target is a ClickHandler, so the ChargeActivity is reached through its
            // target field. onPostExecute case 4 dismisses this dialog without a null check, so it
            // depends on this assignment having run.
            case 4:

                ((ChargeActivity) ((ClickHandler) this.target).target).progressDialog = ProgressDialogFragment.newInstance("データ取得中・・・");
                ((ChargeActivity) ((ClickHandler) this.target).target).progressDialog.showDelayed(((ChargeActivity) ((ClickHandler) this.target).target).getSupportFragmentManager(), "Tag");

                break;

            // GodActivity keeps its dialog in a field named dialog rather than progressDialog, and
            // onPostExecute case 6 dismisses it under that name. This block has no break, so
            // control continues into the cases below, which only break.
            case 6: {

                final ProgressDialogFragment e = ProgressDialogFragment.newInstance("仙人が問題を考えています。しばらくお待ち下さい…");
                final GodActivity target6 = ((GodActivity) this.target);
                target6.dialog = e;
                target6.dialog.showDelayed(target6.getSupportFragmentManager(), "Tag");
            }

            case 5:
            case 7:
            case 8:

                break;

            // RankingActivity's dialog is dismissed without a null check in onPostExecute case 9,
            // which relies on this assignment having run.
            case 9: {

                final ProgressDialogFragment f = ProgressDialogFragment.newInstance("データ取得中・・・");
                final RankingActivity target7 = ((RankingActivity) this.target);
                target7.progressDialog = f;
                target7.progressDialog.showDelayed(target7.getSupportFragmentManager(), "Tag");

                break;
            }

            case 10:

                break;

            // Modes 11 and 12 show the same message on the TopActivity held by the
            // TopClickListener. onPostExecute dismisses it only when the field is non-null.
            case 11:

                ((TopClickListener) this.target).activity.progressDialog = ProgressDialogFragment.newInstance("ゲームデータチェック中。しばらくお待ち下さい…");
                ((TopClickListener) this.target).activity.progressDialog.showDelayed(((TopClickListener) this.target).activity.getSupportFragmentManager(), "Tag");

                break;

            case 12:

                ((TopClickListener) this.target).activity.progressDialog = ProgressDialogFragment.newInstance("ゲームデータチェック中。しばらくお待ち下さい…");
                ((TopClickListener) this.target).activity.progressDialog.showDelayed(((TopClickListener) this.target).activity.getSupportFragmentManager(), "Tag");

                break;

            // Any mode outside 0–12 shows the registering dialog on a UserMyPageActivity. The
            // default branch of onPostExecute dismisses it without a null check.
            default: {

                final ProgressDialogFragment b = ProgressDialogFragment.newInstance("登録中…");
                final UserMyPageActivity target3 = (UserMyPageActivity) this.target;
                target3.progressDialog = b;
                target3.progressDialog.showDelayed(target3.getSupportFragmentManager(), "Tag");

                break;
            }
        }
    }

    /**
     * Runs on a worker thread; params is ignored, and all inputs come from the fields and the
     * target screen. Every branch except mode 10 returns null and leaves its outcome in result.
     * The requests sit inside try blocks, so a failed request shows up only as result keeping its
     * earlier value.
     */
    @Override
    public final Object doInBackground(final Object... params) {
        switch (this.mode) {

            case 0: {

                // The source bitmap comes from result, where the AsiaActivity constructor put it.
                final Bitmap tempBmp = (Bitmap) this.result;
                final AsiaActivity target2 = (AsiaActivity) this.target;
                try {
                    final float density = (float) target2.getResources().getDisplayMetrics().density;

                    // Dividing by the display density shrinks the pixel size: a 1080×1920 bitmap
                    // at density 3.0 becomes 360×640. The int casts truncate, and a side that ends
                    // at 0 makes the scaling call throw, which the catch below swallows.
                    final Bitmap tmpbitmap = Bitmap.createScaledBitmap(tempBmp, (int) (tempBmp.getWidth() / density),
                            (int) (tempBmp.getHeight() / density), false);

                    // A fresh ARGB_8888 bitmap is painted with a fixed background colour before
                    // the scaled image is drawn on top. Transparent pixels of the source therefore
                    // end up as that colour in the JPEG, which stores no alpha.
                    final Bitmap bitmap = Bitmap.createBitmap(tmpbitmap.getWidth(), tmpbitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.parseColor("#f7f2e4"));
                    canvas.drawBitmap(tmpbitmap, 0, 0, null);
                    // The scaled copy is no longer needed once it has been drawn onto the canvas,
                    // so it is recycled at once.
                    tmpbitmap.recycle();

                    // Temp file in the activity's cache folder. OkHttp reads the upload body from
                    // this file, so the file must hold the full JPEG before the request is
                    // executed.
                    final File file = File.createTempFile("temp", ".jpg", target2.getCacheDir());

                    // OutputStream にJPEGファイルを保存する
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();

                    // Quality 30 on the 0–100 scale favours a small upload over image fidelity.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);

                    final FileOutputStream fs = new FileOutputStream(file);

                    // Copies the whole compressed buffer into the temp file in one write.
                    fs.write(out.toByteArray(), 0, out.toByteArray().length);

                    // Only the file is needed from here on, so the composed bitmap is freed.
                    bitmap.recycle();

                    // Endpoint address is the base_URL and Server texts, then the fixed path
                    // segment and the page name. There is no query part, because the data goes in
                    // the multipart body.
                    final String loginUri = target2.getText(R.string.base_URL).toString() + target2.getText(R.string.Server).toString() + "/myojiFalconryWeb/" + "postCountryImage.htm";

                    final String USERAGENT = "myojiAndroid";
                    // The uuid is read from the userSetting preferences; a missing entry is sent
                    // as an empty value.
                    final SharedPreferences pref = target2.getSharedPreferences(target2.getText(R.string.userSetting).toString(), Context.MODE_PRIVATE);
                    final String UUID = pref.getString(target2.getText(R.string.uuid).toString(), "");

                    // uuid・地域・画像ファイルをマルチパートで送信する
                    final MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                    // FORM sets the multipart/form-data content type used for file uploads.
                    bodyBuilder.setType(MultipartBody.FORM);
                    bodyBuilder.addFormDataPart("uuid", UUID);
                    // Area value 2 separates this Asia upload from mode 5 (value 3) and mode 7
                    // (value 1), which share the rest of this code.
                    bodyBuilder.addFormDataPart("area", "2");
                    final MediaType mediaType = MediaType.parse("image/jpg");
                    // The file part carries the temp file's generated name as its filename and the
                    // file contents as an image/jpg body.
                    bodyBuilder.addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file));
                    final MultipartBody requestBody = bodyBuilder.build();

                    final OkHttpClient client = new OkHttpClient();
                    final Request.Builder requestBuilder = new Request.Builder();
                    // Every request in this class tags itself with the same ClientName header
                    // value.
                    requestBuilder.header("ClientName", USERAGENT);
                    requestBuilder.url(loginUri);
                    requestBuilder.method("POST", requestBody);
                    final Request request = requestBuilder.build();
                    // execute blocks until the response arrives, which is allowed here because
                    // doInBackground is off the UI thread.
                    final Response response = client.newCall(request).execute();
                    // A status outside 2xx is turned into an IOException, so it ends in the same
                    // silent catch as a network error. result still holds the bitmap, and
                    // onPostExecute does nothing for mode 0 either way.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    // Closing the body releases the connection; the reply content itself is not
                    // used.
                    response.body().close();
                    // deleteOnExit only schedules removal for VM exit, so the temp file stays in
                    // the cache folder while the process lives.
                    if (file.exists()) {
                        file.deleteOnExit();
                    }
                    // The caller's bitmap is recycled only at the end of a successful upload.
                    tempBmp.recycle();
                } catch (Exception e1) {
                }

                // Mode 0 reports nothing back; onPostExecute returns at once for it.
                return null;
            }

            // Deletes a board comment. The comment id comes from BbsActivity.userInfo and the uuid
            // from preferences, and the server's reply text is kept in result for the success
            // check in onPostExecute.
            case 1: {

                final BbsActivity target1 = (BbsActivity) this.target;

                final SharedPreferences pref = target1.getSharedPreferences(target1.getText(R.string.userSetting).toString(), Context.MODE_PRIVATE);

                // The page name ends in a question mark, as in the other FormPoster URLs; the
                // parameters are handed to FormPoster separately rather than appended here.
                final String loginUri = target1.getText(R.string.base_URL).toString() + target1.getText(R.string.Server).toString() + "/myojiFalconryWeb/" + "threadCommentDelete.htm?";

                try {

                    final ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();

                    postParams.add(new BasicNameValuePair("threadCommentId", target1.userInfo.get("commentId").toString()));
                    postParams.add(new BasicNameValuePair("uuid", pref.getString(target1.getText(R.string.uuid).toString(), "")));

                    final FormPoster poster = new FormPoster();

                    poster.setRequest(loginUri, postParams);

                    // If building or sending the request throws, result keeps its empty string and
                    // onPostExecute shows the deletion failure notice.
                    this.result = poster.send();

                } catch (Exception e1) {

                    e1.printStackTrace();

                }

                return null;
            }

            case 2: {

                final BbsPostActivity target2 = (BbsPostActivity) this.target;
                // 必要な情報を preference から取得する
                final SharedPreferences pref = target2.getSharedPreferences(target2.getText(R.string.userSetting).toString(), Context.MODE_PRIVATE);

                // versionCode starts at 0 and stays 0 when the package lookup fails, so the post
                // still goes out with appVersion 0.
                int versionCode = 0;

                try {
                    versionCode = target2.getPackageManager().getPackageInfo(target2.getPackageName(), 1).versionCode;
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }

                final String loginUri = target2.getText(R.string.base_URL).toString() + target2.getText(R.string.Server).toString() + "/myojiFalconryWeb/" + "threadCommentCreate.htm?";

                try {
                    // The comment body is read straight from the activity's bbsViewEditText at
                    // send time.
                    final EditText tmpEdit = (EditText) target2.findViewById(R.id.bbsViewEditText);

                    final ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();

                    postParams.add(new BasicNameValuePair("threadComments", tmpEdit.getText().toString()));
                    postParams.add(new BasicNameValuePair("uuid", pref.getString(target2.getText(R.string.uuid).toString(), "")));
                    postParams.add(new BasicNameValuePair("appVersion", Integer.toString(versionCode)));
                    // appVersion is the integer versionCode as text, so 57 is sent as "57"; os is
                    // the fixed value 1.
                    postParams.add(new BasicNameValuePair("os", "1"));

                    final FormPoster poster = new FormPoster();

                    poster.setRequest(loginUri, postParams);

                    // The reply text is checked in onPostExecute case 2, where an empty reply or
                    // fail means the post failed.
                    this.result = poster.send();

                    System.out.println(this.result);

                } catch (Exception e1) {

                    e1.printStackTrace();

                }

                return null;
            }

            case 3: {

                // Fetches one user's village data as JSON, keyed by target5.userId; onPostExecute
                // case 3 fills the detail screen from it.
                final BbsVillageDetailActivity target5 = (BbsVillageDetailActivity) this.target;

                final String loginUri2 = target5.getText(R.string.base_URL).toString() + target5.getText(R.string.Server).toString() + "/myojiFalconryWeb/" + "villageInfoJSON.htm?";

                try {

                    final ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
                    postParams.add(new BasicNameValuePair("userId", Integer.toString(target5.userId)));

                    final FormPoster poster = new FormPoster();

                    poster.setRequest(loginUri2, postParams);

                    this.result = poster.send();

                } catch (Exception e) {

                    e.printStackTrace();
                }

                return null;
            }

            // ChargeActivity.postChargeJSON does the request itself, and its return value becomes
            // result. Any exception leaves result empty, which then fails JSON parsing in
            // onPostExecute, so nothing is credited.
            case 4:

                try {

                    this.result = ((ChargeActivity) ((ClickHandler) this.target).target).postChargeJSON();

                } catch (Exception e) {

                }

                return null;

            // Identical to mode 0 except that the source activity is EuropeActivity and the area
            // field below is 3. The three upload branches must be changed together to keep the
            // uploads alike.
            case 5: {

                final Bitmap tempBmp = (Bitmap) this.result;
                final EuropeActivity target2 = (EuropeActivity) this.target;
                try {
                    final float density = (float) target2.getResources().getDisplayMetrics().density;

                    final Bitmap tmpbitmap = Bitmap.createScaledBitmap(tempBmp, (int) (tempBmp.getWidth() / density),
                            (int) (tempBmp.getHeight() / density), false);

                    final Bitmap bitmap = Bitmap.createBitmap(tmpbitmap.getWidth(), tmpbitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.parseColor("#f7f2e4"));
                    canvas.drawBitmap(tmpbitmap, 0, 0, null);
                    tmpbitmap.recycle();

                    final File file = File.createTempFile("temp", ".jpg", target2.getCacheDir());

                    // OutputStream にJPEGファイルを保存する
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);

                    final FileOutputStream fs = new FileOutputStream(file);

                    fs.write(out.toByteArray(), 0, out.toByteArray().length);

                    bitmap.recycle();

                    final String loginUri = target2.getText(R.string.base_URL).toString() + target2.getText(R.string.Server).toString() + "/myojiFalconryWeb/" + "postCountryImage.htm";

                    final String USERAGENT = "myojiAndroid";
                    final SharedPreferences pref = target2.getSharedPreferences(target2.getText(R.string.userSetting).toString(), Context.MODE_PRIVATE);
                    final String UUID = pref.getString(target2.getText(R.string.uuid).toString(), "");

                    // uuid・地域・画像ファイルをマルチパートで送信する
                    final MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                    bodyBuilder.setType(MultipartBody.FORM);
                    bodyBuilder.addFormDataPart("uuid", UUID);
                    // Area value 3 marks an upload coming from EuropeActivity.
                    bodyBuilder.addFormDataPart("area", "3");
                    final MediaType mediaType = MediaType.parse("image/jpg");
                    bodyBuilder.addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file));
                    final MultipartBody requestBody = bodyBuilder.build();

                    final OkHttpClient client = new OkHttpClient();
                    final Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.header("ClientName", USERAGENT);
                    requestBuilder.url(loginUri);
                    requestBuilder.method("POST", requestBody);
                    final Request request = requestBuilder.build();
                    final Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    response.body().close();
                    if (file.exists()) {
                        file.deleteOnExit();
                    }
                    tempBmp.recycle();
                } catch (Exception e1) {
                }

                return null;
            }

            // Looks up a surname on the server by GET, using GodActivity.randomName. The JSON
            // reply is kept for onPostExecute, which reads its RANK value.
            case 6: {

                final GodActivity target6 = (GodActivity) this.target;

                final String loginUri6 = target6.getText(R.string.base_URL).toString() + target6.getText(R.string.Server).toString() + "/mapp/" + "searchResultJSON.htm?";

                try {

                    final ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
                    postParams.add(new BasicNameValuePair("myojiKanji", target6.randomName));

                    // format URL-encodes each pair as name=value joined by an ampersand, in UTF-8.
                    // A randomName of "ab c" gives "…searchResultJSON.htm?myojiKanji=ab+c", and
                    // non-ASCII characters become percent-escaped byte sequences.
                    final String urlTest = loginUri6 + URLEncodedUtils.format(postParams, "UTF-8");

                    final HttpGet httpget = new HttpGet(urlTest);
                    final String USERAGENT = "myojiAndroid";
                    httpget.setHeader("ClientName", USERAGENT);
                    final HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 50000);
                    HttpConnectionParams.setSoTimeout(httpParams, 50000);
                    final HttpClient httpclient = HttpClients.createDefault();
                    final HttpResponse response = httpclient.execute(httpget);
                    final int responseCode = response.getStatusLine().getStatusCode();

                    // Only status 200 stores the body. Any other status throws into the catch, so
                    // result stays empty, and onPostExecute then fails to parse it and shows the
                    // no-access dialog.
                    if (responseCode == HttpURLConnection.HTTP_OK) {

                        // レスポンスコードが「200」の場合
                        final String result = EntityUtils.toString(response.getEntity(), "UTF-8");
                        this.result = result;
                        System.out.println(result);

                    } else {

                        throw new Exception("");

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

                return null;
            }

            // Mode 7 repeats the upload of modes 0 and 5 for JapanActivity; only the area field
            // below differs.
            case 7: {

                final Bitmap tempBmp = (Bitmap) this.result;
                final JapanActivity target2 = (JapanActivity) this.target;
                try {
                    final float density = (float) target2.getResources().getDisplayMetrics().density;

                    final Bitmap tmpbitmap = Bitmap.createScaledBitmap(tempBmp, (int) (tempBmp.getWidth() / density),
                            (int) (tempBmp.getHeight() / density), false);

                    final Bitmap bitmap = Bitmap.createBitmap(tmpbitmap.getWidth(), tmpbitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.parseColor("#f7f2e4"));
                    canvas.drawBitmap(tmpbitmap, 0, 0, null);
                    tmpbitmap.recycle();

                    final File file = File.createTempFile("temp", ".jpg", target2.getCacheDir());

                    // OutputStream にJPEGファイルを保存する
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);

                    final FileOutputStream fs = new FileOutputStream(file);

                    fs.write(out.toByteArray(), 0, out.toByteArray().length);

                    bitmap.recycle();

                    final String loginUri = target2.getText(R.string.base_URL).toString() + target2.getText(R.string.Server).toString() + "/myojiFalconryWeb/" + "postCountryImage.htm";

                    final String USERAGENT = "myojiAndroid";
                    final SharedPreferences pref = target2.getSharedPreferences(target2.getText(R.string.userSetting).toString(), Context.MODE_PRIVATE);
                    final String UUID = pref.getString(target2.getText(R.string.uuid).toString(), "");

                    // uuid・地域・画像ファイルをマルチパートで送信する
                    final MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                    bodyBuilder.setType(MultipartBody.FORM);
                    bodyBuilder.addFormDataPart("uuid", UUID);
                    // Area value 1 marks an upload coming from JapanActivity.
                    bodyBuilder.addFormDataPart("area", "1");
                    final MediaType mediaType = MediaType.parse("image/jpg");
                    bodyBuilder.addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file));
                    final MultipartBody requestBody = bodyBuilder.build();

                    final OkHttpClient client = new OkHttpClient();
                    final Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.header("ClientName", USERAGENT);
                    requestBuilder.url(loginUri);
                    requestBuilder.method("POST", requestBody);
                    final Request request = requestBuilder.build();
                    final Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    response.body().close();
                    if (file.exists()) {
                        file.deleteOnExit();
                    }
                    tempBmp.recycle();
                } catch (Exception e1) {
                }

                return null;
            }

            case 8: {

                // Fetches the pending presents for this uuid by GET. The uuid comes from
                // MainActivity's own prefs field rather than from a fresh getSharedPreferences
                // call.
                final MainActivity target8 = (MainActivity) this.target;

                try {

                    final String loginUri8 = target8.getText(R.string.base_URL).toString() + target8.getText(R.string.Server).toString() + "/myojiFalconryWeb/" + "presentJSON.htm?";

                    final ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
                    postParams.add(new BasicNameValuePair("uuid", target8.prefs.getString(target8.getText(R.string.uuid).toString(), "")));

                    // A stored uuid "abc" produces "…presentJSON.htm?uuid=abc"; an empty uuid
                    // still sends "uuid=".
                    final String urlTest = loginUri8 + URLEncodedUtils.format(postParams, "UTF-8");

                    final HttpGet httpget = new HttpGet(urlTest);
                    httpget.setHeader("ClientName", "myojiAndroid");
                    final HttpResponse response = HttpClients.createDefault().execute(httpget);

                    // A reply other than 200 throws into the empty catch, leaving result empty,
                    // and onPostExecute case 8 then does nothing.
                    if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("");
                    }

                    this.result = EntityUtils.toString(response.getEntity(), "UTF-8");

                } catch (Exception e) {

                }

                return null;
            }

            case 9: {

                // Loads one page of a ranking list: rankType picks the kind and page picks the
                // page number.
                final RankingActivity target9 = (RankingActivity) this.target;

                final String loginUri9 = target9.getText(R.string.base_URL).toString() + target9.getText(R.string.Server).toString() + "/myojiFalconryWeb/" + "rankingListJSON.htm?";

                try {

                    final ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
                    postParams.add(new BasicNameValuePair("kind", Integer.toString(target9.rankType)));
                    postParams.add(new BasicNameValuePair("page", Integer.toString(target9.page)));

                    // rankType 3 and page 2 give "…rankingListJSON.htm?kind=3&page=2".
                    final String urlTest = loginUri9 + URLEncodedUtils.format(postParams, "UTF-8");

                    final HttpGet httpget = new HttpGet(urlTest);
                    httpget.setHeader("ClientName", "myojiAndroid");
                    final HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 50000);
                    HttpConnectionParams.setSoTimeout(httpParams, 50000);
                    final HttpResponse response = HttpClients.createDefault().execute(httpget);

                    if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("");
                    }

                    // On status 200 the JSON array text is kept. Any error leaves result empty,
                    // and onPostExecute case 9 then shows an empty list.
                    this.result = EntityUtils.toString(response.getEntity(), "UTF-8");

                } catch (Exception e) {

                    e.printStackTrace();
                }

                return null;
            }

            // Downloads and decodes the image at the URL stored in result. Unlike the other modes,
            // the bitmap is returned, so AsyncTask hands it to onPostExecute as its parameter.
            case 10: {

                Bitmap bitmap = null;

                try {

                    final String imgURL = (String) this.result;
                    final URL url = new URL(imgURL);
                    // decodeStream returns null when the data is not a decodable image, and any
                    // I/O error is swallowed below, so bitmap can be null.
                    bitmap = BitmapFactory.decodeStream(url.openStream());

                } catch (Exception e) {

                }

                return bitmap;
            }

            // Modes 11 and 12 fetch the same game data check reply; they differ only in how
            // onPostExecute reacts to it.
            case 11:
            case 12: {

                // ゲームデータの確認先から最新の情報を取得する
                final TopActivity activity = ((TopClickListener) this.target).activity;
                activity.getSharedPreferences(activity.getText(R.string.userSetting).toString(), Context.MODE_PRIVATE).edit();

                try {

                    // The page name comes from the game_db_check text rather than a literal,
                    // appended to the same base as the other requests.
                    final String checkUri = activity.getText(R.string.base_URL).toString() + activity.getText(R.string.Server).toString() + "/myojiFalconryWeb/" + activity.getText(R.string.game_db_check).toString();

                    try {

                        final HttpGet httpget = new HttpGet(checkUri);
                        httpget.setHeader("ClientName", "myojiAndroid");
                        final HttpParams httpParams = new BasicHttpParams();
                        HttpConnectionParams.setConnectionTimeout(httpParams, 50000);
                        HttpConnectionParams.setSoTimeout(httpParams, 50000);
                        final HttpResponse response = HttpClients.createDefault().execute(httpget);

                        if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
                            throw new Exception("");
                        }

                        // onPostExecute reads gameDbId, fileName and fileSize from this reply. It
                        // first checks that the text contains gameDbId, and only then parses it.
                        this.result = EntityUtils.toString(response.getEntity(), "UTF-8");

                    } catch (Exception e1) {

                        e1.printStackTrace();
                    }

                } catch (Exception e) {

                }

                return null;
            }

            // Any unlisted mode asks UserMyPageActivity.requestUserInfo for the user data. An
            // exception leaves result empty, which the default branch of onPostExecute ignores.
            default:

                try {

                    this.result = ((UserMyPageActivity) this.target).requestUserInfo();

                } catch (Exception e) {

                }

                return null;

        }
    }

    /**
     * Runs on the UI thread after doInBackground. The parameter holds doInBackground's return
     * value, which only mode 10 uses; every other branch reads the shared result field instead.
     * Branches that showed a progress dialog in onPreExecute dismiss it here before acting on the
     * reply.
     */
    @Override
    public final void onPostExecute(final Object result) {
        switch (this.mode) {

            // The upload modes 0, 5 and 7 have no UI follow-up, so success and failure look the
            // same to the user.
            case 0:

                return;

            // Shows the outcome of a comment deletion on the BbsActivity.
            case 1: {

                try {

                    final String strResult = (String) this.result;

                    final BbsActivity target1 = (BbsActivity) this.target;

                    MessageDialog dialog2;

                    // Only the exact reply success counts as deleted. Any other text, including an
                    // empty result, shows the retry message.
                    if (strResult != null && strResult.equals("success")) {
                        dialog2 = new MessageDialog(target1);
                        dialog2.title = "削除完了";
                        dialog2.message = "削除完了しました";
                        // The success dialog uses requestCode 103, and the failure one uses 100,
                        // the notice code shared by the other failure dialogs in this class.
                        dialog2.requestCode = 103;

                        dialog2.positiveText = "OK";

                    } else {
                        // エラー
                        dialog2 = new MessageDialog(target1);
                        dialog2.title = "お知らせ";
                        dialog2.message = "削除できませんでした。再度お試しください。";
                        dialog2.requestCode = 100;

                        dialog2.positiveText = "OK";

                    }

                    dialog2.show();
                } catch (Exception e1) {

                    e1.printStackTrace();

                }

                return;
            }

            case 2: {

                final BbsPostActivity target2 = (BbsPostActivity) this.target;

                // The progress dialog from onPreExecute is dismissed first, on success and failure
                // alike; the null check covers a screen whose field was never set.
                final ProgressDialogFragment dialogFragment = target2.progressDialog;
                if (dialogFragment != null) {
                    dialogFragment.tryDismiss();
                }

                // 通信結果をのぞく
                try {

                    final String strResult = (String) this.result;

                    MessageDialog dialog2;
                    // Failure means an empty reply or the exact text fail. Any other text is
                    // treated as a successful post and answered with requestCode 102.
                    if (strResult == null || strResult.length() == 0 || ((String) this.result).equals("fail")) {
                        // エラー
                        dialog2 = new MessageDialog(target2);
                        dialog2.title = "お知らせ";
                        dialog2.message = "投稿できませんでした。再度お試しください。";
                        dialog2.requestCode = 100;

                        dialog2.positiveText = "OK";

                    } else {
                        dialog2 = new MessageDialog(target2);
                        dialog2.title = "作成完了";
                        dialog2.message = "投稿完了しました";
                        dialog2.requestCode = 102;

                        dialog2.positiveText = "OK";

                    }

                    dialog2.show();
                } catch (Exception e1) {

                    e1.printStackTrace();

                }

                return;
            }

            case 3: {

                // Fills the village detail screen from the JSON reply, then wires its buttons and
                // starts a follow-up ServerRequestTask for the same user.
                final BbsVillageDetailActivity target5 = (BbsVillageDetailActivity) this.target;

                final ProgressDialogFragment dialogFragment5 = target5.progressDialog;
                if (dialogFragment5 != null) {
                    dialogFragment5.tryDismiss();
                }

                final ArrayList<HashMap<String, String>> buildings = new ArrayList<>();

                // 通信結果をのぞく
                final String strResult = (String) this.result;

                // 村データが存在しない場合
                if (strResult == null || strResult.length() == 0 || ((String) this.result).equals("fail")) {


                    // An empty reply or fail means there is no village data yet: a notice is shown
                    // and the screen is left unfilled.
                    final MessageDialog dialog3 = new MessageDialog(target5);
                    dialog3.title = "お知らせ";
                    dialog3.message = "まだ国情報がありません";
                    dialog3.requestCode = 100;

                    dialog3.positiveText = "OK";

                    dialog3.show();

                    return;
                } else {

                    try {
                        // JSONObject.get throws JSONException for a missing key, so any absent
                        // field jumps to the catch below. Views already set before that point keep
                        // their new text, and the rest keep their old text.
                        final JSONObject jsonObjects = new JSONObject((String) this.result);
                        target5.message = jsonObjects.get("myojiKanji").toString();
                        final Object falconry = jsonObjects.get("falconry");
                        int p = 0;
                        if (falconry != null) {
                            p = Integer.parseInt(jsonObjects.get("falconry").toString());
                        }

                        final TextView textView001 = target5.findViewById(R.id.bbs_villageDetailStatusTop);
                        // getNumberInstance follows the device locale, so 12345 is shown as 12,345
                        // in a locale that groups digits with commas.
                        final NumberFormat nf = NumberFormat.getNumberInstance();                            // NumberFormatクラスのインスタンスを生成
                        textView001.setText("鷹狩得点 " + nf.format(p));

                        int giboKensetuingCount = 0;
                        if (jsonObjects.get("population") != null) {
                            giboKensetuingCount = Integer.parseInt(jsonObjects.get("falconryCount").toString());
                        }
                        final TextView textView002 = target5.findViewById(R.id.bbs_villageDetailStatusTopCount);
                        textView002.setText("鷹狩回数 " + nf.format(giboKensetuingCount));

                        int yakusyokuLevel = 0;

                        if (jsonObjects.get("officeRank") != null) {

                            yakusyokuLevel = Integer.parseInt(jsonObjects.get("officeRank").toString());
                        }
                        final TextView textView2 = target5.findViewById(R.id.textViewGoldStatusCharge);
                        textView2.setText(jsonObjects.get("myojiKanji").toString() + "家");


                        final TextView textView5 = target5.findViewById(R.id.bbs_villageDetailPopulationTop);

                        int giboInt = 0;
                        if (jsonObjects.get("population") != null) {

                            giboInt = Integer.parseInt(jsonObjects.get("population").toString());
                        }
                        textView5.setText("家臣数" + nf.format(giboInt));

                        // The title stays at its default text when officeRank is 0. Any other
                        // level is looked up through db_country.getOfficeRankName.
                        String yakusyokuTitle = "なし";
                        // 職位情報をセット
                        if (yakusyokuLevel != 0) {
                            yakusyokuTitle = target5.db_country.getOfficeRankName(yakusyokuLevel);
                        }

                        final TextView textView102 = target5.findViewById(R.id.bbs_villageDetailListTop);

                        textView102.setText("官位 " + yakusyokuTitle);


                        final TextView textView3 = target5.findViewById(R.id.bbs_userStatusPoint);

                        // Points get the same grouped formatting, followed by a unit suffix.
                        textView3.setText(nf.format(Integer.parseInt(jsonObjects.get("points").toString())) + "稲");


                        // 名字数を代入
                        final int myojiTypes = Integer.parseInt(jsonObjects.get("myojiKinds").toString());
                        final TextView textView6 = target5.findViewById(R.id.bbs_villageDetailKindsTop);
                        textView6.setText("名字数" + nf.format(myojiTypes) + "家");

                        final TextView textView7 = target5.findViewById(R.id.bbs_villageDetailItemsTop);
                        final int haveItems = Integer.parseInt(jsonObjects.get("itemCounts").toString());
                        textView7.setText("レアアイテム" + nf.format(haveItems));

                        final TextView textView8 = target5.findViewById(R.id.bbs_villageDetailCountryTop);
                        final int controlledCount = Integer.parseInt(jsonObjects.get("underControl").toString());
                        textView8.setText("制圧数" + nf.format(controlledCount));

                        // webView
                        final long nowTime = System.currentTimeMillis() / 60000;
                        // nowTime counts whole minutes since the epoch and is sent as q, so the
                        // map URL changes once per minute; loads more than a minute apart never
                        // use the same address.
                        String url = target5.getText(R.string.url) + "www2.falconry.example/falconryWeb/userMapsAndroid.htm?userId=" + target5.userId + "&q=" + Long.toString(nowTime);

                        final WebView mWebView = (WebView) target5.findViewById(R.id.webview);
                        // Zoom controls plus wide viewport and overview mode let the map page open
                        // zoomed out to fit, while the user can still zoom in.
                        mWebView.getSettings().setBuiltInZoomControls(true);
                        mWebView.getSettings().setSupportZoom(true);
                        mWebView.getSettings().setUseWideViewPort(true);
                        mWebView.getSettings().setLoadWithOverviewMode(true);
                        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

                        mWebView.loadUrl(url);

                        final Button button = target5.findViewById(R.id.bbs_villageDetailButtonBottom);

                        button.setText(jsonObjects.get("myojiKanji").toString() + "家の詳細");

                        final View button2 = target5.findViewById(R.id.bbs_villageDetailNextButtonBottom);
                        // Both buttons use ButtonClickListener2, created with this task and told
                        // apart by the second argument: 0 for the next button and 1 for the
                        // surname button.
                        button2.setOnClickListener(new ButtonClickListener2(this, 0));

                        final View button3 = target5.findViewById(R.id.bbs_villageDetailMyojiButtonBottom);

                        button3.setOnClickListener(new ButtonClickListener2(this, 1));

                        final int userIdCurrent = target5.userId;
                        // A ServerRequestTask is started for the same userId with mode 0. It only
                        // runs if parsing got this far without an exception.
                        new ServerRequestTask(target5, userIdCurrent, 0).execute(new Void[0]);

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }

                return;
            }

            // Credits the purchased items listed in the charge reply. The progress dialog is
            // dismissed before parsing, so it closes even when the reply is empty and JSONArray
            // throws; in that case nothing is credited and the title is not refreshed.
            case 4: {

                ((ChargeActivity) ((ClickHandler) this.target).target).progressDialog.tryDismiss();

                final ArrayList<HashMap<String, String>> paymentLog = new ArrayList<>();

                try {

                    final JSONArray jsonObjects = new JSONArray((String) this.result);

                    final SharedPreferences pref = ((ChargeActivity) ((ClickHandler) this.target).target).getSharedPreferences(((ChargeActivity) ((ClickHandler) this.target).target).getText(R.string.userSetting).toString(), Context.MODE_PRIVATE);

                    final SharedPreferences.Editor editor = pref.edit();
                    // chargeTime is a multiplier read from the dataStore setting chargeTimes, and
                    // is 1 when that setting is absent.
                    int chargeTime = 1;

                    if (((ChargeActivity) ((ClickHandler) this.target).target).dataStore.getSettingValue("chargeTimes") != null) {
                        chargeTime = Integer.parseInt(((ChargeActivity) ((ClickHandler) this.target).target).dataStore.getSettingValue("chargeTimes"));
                    }

                    String timesStr = "";

                    // timesStr tags the history text with the multiplier only when it is not 1;
                    // chargeTime 3 gives x3.
                    if (chargeTime != 1) {
                        timesStr = "x" + chargeTime;
                    }

                    // Each array entry is one purchase carrying itemNumber and paymentId, and the
                    // entries are handled in array order.
                    for (int x = 0; x < jsonObjects.length(); x++) {

                        final String itemNumber = jsonObjects.getJSONObject(x).getString("itemNumber");

                        // GP is read anew on every pass, before this entry is credited. The
                        // history line and startRequest balance are then computed as GP plus the
                        // credited amount.
                        final long GP = GoldUtil.getGold((ChargeActivity) ((ClickHandler) this.target).target);

                        int l = 0;

                        // Maps the eight plain charge items to a base amount. An unlisted item
                        // leaves l at 0 and is then tested against the two bundle items below.
                        if (itemNumber.equals("29210")) {

                            l = 1000;

                            // 29211:2200
                        } else if (itemNumber.equals("29211")) {
                            l = 2200;

                            // 29212:4500
                        } else if (itemNumber.equals("29212")) {
                            l = 4500;

                            // 29213:9200
                        } else if (itemNumber.equals("29213")) {
                            l = 9200;

                            // 29214:23500
                        } else if (itemNumber.equals("29214")) {
                            l = 23500;

                            // 29215:49000
                        } else if (itemNumber.equals("29215")) {
                            l = 49000;

                            // 29216:100000
                        } else if (itemNumber.equals("29216")) {
                            l = 100000;

                            // 29217:210000
                        } else if (itemNumber.equals("29217")) {
                            l = 210000;

                        }

                        // For a plain charge the credited amount is l * chargeTime. Item 29212
                        // with chargeTime 2 credits 9000 and records a history line for 4500 with
                        // the x2 tag, amount 9000 and balance GP + 9000. The product is an int,
                        // exact up to 2147483647, which for the 210000 item allows chargeTime up
                        // to 10226.
                        if (l != 0) {

                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.saveEncryptedInePoints(false, l * chargeTime);
                            ((ChargeActivity) ((ClickHandler) this.target).target).startRequest(l * chargeTime, 0, GP + (l * chargeTime), "20");

                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.insertIneUseHistory("4", "チャージ" + l + "稲" + timesStr, "", "ine1.png", (l * chargeTime), GP + (l * chargeTime));
                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.advanceMissionProgress(7);

                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.addIne9Points(GP * chargeTime);
                            editor.commit();

                            // Each credited entry starts its own ApplyChargeTask with that entry's
                            // paymentId.
                            final int paymentId = Integer.parseInt(jsonObjects.getJSONObject(x).getString("paymentId"));

                            new ApplyChargeTask((ChargeActivity) ((ClickHandler) this.target).target, paymentId).execute(new Void[0]);

                        } else if (itemNumber.equals("29250")) {

                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.saveEncryptedInePoints(false, 10000);
                            ((ChargeActivity) ((ClickHandler) this.target).target).startRequest(10000, 0, GP + 10000, "20");

                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.insertIneUseHistory("4", "初心者限定！お得セット" + 10000 + "稲", "", "ine1.png", 10000, GP + 10000);
                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.addIne9Points(10000);
                            editor.commit();

                            final int paymentId = Integer.parseInt(jsonObjects.getJSONObject(x).getString("paymentId"));

                            new ApplyChargeTask((ChargeActivity) ((ClickHandler) this.target).target, paymentId).execute(new Void[0]);

                            // After the 10000 credit and its ApplyChargeTask, this bundle adds
                            // dataStore items 2 and 8 through addItemCount with 5, and increments
                            // items 25, 203 and 227. chargeTime does not apply to this bundle.
                            final HashMap<Integer, String> element = ((ChargeActivity) ((ClickHandler) this.target).target).dataStore.getItem(2);
                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.addItemCount(5, element);

                            final HashMap<Integer, String> element2 = ((ChargeActivity) ((ClickHandler) this.target).target).dataStore.getItem(8);
                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.addItemCount(5, element2);

                            final HashMap<Integer, String> element3 = ((ChargeActivity) ((ClickHandler) this.target).target).dataStore.getItem(25);
                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.incrementItem(element3);

                            final HashMap<Integer, String> element4 = ((ChargeActivity) ((ClickHandler) this.target).target).dataStore.getItem(203);
                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.incrementItem(element4);

                            final HashMap<Integer, String> element5 = ((ChargeActivity) ((ClickHandler) this.target).target).dataStore.getItem(227);
                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.incrementItem(element5);

                        } else if (itemNumber.equals("29251")) {

                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.saveEncryptedInePoints(false, 50000);
                            ((ChargeActivity) ((ClickHandler) this.target).target).startRequest(50000, 0, GP + 50000, "20");

                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.insertIneUseHistory("4", "超お買い得パック" + 50000 + "稲", "", "ine1.png", 50000, GP + 50000);
                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.addIne9Points(50000);
                            editor.commit();

                            final int paymentId = Integer.parseInt(jsonObjects.getJSONObject(x).getString("paymentId"));

                            new ApplyChargeTask((ChargeActivity) ((ClickHandler) this.target).target, paymentId).execute(new Void[0]);

                            // Item 29251 credits a fixed 50000, not multiplied by chargeTime, and
                            // increments dataStore items 603, 613 and 657 once each. An itemNumber
                            // outside the listed ones is skipped, with no credit and no
                            // ApplyChargeTask.
                            final HashMap<Integer, String> element =  ((ChargeActivity) ((ClickHandler) this.target).target).dataStore.getItem(603);
                            ((ChargeActivity)  ((ClickHandler) this.target).target).db_game3.incrementItem(element);

                            final HashMap<Integer, String> element2 = ((ChargeActivity) ((ClickHandler) this.target).target).dataStore.getItem(613);
                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.incrementItem(element2);

                            final HashMap<Integer, String> element3 = ((ChargeActivity) ((ClickHandler) this.target).target).dataStore.getItem(657);
                            ((ChargeActivity) ((ClickHandler) this.target).target).db_game3.incrementItem(element3);

                        }
                    }

                    // After the loop, the title shows the balance read again from GoldUtil, once
                    // every entry has been handled.
                    final TextView textViewGoldStatusCharge = (TextView) ((ChargeActivity) ((ClickHandler) this.target).target).findViewById(R.id.titleTextView);
                    textViewGoldStatusCharge.setText("稲チャージ\u3000現在" + GoldUtil.getGold((ChargeActivity) ((ClickHandler) this.target).target) + "稲");

                } catch (JSONException ex) {
                }

                return;
            }

            case 5:

                return;

            // Takes the RANK value from the surname search reply and stores it in
            // GodActivity.randomId. Without a RANK value, the user is told the question cannot be
            // prepared.
            case 6: {

                ((GodActivity) this.target).dialog.tryDismiss();

                try {

                    final JSONObject jsonObjects = new JSONObject((String) this.result);
                    // An empty RANK shows the no-access dialog with requestCode 101 and leaves
                    // randomId unchanged.
                    if (jsonObjects.get("RANK") == null || jsonObjects.get("RANK").toString().length() == 0) {

                        final MessageDialog dialog3 = new MessageDialog((GodActivity) this.target);
                        dialog3.title = "アクセスできません";
                        dialog3.message = "ネットに繋がなくては問題が出せないぞ。もう一度試してみるかの？";
                        dialog3.requestCode = 101;

                        dialog3.positiveText = "OK";

                        dialog3.show();

                    } else {

                        ((GodActivity) this.target).randomId = Integer.parseInt(jsonObjects.get("RANK").toString());

                    }

                } catch (JSONException e) {

                    // An unparseable reply, including the empty result left by a failed request,
                    // shows the same dialog. It does so only while the activity is not finishing,
                    // so no dialog opens on a closing screen.
                    e.printStackTrace();

                    if (!((GodActivity) this.target).isFinishing()) {

                        final MessageDialog dialog3 = new MessageDialog((GodActivity) this.target);
                        dialog3.title = "アクセスできません";
                        dialog3.message = "ネットに繋がなくては問題が出せないぞ。もう一度試してみるかの？";
                        dialog3.requestCode = 101;

                        dialog3.positiveText = "OK";

                        dialog3.show();

                    }
                }

                return;
            }

            case 7:

                return;

            case 8: {

                try {

                    final String strResult = (String) this.result;

                    // Presents are handled only when the reply is non-empty, is not fail, and
                    // MainActivity.exitDialogShown is still false.
                    if (!(strResult == null || strResult.length() == 0 || ((String) this.result).equals("fail")) && !((MainActivity) this.target).exitDialogShown) {

                        // プレゼントのリスト
                        final ArrayList<HashMap<String, Object>> aData = new ArrayList<HashMap<String, Object>>();
                        // The reply is a JSON array, and each element must carry presentId,
                        // message, points and itemId. A missing key throws into the catch and
                        // stops the loop at that element, after the earlier elements have already
                        // been handled.
                        final JSONArray jsonObjects = new JSONArray((String) this.result);

                        String messages = "";

                        int pointsTotal = 0;

                        for (int x = 0; x < jsonObjects.length(); x++) {

                            final HashMap<String, Object> data = new HashMap<String, Object>();

                            data.put("presentId", jsonObjects.getJSONObject(x).getInt("presentId"));
                            data.put("message", jsonObjects.getJSONObject(x).getString("message"));
                            data.put("points", jsonObjects.getJSONObject(x).getInt("points"));
                            data.put("itemId", jsonObjects.getJSONObject(x).getInt("itemId"));

                            messages = messages + jsonObjects.getJSONObject(x).getString("message") + " ";
                            pointsTotal += jsonObjects.getJSONObject(x).getInt("points");

                            aData.add(data);

                            final JSONObject obj = jsonObjects.getJSONObject(x);
                            // Each present is handed to its own ServerTask with mode 5 and the raw
                            // JSON object, started inside the loop before later elements are read.
                            new ServerTask((MainActivity) this.target, 5, obj).execute(new Void[0]);
                        }

                        // exitDialogShown becomes true only when at least one present arrived and
                        // their points add up to a non-zero total; points 100 and 0 give 100.
                        // Presents worth 0 in total leave the flag false, so a later reply can
                        // pass the check above again.
                        if (!aData.isEmpty() && pointsTotal != 0) {

                            ((MainActivity) this.target).exitDialogShown = true;

                        }

                    }

                } catch (Exception e1) {

                    e1.printStackTrace();

                }

                return;
            }

            // Rebuilds RankingActivity's list from the reply; the progress dialog is dismissed
            // first, without a null check.
            case 9: {

                ((RankingActivity) this.target).progressDialog.tryDismiss();

                final ArrayList<HashMap<String, String>> dItem = new ArrayList<HashMap<String, String>>();

                try {

                    final ListView lv = (ListView) ((RankingActivity) this.target).findViewById(R.id.listView);

                    final LayoutInflater inflater = (LayoutInflater) ((RankingActivity) this.target).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    if (((String) this.result) == null || ((String) this.result).length() == 0 || ((String) this.result).equals("fail")) {

                        // With no usable reply, the activity gets an empty rankingList and the
                        // adapter is built with layout value 0; no click listener is set in this
                        // case.
                        final int rosterSectionLayout = 0;
                        // リスト表示
                        ((RankingActivity) this.target).rankingList = new ArrayList<HashMap<String, String>>();

                        lv.setAdapter(new RankingAdapter(this, inflater, rosterSectionLayout));

                    } else {

                        final JSONArray jsonObjects = new JSONArray((String) this.result);

                        // Each row copies sixteen string fields. getString throws for a missing
                        // key, which ends the rebuild in the catch and leaves the previous
                        // rankingList and adapter in place.
                        for (int x = 0; x < jsonObjects.length(); x++) {

                            final HashMap<String, String> data = new HashMap<String, String>();
                            data.put("userId", jsonObjects.getJSONObject(x).getString("userId"));
                            data.put("myojiKanji", jsonObjects.getJSONObject(x).getString("myojiKanji"));
                            data.put("nickname", jsonObjects.getJSONObject(x).getString("nickname"));
                            data.put("ownSex", jsonObjects.getJSONObject(x).getString("ownSex"));
                            data.put("ownKind", jsonObjects.getJSONObject(x).getString("ownKind"));
                            data.put("population", jsonObjects.getJSONObject(x).getString("population"));
                            data.put("myojiKinds", jsonObjects.getJSONObject(x).getString("myojiKinds"));
                            data.put("officeRank", jsonObjects.getJSONObject(x).getString("officeRank"));
                            data.put("itemCounts", jsonObjects.getJSONObject(x).getString("itemCounts"));
                            data.put("points", jsonObjects.getJSONObject(x).getString("points"));

                            data.put("falconry", jsonObjects.getJSONObject(x).getString("falconry"));
                            data.put("falconryCount", jsonObjects.getJSONObject(x).getString("falconryCount"));
                            data.put("underControl", jsonObjects.getJSONObject(x).getString("underControl"));
                            data.put("alliance", jsonObjects.getJSONObject(x).getString("alliance"));

                            data.put("populationRise", jsonObjects.getJSONObject(x).getString("populationRise"));
                            data.put("pointsRise", jsonObjects.getJSONObject(x).getString("pointsRise"));

                            dItem.add(data);
                        }

                        ((RankingActivity) this.target).rankingList = dItem;

                        // rankingList is replaced before the adapter is created. The adapter
                        // receives this task rather than the list, with layout value 1 for a
                        // filled list.
                        final int rosterSectionLayout = 1;
                        // リスト表示
                        lv.setAdapter(new RankingAdapter(this, inflater, rosterSectionLayout));

                        // ItemClickDispatcher is given this task and click mode 6.
                        final int clickMode = 6;
                        lv.setOnItemClickListener(new ItemClickDispatcher(this, clickMode));

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

                return;
            }

            case 10: {

                // Uses the return value of doInBackground rather than the result field, which
                // still holds the URL. A null bitmap leaves the button with no image, yet the
                // button is still made visible.
                final ImageButton image = (ImageButton) this.target;
                try {
                    image.setImageBitmap((Bitmap) result);
                    image.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            }

            case 11: {

                try {

                    // Decides what follows the mode 11 game data check. The menu opens when the
                    // local data is usable, and a download prompt appears when the server's
                    // gameDbId differs from the stored one.
                    final ProgressDialogFragment checkDialog = ((TopClickListener) this.target).activity.progressDialog;
                    if (checkDialog != null) {
                        checkDialog.tryDismiss();
                    }

                    // アプリが起動されたときのgameDbIdを取得
                    final SharedPreferences pref = ((TopClickListener) this.target).activity.getSharedPreferences(((TopClickListener) this.target).activity.getText(R.string.userSetting).toString(), Context.MODE_PRIVATE);

                    MessageDialog dialog2;

                    final String strResult = (String) this.result;

                    // A reply counts as usable only if it is non-empty, is not fail, and contains
                    // the text gameDbId; this substring test runs before any JSON parsing.
                    if (strResult == null || strResult.length() == 0 || ((String) this.result).equals("fail") || !((String) this.result).contains("gameDbId")) {

                        // When the check fails but a gameDbId was stored earlier, the local data
                        // is treated as usable and the menu opens anyway; with none stored, the
                        // user only gets a notice.
                        if (pref.getInt("gameDbId", 0) != 0) {

                            // appVerActual stays empty if the package lookup fails, so the last
                            // menu entry then reads just "ver.".
                            String appVerActual = "";
                            try {
                                final PackageInfo packageInfo = ((TopClickListener) this.target).activity.getPackageManager().getPackageInfo(((TopClickListener) this.target).activity.getPackageName(), 0);
                                appVerActual = packageInfo.versionName;
                            } catch (final Exception e) {
                                // バージョンの取得に失敗
                                e.printStackTrace();
                            }

                            final ChoiceDialog cDialog = new ChoiceDialog(((TopClickListener) this.target).activity);
                            cDialog.title = "メニュー";
                            cDialog.requestCode = 111;

                            // This menu differs from the one below only in its third entry, and
                            // both use requestCode 111.
                            cDialog.items = new String[]{"マイページ", "セーブデータバックアップ", "セーブデータ復元", "遊び方", "購入情報の復元", "BGM設定", "このアプリについて", "利用規約", "プライバシーポリシー", "お問い合わせ", "ver." + appVerActual};
                            cDialog.cancelText = "キャンセル";
                            cDialog.show();

                        } else {

                            dialog2 = new MessageDialog(((TopClickListener) this.target).activity);
                            dialog2.title = "お知らせ";
                            dialog2.message = "追加データの取得ができませんでした。";
                            dialog2.requestCode = 100;

                            dialog2.positiveText = "OK";

                            dialog2.show();

                        }

                    } else {

                        // gameDbIdの取得
                        final JSONObject jsonData = new JSONObject((String) this.result);

                        // Equal ids mean no download is needed. getInt throws into the catch below
                        // if the parsed reply lacks a numeric gameDbId.
                        if (pref.getInt("gameDbId", 0) == jsonData.getInt("gameDbId")) {

                            // 最新データ
                            String appVerActual = "";
                            try {
                                final PackageInfo packageInfo = ((TopClickListener) this.target).activity.getPackageManager().getPackageInfo(((TopClickListener) this.target).activity.getPackageName(), 0);
                                appVerActual = packageInfo.versionName;
                            } catch (final Exception e) {
                                // バージョンの取得に失敗
                                e.printStackTrace();
                            }

                            final ChoiceDialog cDialog = new ChoiceDialog(((TopClickListener) this.target).activity);
                            cDialog.title = "メニュー";
                            cDialog.requestCode = 111;

                            cDialog.items = new String[]{"マイページ", "セーブデータバックアップ", "セーブデータ引き継ぎ", "遊び方", "購入情報の復元", "BGM設定", "このアプリについて", "利用規約", "プライバシーポリシー", "お問い合わせ", "ver." + appVerActual};
                            cDialog.cancelText = "キャンセル";
                            cDialog.show();

                        } else {

                            // fileSize is in bytes; fileName and the new gameDbId travel with the
                            // dialog as extras.
                            final long fileSize = jsonData.getLong("fileSize");

                            final Bundle b = new Bundle();
                            b.putString("fileName", jsonData.getString("fileName"));
                            b.putInt("gameDbId", jsonData.getInt("gameDbId"));

                            dialog2 = new MessageDialog(((TopClickListener) this.target).activity);
                            dialog2.title = "お知らせ";
                            // The size is shown in MB with one decimal: 5242880 bytes gives
                            // 5242880 / 1024 / 1024 = 5.0, and 1572864 gives 1.5.
                            dialog2.message = "追加データのダウンロードが必要です。今ダウンロードしますか？\n(" + String.format("%.1f", ((double) fileSize) / 1024 / 1024) + "MB)\nWi-Fiでのダウンロードをおすすめします。";
                            // requestCode 106 marks the download prompt raised from mode 11; mode
                            // 12 uses 104 for the same prompt.
                            dialog2.requestCode = 106;
                            dialog2.setExtras(b);
                            dialog2.positiveText = "OK";
                            dialog2.negativeText = "キャンセル";

                            dialog2.show();
                        }

                    }

                } catch (final Exception e) {

                    // Any exception ends here with the notice that extra data could not be
                    // fetched. This includes a reply that contained the gameDbId text but failed
                    // JSON parsing.
                    e.printStackTrace();

                    final MessageDialog dialog2 = new MessageDialog(((TopClickListener) this.target).activity);
                    dialog2.title = "お知らせ";
                    dialog2.message = "追加データの取得ができませんでした。";
                    dialog2.requestCode = 100;

                    dialog2.positiveText = "OK";

                    dialog2.show();

                }

                return;
            }

            case 12: {

                try {

                    // Mode 12 reacts to the same check by moving on to the next screen when the
                    // local data is usable. Dismissing the dialog and re-enabling the soil view
                    // come first, so both happen whatever the reply says.
                    final ProgressDialogFragment checkDialog = ((TopClickListener) this.target).activity.progressDialog;
                    if (checkDialog != null) {
                        checkDialog.tryDismiss();
                    }

                    ((TopClickListener) this.target).activity.findViewById(R.id.soil).setEnabled(true);

                    // アプリが起動されたときのgameDbIdを取得
                    final SharedPreferences pref = ((TopClickListener) this.target).activity.getSharedPreferences(((TopClickListener) this.target).activity.getText(R.string.userSetting).toString(), Context.MODE_PRIVATE);

                    MessageDialog dialog2;

                    final String strResult = (String) this.result;

                    if (strResult == null || strResult.length() == 0 || ((String) this.result).equals("fail") || !((String) this.result).contains("gameDbId")) {

                        // With a failed check and no stored gameDbId, dialog2 is only prepared
                        // here; the shared show call after the if-else displays it.
                        if (pref.getInt("gameDbId", 0) == 0) {

                            dialog2 = new MessageDialog(((TopClickListener) this.target).activity);
                            dialog2.title = "お知らせ";
                            dialog2.message = "追加データの取得ができませんでした。";
                            dialog2.requestCode = 100;

                            dialog2.positiveText = "OK";

                        } else {

                            final Intent intent001;

                            final SharedPreferences pref001 = ((TopClickListener) this.target).activity.getSharedPreferences(
                                    ((TopClickListener) this.target).activity.getString(R.string.userSetting), Context.MODE_PRIVATE);

                            // An empty stored uuid sends the user to OpeningActivity and returns
                            // without finishing TopActivity. With a uuid, MainActivity is started
                            // and TopActivity is finished, so Back does not lead back to it.
                            if (pref001.getString(((TopClickListener) this.target).activity.getText(R.string.uuid).toString(), "").length() == 0) {

                                // 初起動であるため
                                intent001 = new Intent(((TopClickListener) this.target).activity, OpeningActivity.class);
                                ((TopClickListener) this.target).activity.startActivity(intent001);

                                return;

                            } else {

                                // 初起動でないため直接マップへ
                                intent001 = new Intent(((TopClickListener) this.target).activity, MainActivity.class);
                                ((TopClickListener) this.target).activity.startActivity(intent001);

                            }

                            ((TopClickListener) this.target).activity.finish();

                            return;

                        }

                    } else {

                        // gameDbIdの取得
                        final JSONObject jsonData = new JSONObject((String) this.result);

                        // Equal ids lead to the same start-up routing as the failed-check branch
                        // above.
                        if (pref.getInt("gameDbId", 0) == jsonData.getInt("gameDbId")) {

                            final Intent intent001;

                            final SharedPreferences pref001 = ((TopClickListener) this.target).activity.getSharedPreferences(
                                    ((TopClickListener) this.target).activity.getString(R.string.userSetting), Context.MODE_PRIVATE);

                            if (pref001.getString(((TopClickListener) this.target).activity.getText(R.string.uuid).toString(), "").length() == 0) {

                                // 初起動であるため
                                intent001 = new Intent(((TopClickListener) this.target).activity, OpeningActivity.class);
                                ((TopClickListener) this.target).activity.startActivity(intent001);

                                return;

                            } else {

                                // 初起動でないため直接マップへ
                                intent001 = new Intent(((TopClickListener) this.target).activity, MainActivity.class);
                                ((TopClickListener) this.target).activity.startActivity(intent001);

                            }

                            ((TopClickListener) this.target).activity.finish();

                            return;

                        } else {

                            final long fileSize = jsonData.getLong("fileSize");

                            final Bundle b = new Bundle();
                            b.putString("fileName", jsonData.getString("fileName"));
                            b.putInt("gameDbId", jsonData.getInt("gameDbId"));

                            dialog2 = new MessageDialog(((TopClickListener) this.target).activity);
                            dialog2.title = "お知らせ";
                            dialog2.message = "追加データのダウンロードが必要です。今ダウンロードしますか？\n(" + String.format("%.1f", ((double) fileSize) / 1024 / 1024) + "MB)\nWi-Fiでのダウンロードをおすすめします。";
                            // requestCode 104 marks the download prompt from mode 12; the show
                            // call after the branches displays it.
                            dialog2.requestCode = 104;
                            dialog2.setExtras(b);
                            dialog2.positiveText = "OK";
                            dialog2.negativeText = "キャンセル";

                        }

                    }

                    // Reached only by the no-data notice and the download prompt, since every
                    // routing path returns earlier; both of those paths assign dialog2 first.
                    dialog2.show();
                } catch (final Exception e) {

                    // A malformed reply or a missing field ends here with the same no-data notice.
                    e.printStackTrace();

                    final MessageDialog dialog2 = new MessageDialog(((TopClickListener) this.target).activity);
                    dialog2.title = "お知らせ";
                    dialog2.message = "追加データの取得ができませんでした。";
                    dialog2.requestCode = 100;

                    dialog2.positiveText = "OK";

                    dialog2.show();

                }

                return;
            }

            // Shows the user's id on UserMyPageActivity. An empty or fail reply leaves the id text
            // unchanged once the dialog has closed.
            default: {

                ((UserMyPageActivity) this.target).progressDialog.tryDismiss();

                if (((String) this.result) == null || ((String) this.result).length() == 0 || ((String) this.result).equals("fail")) {

                } else {

                    // The shown id is the first eight characters of UUID followed by USERID: a
                    // uuid starting abcd1234 with userId 42 gives abcd123442. A uuid shorter than
                    // eight characters makes substring throw.
                    final HashMap<String, String> user = new HashMap<String, String>();
                    try {

                        // A parse failure, including a missing UUID or USERID key, returns before
                        // the view is touched.
                        final JSONObject jsonObjects = new JSONObject((String) this.result);

                        user.put("uuid", jsonObjects.get("UUID").toString());
                        user.put("userId", jsonObjects.get("USERID").toString());

                    } catch (final JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    ((TextView) ((UserMyPageActivity) this.target).findViewById(R.id.user_mypage_id_text)).setText(
                            user.get("uuid").substring(0, 8) + user.get("userId"));
                }
            }

        }
    }

}
