/*
 * Runs one job per instance on AsyncTask's threads, chosen by the mode given with the host object.
 * The doInBackground switch does the network work or a wait off the UI thread, and the
 * onPostExecute switch then updates the host on the UI thread. The network modes fetch one of
 * three things: a text document shown in a dialog, a premium flag stored on the application, or
 * marquee text and a link stored on a village screen. The three image modes only wait in the
 * background, then capture a view as a JPEG, save it and log a history row. Values written to the
 * host in doInBackground, such as the marquee fields, are read back in onPostExecute.
 */
package app.ui;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.ads.C7;
import com.google.android.gms.internal.ads.E4_2;
import com.google.android.gms.internal.ads.F4_2;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;

import net.obdefen.myojiFalconry.ChargeActivity;
import net.obdefen.myojiFalconry.MyojiFalconryApplication;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.TextViewMarquee;
import net.obdefen.myojiFalconry.VillageDetailActivity;

import org.json.JSONObject;

/**
 * Runs one of several jobs picked by mode, and host must be the matching type: 0 ChargeActivity,
 * 1/3/4 a FragmentHolder whose target is KamonImageFragment, OmamoriCreateFragment or
 * BushoFragment, 2 MyojiFalconryApplication, 5 VillageDetailActivity, any other value
 * a2.i_2. A mismatch fails with ClassCastException on the first cast.
 */
public final class BackgroundTask extends AsyncTask<Object, Object, Object> {
    /**
     * Picks the branch in every callback switch; it is fixed at construction, so onPreExecute,
     * doInBackground and onPostExecute of one run always take the matching branch.
     */
    public final int mode;
    /**
     * Each branch casts this again to the type its mode needs; modes 2, 5 and the default write
     * host fields on the worker thread that the UI-thread callbacks may later read.
     */
    public final Object host;

    /**
     * Nothing is checked here. A host of the wrong type fails in whichever callback casts it
     * first: onPreExecute for mode 0, doInBackground for modes 2, 5 and any other value, and
     * onPostExecute for modes 1, 3 and 4.
     */
    public BackgroundTask(Object host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Runs on the worker thread. AsyncTask hands the return value unchanged to onPostExecute:
        // a String for mode 0 and the default branch, null for modes 1 to 5.
        switch (this.mode) {
            case 0:{
                String result = null;

                try {
                    // The host's url string resource is prefixed onto a fixed path, and the
                    // request is a plain GET with the connection's default settings.
                    URL url = new URL(((ChargeActivity) this.host).getText(R.string.url) + "www.vendor.example/android/myojiFalconry/terms.txt");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // getResponseCode sends the request. Only status 200 is read, so any other
                    // status leaves result null, and onPostExecute then shows the retry notice
                    // instead of the terms.
                    int status = conn.getResponseCode();
                    if ((status == HttpURLConnection.HTTP_OK)) {
                        InputStream in = conn.getInputStream();
                        // No charset is given, so the platform default charset decodes the bytes.
                        InputStreamReader inReader = new InputStreamReader(in);

                        int readChar;
                        StringBuilder strBuilder = new StringBuilder();
                        char[] buf = new char[1024];

                        // ファイルの内容を文字列に変換
                        while ((readChar = inReader.read(buf)) >= 0) {
                            // read returns how many chars it filled, or -1 at end of stream, and
                            // only that many are appended. A 2500-char body arrives as 1024, 1024
                            // and 452 chars with no stale buffer contents.
                            strBuilder.append(buf, 0, readChar);
                        }

                        result = strBuilder.toString();
                        // Every occurrence of the &appName placeholder in the fetched text is
                        // replaced by the app title before display.
                        result = result.replace("&appName", "戦国鷹狩");
                    }
                } catch (Exception e) {
                    // A malformed URL or an I/O error is only logged. result is assigned only
                    // after the whole body was read, so it stays null on any failure.
                    e.printStackTrace();
                }

                return result;
            }
            case 1:{
                // The cast needs the params array to be a Void[] at run time, or null. A plain
                // Object[], such as an argument-less execute() on this class creates, throws
                // ClassCastException here; mode 0 does no such cast.
                Void[] voids = (Void[])params;

                try {
                    // Only waits three seconds; the capture and save for this mode run afterwards
                    // in onPostExecute on the UI thread.
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early but is only logged, and the task still
                    // returns normally.
                    e.printStackTrace();
                }

                return null;
            }
            case 2:{
                Void[] voids = (Void[])params;
                MyojiFalconryApplication application = (MyojiFalconryApplication)this.host;

                try {
                    // The preferences file name and the uuid key both come from string resources;
                    // with no stored uuid, an empty uuid parameter is sent.
                    SharedPreferences preferences = application.getSharedPreferences(application.getText(R.string.premiumSettings).toString(), Context.MODE_PRIVATE);
                    // baseUrl ends in ?, so the encoded query built below is appended straight
                    // after it.
                    String baseUrl = application.getText(R.string.https).toString() + application.getText(R.string.extensionName).toString() + "/myojiFalconryWeb/isPremiumJSON.htm?";
                    List<NameValuePair> queryParams = new ArrayList();
                    queryParams.add(new BasicNameValuePair("uuid", preferences.getString(application.getText(R.string.uuid).toString(), "")));
                    // Form-encodes the single pair as UTF-8, so a uuid of a b becomes uuid=a+b.
                    String query = URLEncodedUtils.format(queryParams, "UTF-8");
                    URL url = new URL(baseUrl + query);
                    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                    connection.setRequestProperty("ClientName", "myojiAndroid");
                    // getInputStream throws IOException for an error status; the catch below logs
                    // it and adSetting keeps its old value.
                    InputStream in = connection.getInputStream();
                    InputStreamReader reader = new InputStreamReader(in);
                    StringBuilder builder = new StringBuilder();
                    char[] buf = new char[1024];

                    int readChar;
                    while((readChar = reader.read(buf)) >= 0) {
                        builder.append(buf, 0, readChar);
                    }

                    String response = builder.toString();
                    // An empty body or the literal reply fail leaves adSetting unchanged. Any
                    // other body must be a JSON object with an isPremium key, otherwise the parse
                    // throws and the error is only logged.
                    if (response != null && response.length() != 0 && !response.equals("fail")) {
                        JSONObject json = new JSONObject(response);
                        // Written from the worker thread; case 2 of onPostExecute does nothing
                        // further with it.
                        application.adSetting = json.getString("isPremium");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
            case 3:{
                // Same three-second wait as mode 1, here ahead of the omamori save in
                // onPostExecute.
                Void[] voids = (Void[])params;

                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return null;
            }
            case 4:{
                // Same three-second wait again, ahead of the BushoFragment save done by saveImage.
                Void[] voids = (Void[])params;

                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return null;
            }
            case 5:{
                Void[] voids = (Void[])params;
                VillageDetailActivity villageDetailActivity = (VillageDetailActivity)this.host;

                try {
                    // Sends a POST with no body to the page built from the url resource, decodes
                    // the entity as UTF-8, parses it with Jsoup and collects every element of the
                    // document in document order.
                    AbstractCollection elements = Jsoup.parse(EntityUtils.toString(HttpClients.createDefault().execute(new HttpPost(villageDetailActivity.getText(R.string.url) + "www.vendor.example/android/myojiFalconry.html")).getEntity(), "UTF-8")).getAllElements();
                    if (elements.size() == 0) {
                        return null;
                    }

                    try {
                        Iterator iterator = elements.iterator();

                        while(iterator.hasNext()) {
                            Element element = (Element)iterator.next();
                            // Every element is checked. If several carry the same id, the last one
                            // in the document wins, because each match overwrites the field.
                            // wholeText keeps the text of nested elements and its whitespace; CRLF
                            // pairs are reduced to a single newline.
                            if (element.id().equals("message3")) {
                                villageDetailActivity.marqueeMessage = element.wholeText().replace("\r\n", "\n");
                            } else if (element.id().equals("url3")) {
                                // The link is stored exactly as read, with no line-ending changes.
                                villageDetailActivity.marqueeUrl = element.wholeText();
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Errors while scanning are swallowed and any fields already set are kept.
                    // Every path of this mode returns null, so onPostExecute reads the activity
                    // fields rather than result.
                    return null;
                } catch (Exception e) {
                    // A network or parse failure leaves marqueeMessage and marqueeUrl as they
                    // were; onPostExecute hides the strip if the message is then null or empty.
                    return null;
                }
            }
            default:{
                Void[] params1 = (Void[]) params;
                // The params cast has the same Void[] requirement as mode 1.
                a2.i_2 adContainer = (a2.i_2) host;

                Context context = adContainer.d;
                try {
                    // Calls get with a 1000 ms limit before building the URI. On interruption, an
                    // execution error or a timeout, the exception goes to f2.g_2.j and h keeps
                    // whatever it held before.
                    adContainer.h = (E4_2) adContainer.c.get(1000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    f2.g_2.j("", e);
                }
                Uri.Builder builder = new Uri.Builder();
                // The path from C7.d.t() is appended as already encoded, so it is not escaped
                // again.
                builder.scheme("https://").appendEncodedPath((String) C7.d.t());
                P4.B_2 adRequestParams = adContainer.e;
                // appendQueryParameter encodes each value. The fixed keys query, pubId and mappver
                // come first, in that order.
                builder.appendQueryParameter("query", (String) adRequestParams.f);
                builder.appendQueryParameter("pubId", (String) adRequestParams.b);
                builder.appendQueryParameter("mappver", (String) adRequestParams.g);
                TreeMap<String, String> extraParams = (TreeMap<String, String>) adRequestParams.e_2;
                // A TreeMap iterates its keys in ascending order, so extras inserted as b then a
                // come out as a=…&b=… after the fixed keys.
                for (String key : extraParams.keySet()) {
                    String value = extraParams.get(key);
                    builder.appendQueryParameter(key, value);
                }

                Uri uri = builder.build();
                E4_2 adRules = adContainer.h;
                // Only when h is set, by the get above or by an earlier run, is the URI passed
                // through E4_2.d. If that throws F4_2, the error goes to f2.g_2.j and the
                // unmodified URI is kept.
                if (adRules != null) {
                    try {
                        uri = E4_2.d(uri, adRules.b.e(context));
                    } catch (F4_2 e) {
                        f2.g_2.j("Unable to process ad data", e);
                    }
                }

                // Passes w(), a # and the URI's encoded query, with the escapes added by
                // appendQueryParameter still in place, to x0_2.i. Its result is the string
                // onPostExecute loads.
                return com.google.android.gms.internal.measurement.x0_2.i(adContainer.w(), "#", uri.getEncodedQuery());
            }
        }
    }

    /*プログレスバーを出す前に実行される*/
    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground. Only mode 0 shows anything: a loading
        // dialog stored on the activity so that onPostExecute can dismiss it.
        switch (this.mode) {
            case 0:{
                ChargeActivity chargeActivity = (ChargeActivity) this.host;
                try {
                    chargeActivity.progressDialog = ProgressDialogFragment.newInstance("読み込み中。しばらくお待ち下さい…");
                    // A failure here is only logged; onPostExecute checks progressDialog for null
                    // before dismissing it.
                    chargeActivity.progressDialog.showDelayed(chargeActivity.getSupportFragmentManager(), "Tag");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Modes 1 to 5 do nothing before the background step.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                break;
            default:{
                super.onPreExecute();
                break;
            }
        }
    }

    private void noOp() {
    }

    private void idle() {
    }

    private void skip() {
    }

    private void pass() {
    }

    private void rest() {
    }

    /*onPostExcecuteでプログレスバー解除*/
    @Override
    public final void onPostExecute(Object result) {
        // Runs on the UI thread with doInBackground's return value; each branch casts host again
        // to the type its mode needs.
        switch (this.mode) {
            case 0:{
                String contents = (String) result;
                ChargeActivity myojiGameFateWarActivity = (ChargeActivity) this.host;

                try{
                    // The loading dialog is dismissed first, so it is gone whichever dialog
                    // follows.
                    if (myojiGameFateWarActivity.progressDialog != null) {
                        myojiGameFateWarActivity.progressDialog.tryDismiss();
                    }

                    // A non-null result is the full fetched text. null comes from a non-200 status
                    // or any exception, and shows a retry notice instead.
                    if (contents != null) {
                        MessageDialog messageDialog = new MessageDialog(myojiGameFateWarActivity);
                        messageDialog.title = "利用規約";
                        messageDialog.message = contents;
                        messageDialog.percent = 100;
                        messageDialog.cancelable = true;
                        messageDialog.show();
                    } else {
                        MessageDialog messageDialog = new MessageDialog(myojiGameFateWarActivity);
                        messageDialog.title = "お知らせ";
                        messageDialog.message = "読み込みできませんでした。再度お試しください。";
                        messageDialog.percent = 100;
                        messageDialog.cancelable = true;
                        messageDialog.show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                return;
            }
            case 1:{
                Void params1 = (Void) result;
                String myojiKanji1;
                int omamoriId1;
                String productId1;
                // The host's target must be a KamonImageFragment whose view already exists, since
                // getView() is dereferenced next; both views are made visible before any capture.
                KamonImageFragment kamonImageFragment = (KamonImageFragment) ((FragmentHolder) this.host).target;
                kamonImageFragment.imageLoader.setVisibility(android.widget.LinearLayout.VISIBLE);

                TextView test = kamonImageFragment.getView().findViewById(R.id.motto);
                test.setVisibility(android.widget.LinearLayout.VISIBLE);

                // Three save paths, chosen by storage state and API level: external storage not
                // mounted; API 29 (Q) and above, which go through MediaStore; older versions,
                // which write to external storage directly.
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    if (!"mounted".equals(Environment.getExternalStorageState())) {
                        System.currentTimeMillis();

                        try {
                            kamonImageFragment.imageLoader.setDrawingCacheEnabled(true);
                            // The bitmap is taken from the drawing cache while caching is on;
                            // caching is switched off again only after the history row is written.
                            kamonImageFragment.kamonBitmap = Bitmap.createBitmap(kamonImageFragment.imageLoader.getDrawingCache(true));
                            DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                            Date date = new Date();
                            // The name is the local time as 14 digits (four-digit year, then two
                            // digits each for month, day, hour, minute and second) plus .jpg. Two
                            // saves in the same second get one name, and MODE_PRIVATE makes the
                            // second overwrite the first.
                            String fileName = df.format(date) + ".jpg";
                            FileOutputStream fileOutputStream = kamonImageFragment.getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
                            // JPEG at quality 80 into the app's private files directory; the
                            // history row refers to this copy by name.
                            kamonImageFragment.kamonBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);

                            /* 家紋DB書き込み */
                            if(kamonImageFragment.productId!=null){
                                myojiKanji1 = kamonImageFragment.myojiKanji;
                                omamoriId1 = kamonImageFragment.omamoriId;
                                productId1 = kamonImageFragment.productId;
                            }else {
                                myojiKanji1 = kamonImageFragment.myojiKanji;
                                omamoriId1 = kamonImageFragment.omamoriId;
                                productId1 = null;
                            }
                            // The time is stored in whole seconds, truncated: 12,345 ms since the
                            // epoch is stored as 12.
                            kamonImageFragment.dataSource.insertHistory(myojiKanji1, omamoriId1, productId1, fileName, date.getTime() / 1000L);
                            // After caching goes off, the toast reports that external storage was
                            // unavailable; the private copy and history row written above remain.
                            kamonImageFragment.imageLoader.setDrawingCacheEnabled(false);

                            /*外部メモリが使えない場合は保存できない*/
                            Toast.makeText(kamonImageFragment.getActivity(), "外部ストレージが利用できないため、保存できませんでした。", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= 29) {
                    // The MediaStore display name uses epoch milliseconds, unlike the 14-digit
                    // name of the private copy, so the two copies carry different names.
                    String str = System.currentTimeMillis() + ".jpg";

                    FileOutputStream fileOutputStream;
                    // Buildの値がBuild.VERSION_CODES.Q以上の場合
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, str);
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // IS_PENDING 1 keeps the new item hidden from other apps until it is reset to
                    // 0 at the end of this branch.
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);

                    // 指定したUriのある領域のContentResolver
                    ContentResolver resolver = kamonImageFragment.getActivity().getApplicationContext().getContentResolver();
                    Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    // insert creates the MediaStore row and returns the Uri that the JPEG bytes
                    // are written to.
                    Uri item = resolver.insert(collection, contentValues);

                    try (OutputStream pfd = kamonImageFragment.getActivity().getContentResolver().openOutputStream(item)) {
                        kamonImageFragment.imageLoader.setDrawingCacheEnabled(true);
                        kamonImageFragment.kamonBitmap = Bitmap.createBitmap(kamonImageFragment.imageLoader.getDrawingCache(true));
                        kamonImageFragment.imageLoader.setDrawingCacheEnabled(false);
                        // Caching is turned off right after the bitmap is taken, and the view's
                        // background becomes 0, fully transparent, only after capture, so the
                        // saved image keeps the background it had when captured.
                        kamonImageFragment.imageLoader.setBackgroundColor(0);
                        // The same bitmap is compressed twice: into the MediaStore item here and
                        // into the private file named below.
                        kamonImageFragment.kamonBitmap.compress(Bitmap.CompressFormat.JPEG, 80, pfd);
                        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date date = new Date();
                        String fileName = df.format(date) + ".jpg";

                        /* 家紋DB書き込み */
                        if(kamonImageFragment.productId!=null){
                            myojiKanji1 = kamonImageFragment.myojiKanji;
                            omamoriId1 = kamonImageFragment.omamoriId;
                            productId1 = kamonImageFragment.productId;
                        }else {
                            myojiKanji1 = kamonImageFragment.myojiKanji;
                            omamoriId1 = kamonImageFragment.omamoriId;
                            productId1 = null;
                        }
                        fileOutputStream = kamonImageFragment.getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
                        kamonImageFragment.kamonBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                        kamonImageFragment.dataSource.insertHistory(myojiKanji1, omamoriId1, productId1, fileName, date.getTime() / 1000L);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Runs even after an IOException in the block above, so the item is published
                    // with IS_PENDING 0 whether or not all its bytes were written.
                    contentValues.clear();
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                    resolver.update(item, contentValues, null, null);
                } else {
                    // Build.VERSION_CODES.Q未満の場合
                    File filedir = new File(Environment.getExternalStorageDirectory().getPath() + "/myojiOmamori/");
                    // Only the last directory level is created. mkdir's result is not checked, so
                    // a failure shows up when the file stream is opened, and is then logged.
                    if (!filedir.exists()) {
                        filedir.mkdir();
                    }
                    String fileName = filedir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                    File file = new File(fileName);
                    // Retries with the current millisecond until no file has that name; the clock
                    // moves on, so the loop ends once a free name comes up.
                    while (file.exists()) {
                        fileName = filedir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                        file = new File(fileName);
                    }
                    try {
                        kamonImageFragment.imageLoader.setDrawingCacheEnabled(true);
                        kamonImageFragment.kamonBitmap = Bitmap.createBitmap(kamonImageFragment.imageLoader.getDrawingCache(true));
                        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date date = new Date();
                        // The private copy gets its own 14-digit name, separate from the external
                        // file name chosen above.
                        String fileName2 = df.format(date) + ".jpg";
                        FileOutputStream fileOutputStream = kamonImageFragment.getActivity().openFileOutput(fileName2, Context.MODE_PRIVATE);
                        kamonImageFragment.kamonBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);

                        /* 家紋DB書き込み */
                        if(kamonImageFragment.productId!=null){
                            myojiKanji1 = kamonImageFragment.myojiKanji;
                            omamoriId1 = kamonImageFragment.omamoriId;
                            productId1 = kamonImageFragment.productId;
                        }else {
                            myojiKanji1 = kamonImageFragment.myojiKanji;
                            omamoriId1 = kamonImageFragment.omamoriId;
                            productId1 = null;
                        }
                        kamonImageFragment.dataSource.insertHistory(myojiKanji1, omamoriId1, productId1, fileName2, date.getTime() / 1000L);

                        kamonImageFragment.imageLoader.setDrawingCacheEnabled(false);
                        kamonImageFragment.imageLoader.setBackgroundColor(0);
                        // The external file is written only after the history row, so the row
                        // exists even if this write fails.
                        FileOutputStream stream = new FileOutputStream(fileName);
                        kamonImageFragment.kamonBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                        stream.flush();
                        stream.close();
                        String[] files = new String[]{fileName};
                        String[] mimeTypes = new String[]{"image/jpeg"};
                        // Asks the media scanner to index the new file, passing the fragment's
                        // helper as the completion callback.
                        MediaScannerConnection.scanFile(kamonImageFragment.getActivity().getApplicationContext(), files, mimeTypes, kamonImageFragment.helper);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached on every path, including after caught failures, so the dialog is always
                // dismissed if it is still showing.
                if (kamonImageFragment.progressDialog != null && kamonImageFragment.progressDialog.isShowing()) {
                    kamonImageFragment.progressDialog.dismiss();
                }

                // creating is set at the end of every save path of this mode, whether or not the
                // save succeeded.
                kamonImageFragment.creating = true;
                return;
            }
            case 2:{
                // The premium flag was already stored in doInBackground, so nothing is done on the
                // UI thread.
                Void params1 = (Void) result;
                return;
            }
            case 3:{
                Void params1 = (Void) result;
                // Same three-way save flow as mode 1, using OmamoriCreateFragment's worker view,
                // bitmap field and cardStore.
                OmamoriCreateFragment omamoriCreateFragment = (OmamoriCreateFragment) ((FragmentHolder) this.host).target;
                omamoriCreateFragment.worker.setVisibility(android.widget.LinearLayout.VISIBLE);

                TextView test = omamoriCreateFragment.getView().findViewById(R.id.motto);
                test.setVisibility(android.widget.LinearLayout.VISIBLE);

                // Mediaが使用可能か.
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    if (!"mounted".equals(Environment.getExternalStorageState())) {
                        System.currentTimeMillis();

                        try {
                            omamoriCreateFragment.worker.setDrawingCacheEnabled(true);
                            omamoriCreateFragment.bitmap = Bitmap.createBitmap(omamoriCreateFragment.worker.getDrawingCache(true));
                            DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                            Date date = new Date();
                            // Same 14-digit, one-second naming as mode 1, so a second save within
                            // the same second overwrites the earlier private file.
                            String fileName = df.format(date) + ".jpg";
                            FileOutputStream fileOutputStream = omamoriCreateFragment.getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
                            omamoriCreateFragment.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                            // DB登録
                            omamoriCreateFragment.cardStore.insertHistory(omamoriCreateFragment.myojiKanji, omamoriCreateFragment.omamoriId, omamoriCreateFragment.productId, fileName, date.getTime() / 1000L);

                            omamoriCreateFragment.worker.setDrawingCacheEnabled(false);
                            // The private copy and history row above are kept even though this
                            // toast reports that nothing was saved.
                            Toast.makeText(omamoriCreateFragment.getActivity(), "外部ストレージが利用できないため、保存できませんでした。", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= 29) {
                    // Buildの値がBuild.VERSION_CODES.Q以上の場合.
                    String str = System.currentTimeMillis() + ".jpg";
                    // パラメータを設定
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, str);
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // Keeps the item hidden until IS_PENDING is cleared after the writes.
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
                    // 指定したUriのある領域のContentResolver.
                    ContentResolver resolver = omamoriCreateFragment.getActivity().getApplicationContext().getContentResolver();
                    Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    Uri item = resolver.insert(collection, contentValues);
                    try (OutputStream pfd = omamoriCreateFragment.getActivity().getContentResolver().openOutputStream(item)) {
                        omamoriCreateFragment.worker.setDrawingCacheEnabled(true);
                        omamoriCreateFragment.bitmap = Bitmap.createBitmap(omamoriCreateFragment.worker.getDrawingCache(true));
                        omamoriCreateFragment.worker.setDrawingCacheEnabled(false);
                        // The background is cleared only after capture, as in mode 1.
                        omamoriCreateFragment.worker.setBackgroundColor(0);
                        omamoriCreateFragment.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, pfd);

                        //DB登録
                        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date date = new Date();
                        String fileName = df.format(date) + ".jpg";

                        // The second compress writes the private copy that the history row names;
                        // the MediaStore item uses the millisecond name instead.
                        FileOutputStream fileOutputStream = omamoriCreateFragment.getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
                        omamoriCreateFragment.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                        omamoriCreateFragment.cardStore.insertHistory(omamoriCreateFragment.myojiKanji, omamoriCreateFragment.omamoriId, omamoriCreateFragment.productId, fileName, date.getTime() / 1000L);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Publishes the item even when an IOException was caught above.
                    contentValues.clear();
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                    resolver.update(item, contentValues, null, null);
                } else { // Build.VERSION_CODES.Q未満の場合.
                    File filedir = new File(Environment.getExternalStorageDirectory().getPath() + "/myojiOmamori/");
                    if (!filedir.exists()) {
                        filedir.mkdir();
                    }
                    String fileName = filedir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                    File file = new File(fileName);
                    // Picks a free millisecond-based name for the external file, as in mode 1.
                    while (file.exists()) {
                        fileName = filedir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                        file = new File(fileName);
                    }
                    try {
                        omamoriCreateFragment.worker.setDrawingCacheEnabled(true);
                        omamoriCreateFragment.bitmap = Bitmap.createBitmap(omamoriCreateFragment.worker.getDrawingCache(true));
                        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date date = new Date();
                        String fileName2 = df.format(date) + ".jpg";
                        FileOutputStream fileOutputStream = omamoriCreateFragment.getActivity().openFileOutput(fileName2, Context.MODE_PRIVATE);
                        omamoriCreateFragment.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                        // DB登録
                        omamoriCreateFragment.cardStore.insertHistory(omamoriCreateFragment.myojiKanji, omamoriCreateFragment.omamoriId, omamoriCreateFragment.productId, fileName2, date.getTime() / 1000L);

                        omamoriCreateFragment.worker.setDrawingCacheEnabled(false);
                        omamoriCreateFragment.worker.setBackgroundColor(0);
                        // The external file is written after the history row is inserted.
                        FileOutputStream stream = new FileOutputStream(fileName);
                        omamoriCreateFragment.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                        stream.flush();
                        stream.close();
                        String[] files = new String[]{fileName};
                        String[] mimeTypes = new String[]{"image/jpeg"};
                        // pendingTask is the scan completion callback for this mode.
                        MediaScannerConnection.scanFile(omamoriCreateFragment.getActivity().getApplicationContext(), files, mimeTypes, omamoriCreateFragment.pendingTask);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Unlike mode 1, no completion flag is set on the fragment after the dialog
                // closes.
                if (omamoriCreateFragment.progressDialog != null && omamoriCreateFragment.progressDialog.isShowing()) {
                    omamoriCreateFragment.progressDialog.dismiss();
                }

                return;
            }
            case 4:{
                // Mode 4 uses the same save flow for BushoFragment; see saveImage.
                this.saveImage(result);
                // saveImage always finishes by setting started on the fragment.
                return;
            }
            case 5:{
                Void params1 = (Void)result;
                // Reads the marquee fields that doInBackground stored on the activity; result is
                // always null for this mode.
                VillageDetailActivity villageDetailActivity = (VillageDetailActivity)this.host;

                try {
                    FrameLayout messageFrame = (FrameLayout)villageDetailActivity.findViewById(R.id.village_detail_text_frayout);
                    TextViewMarquee marquee = (TextViewMarquee)villageDetailActivity.findViewById(R.id.textMessage);
                    String message = villageDetailActivity.marqueeMessage;
                    // The strip is shown only for a non-empty message. A null or empty message, as
                    // after a failed fetch, hides the frame and the text with GONE so they take no
                    // space.
                    if (message != null && message.length() != 0) {
                        messageFrame.setVisibility(View.VISIBLE);
                        // Single-line text with marquee ellipsizing scrolls when too long; being
                        // focusable in touch mode lets the view take focus, which the marquee
                        // needs in order to run.
                        marquee.setFocusableInTouchMode(true);
                        marquee.setSingleLine();
                        marquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        marquee.setVisibility(View.VISIBLE);
                        marquee.setText(villageDetailActivity.marqueeMessage);
                        // White at alpha 170 of 255, about two-thirds opaque.
                        marquee.setBackgroundColor(Color.argb(170, 255, 255, 255));
                        marquee.setClickable(true);
                        // Taps go to the activity's marqueeClickListener.
                        marquee.setOnClickListener(villageDetailActivity.marqueeClickListener);
                    } else {
                        messageFrame.setVisibility(View.GONE);
                        marquee.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }

                // Any exception, such as a missing view, is swallowed and the views stay as they
                // were.
                return;
            }
            default:{
                String cmnAdsUrlNext = (String) result;
                WebView webView = ((a2.i_2) host).f;
                // Nothing is loaded when the WebView read from the host is null, or when the
                // background step produced no string.
                if (webView == null || cmnAdsUrlNext == null) return;
                webView.loadUrl(cmnAdsUrlNext);
                return;
            }
        }
    }
    /**
     * Mode 4's handler, run on the UI thread after the three-second wait. It follows the mode 3
     * save flow using BushoFragment's helper view, frame bitmap, repository and tasks callback,
     * then sets started.
     */
    private void saveImage(Object result) {
        Void voidRes = (Void) result;
        // The host's target must be a BushoFragment whose view already exists; the helper and
        // motto views are made visible before capture.
        BushoFragment koyoamiImageFragment = (BushoFragment) ((FragmentHolder) this.host).target;
        koyoamiImageFragment.helper.setVisibility(android.widget.LinearLayout.VISIBLE);

        TextView test = koyoamiImageFragment.getView().findViewById(R.id.motto);
        test.setVisibility(android.widget.LinearLayout.VISIBLE);

        // Mediaが使用可能か.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                System.currentTimeMillis();

                try {
                    koyoamiImageFragment.helper.setDrawingCacheEnabled(true);
                    // The bitmap is taken while caching is on; caching goes off only after the
                    // history row is written.
                    koyoamiImageFragment.frame = Bitmap.createBitmap(koyoamiImageFragment.helper.getDrawingCache(true));
                    DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date date = new Date();
                    // The 14-digit per-second name means two saves within one second overwrite the
                    // same private file.
                    String fileName = df.format(date) + ".jpg";
                    FileOutputStream fileOutputStream = koyoamiImageFragment.getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
                    koyoamiImageFragment.frame.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                    // DB登録
                    koyoamiImageFragment.repository.insertHistory(koyoamiImageFragment.myojiKanji, koyoamiImageFragment.omamoriId, koyoamiImageFragment.productId, fileName, date.getTime() / 1000L);

                    koyoamiImageFragment.helper.setDrawingCacheEnabled(false);
                    // The private copy and history row above are kept even though this toast
                    // reports that nothing was saved.
                    Toast.makeText(koyoamiImageFragment.getActivity(), "外部ストレージが利用できないため、保存できませんでした。", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (Build.VERSION.SDK_INT >= 29) {
            // Buildの値がBuild.VERSION_CODES.Q以上の場合.
            String str = System.currentTimeMillis() + ".jpg";
            // パラメータを設定
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, str);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Hidden until IS_PENDING is reset to 0 after the writes below.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
            // 指定したUriのある領域のContentResolver.
            ContentResolver resolver = koyoamiImageFragment.getActivity().getApplicationContext().getContentResolver();
            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            Uri item = resolver.insert(collection, contentValues);
            try (OutputStream pfd = koyoamiImageFragment.getActivity().getContentResolver().openOutputStream(item)) {
                koyoamiImageFragment.helper.setDrawingCacheEnabled(true);
                koyoamiImageFragment.frame = Bitmap.createBitmap(koyoamiImageFragment.helper.getDrawingCache(true));
                koyoamiImageFragment.helper.setDrawingCacheEnabled(false);
                // Clears the background to transparent only after the bitmap was taken, so the
                // saved image is unaffected.
                koyoamiImageFragment.helper.setBackgroundColor(0);
                koyoamiImageFragment.frame.compress(Bitmap.CompressFormat.JPEG, 80, pfd);

                //DB登録
                DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = new Date();
                String fileName = df.format(date) + ".jpg";

                // The private copy, named by the 14-digit time, is the file the history row refers
                // to; the MediaStore item keeps its millisecond display name.
                FileOutputStream fileOutputStream = koyoamiImageFragment.getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
                koyoamiImageFragment.frame.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                koyoamiImageFragment.repository.insertHistory(koyoamiImageFragment.myojiKanji, koyoamiImageFragment.omamoriId, koyoamiImageFragment.productId, fileName, date.getTime() / 1000L);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Publishes the item even when an IOException was caught above, so it may hold an
            // incomplete image.
            contentValues.clear();
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(item, contentValues, null, null);
        } else { // Build.VERSION_CODES.Q未満の場合.
            File filedir = new File(Environment.getExternalStorageDirectory().getPath() + "/myojiOmamori/");
            // mkdir creates only the last level, and its result is not checked; a failure surfaces
            // as a logged exception when the stream opens.
            if (!filedir.exists()) {
                filedir.mkdir();
            }
            String fileName = filedir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
            File file = new File(fileName);
            // Loops until a millisecond-based name that no existing file uses is found.
            while (file.exists()) {
                fileName = filedir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                file = new File(fileName);
            }
            try {
                koyoamiImageFragment.helper.setDrawingCacheEnabled(true);
                koyoamiImageFragment.frame = Bitmap.createBitmap(koyoamiImageFragment.helper.getDrawingCache(true));
                DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = new Date();
                String fileName2 = df.format(date) + ".jpg";
                // The private copy uses its own 14-digit name, separate from the external file
                // path.
                FileOutputStream fileOutputStream = koyoamiImageFragment.getActivity().openFileOutput(fileName2, Context.MODE_PRIVATE);
                koyoamiImageFragment.frame.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                // DB登録
                koyoamiImageFragment.repository.insertHistory(koyoamiImageFragment.myojiKanji, koyoamiImageFragment.omamoriId, koyoamiImageFragment.productId, fileName2, date.getTime() / 1000L);

                koyoamiImageFragment.helper.setDrawingCacheEnabled(false);
                koyoamiImageFragment.helper.setBackgroundColor(0);
                // The external file is written after the history row, so the row survives a
                // failure here.
                FileOutputStream stream = new FileOutputStream(fileName);
                koyoamiImageFragment.frame.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                stream.flush();
                stream.close();
                String[] files = new String[]{fileName};
                String[] mimeTypes = new String[]{"image/jpeg"};
                // The fragment's tasks object receives the media scanner's completion callback.
                MediaScannerConnection.scanFile(koyoamiImageFragment.getActivity().getApplicationContext(), files, mimeTypes, koyoamiImageFragment.tasks);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Dismisses the dialog on every path, including after caught failures.
        if (koyoamiImageFragment.progressDialog != null && koyoamiImageFragment.progressDialog.isShowing()) {
            koyoamiImageFragment.progressDialog.dismiss();
        }
        // started is set at the end of every path, whether or not the save succeeded.
        koyoamiImageFragment.started = true;
    }
}
