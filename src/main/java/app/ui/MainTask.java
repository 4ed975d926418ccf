/*
 * Runs one of three network jobs off the main thread, selected by mode, and reports the outcome to
 * the TopActivity in onPostExecute. Mode 0 asks the server whether additional game data is needed,
 * with a progress dialog shown in onPreExecute and dismissed in onPostExecute. Mode 1 fetches an
 * HTML popup description and may display it. Any other mode zips the local write database with a
 * password, uploads it with profile fields as a backup, and shows the returned text as the restore
 * password. doInBackground only stores a response body in result, the sole state passed to
 * onPostExecute; failures leave result unchanged, which leads to a failure dialog or to no popup.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import app.util.GoldUtil;
import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import cz.msebera.android.httpclient.Consts;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.AbstractCollection;
import java.util.Iterator;

import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.TopActivity;

import org.json.JSONObject;

public final class MainTask extends AsyncTask<Void, Integer, Void> {
    public final int mode;
    public final TopActivity activity;
    /**
     * Response body from doInBackground. The two-argument constructor starts it as an empty string
     * and the one-argument constructor leaves it null; mode 0 and the backup both treat either
     * value as failure.
     */
    public String result;

    public MainTask(TopActivity activity_) {
        // The one-argument constructor always selects mode 1, the popup fetch.
        this.mode = 1;
        this.activity = activity_;
    }

    public MainTask(TopActivity activity_, int mode) {
        this.mode = mode;
        this.activity = activity_;
        this.result = "";
    }

    @Override
    public final Void doInBackground(Void[] params) {
        // Every mode other than 0 and 1 falls to default and performs the backup upload;
        // onPostExecute mirrors this by handling 0 and 1 explicitly and running the backup dialog
        // code after its switch.
        switch (mode) {
            default: {
                TopActivity ctx = this.activity;
                int userId = ctx.fetchUserId();
                // A user id of 0 skips the upload entirely, so result keeps its initial value and
                // the backup failure dialog is shown.
                if (userId != 0) {
                    SharedPreferences sharedPrefs = ctx.getSharedPreferences(ctx.getText(R.string.app_name).toString(), 0);

                    // Each profile field falls back to an empty string, so the form carries every
                    // field even when a preference was never stored.
                    String userUuid = sharedPrefs.getString("uuid", "").length() != 0 ? sharedPrefs.getString("uuid", "") : "";
                    String myojiKanji = sharedPrefs.getString("myoji", "").length() != 0 ? sharedPrefs.getString("myoji", "") : "";
                    String userSpouseName = ctx.gameDb.getDefaultValue("spouseName") != null ? ctx.gameDb.getDefaultValue("spouseName") : "";
                    if (sharedPrefs.getInt("country", 0) != 0) {
                        sharedPrefs.getInt("country", 0);
                    }
                    String userNickname = sharedPrefs.getString("nickname", "").length() != 0 ? sharedPrefs.getString("nickname", "") : "";
                    // Points are sent as decimal text, with "0" when the balance is zero.
                    String userInePoints = GoldUtil.getPoints(ctx) != 0L ? Long.toString(GoldUtil.getPoints(ctx)) : "0";
                    try {
                        String backupUrl = ctx.getText(R.string.url_scheme).toString() + ctx.getText(R.string.web_host_info).toString() + "/myojiFalconryWeb/backup.htm";
                        HttpClient httpClient = HttpClients.createDefault();
                        HttpPost httpPost = new HttpPost(backupUrl);
                        // The same ClientName header is sent by the mode 0 request.
                        httpPost.setHeader("ClientName", "myojiAndroid");
                        ContentType utfText = ContentType.create(ContentType.TEXT_PLAIN.getMimeType(), Consts.UTF_8);
                        MultipartEntityBuilder mbuilder = MultipartEntityBuilder.create();
                        // Browser-compatible mode with a UTF-8 charset keeps non-ASCII names, such
                        // as kanji surnames, as UTF-8 text in the form parts.
                        mbuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                        mbuilder.setCharset(Charset.forName("UTF-8"));
                        mbuilder.addTextBody("uuid", userUuid, utfText);
                        mbuilder.addTextBody("nickname", userNickname, utfText);
                        mbuilder.addTextBody("myoji", myojiKanji, utfText);
                        mbuilder.addTextBody("spouseName", userSpouseName, utfText);
                        mbuilder.addTextBody("inePoints", userInePoints, utfText);
                        // Rank and country are sent as integers and default to 0 when they were
                        // never stored.
                        mbuilder.addTextBody("officeRank", Integer.toString(sharedPrefs.getInt("officeRank", 0)), utfText);
                        mbuilder.addTextBody("country", Integer.toString(sharedPrefs.getInt("country", 0)), utfText);
                        // The file to back up is taken from the path of the writable database
                        // handle held by the activity.
                        String dbName = ctx.writeDb.getPath();
                        File db = new File(dbName);
                        FileInputStream fileInputStream = new FileInputStream(db);
                        // Throws StringIndexOutOfBoundsException when the stored uuid is shorter
                        // than 8 characters; the outer catch logs it, nothing is uploaded and
                        // result stays empty, which gives the failure dialog.
                        String userHash = sharedPrefs.getString("uuid", "").substring(0, 8);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The zip password is the first 8 uuid characters followed by the
                        // decimal user id. For example, uuid "abcd1234…" with id 57 gives
                        // "abcd123457". The writer is given it when it is created.
                        ZipOutputStream zos = new ZipOutputStream(baos, (userHash + userId).toCharArray());
                        byte[] archiveBytes;
                        // The archive is encrypted with a password derived from the uuid and user id
                        try {
                            // The entry uses standard zip encryption with that password.
                            String zipName = "myojiFalconryUser.db";
                            ZipParameters zipEntryInfo = new ZipParameters();
                            zipEntryInfo.setFileNameInZip(zipName);
                            zipEntryInfo.setEncryptFiles(true);
                            zipEntryInfo.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
                            zos.putNextEntry(zipEntryInfo);
                            // The whole database is read into memory and written as the single
                            // entry, and the finished archive is also held in memory by baos.
                            zos.write(TopActivity.readBytes(fileInputStream));
                            zos.closeEntry();
                            // The writer is closed before the bytes are taken: close writes the
                            // central directory, without which the upload is not a readable zip.
                            zos.close();
                            archiveBytes = baos.toByteArray();
                        } catch (UnsupportedEncodingException e) {
                            // IO failures are rethrown unchecked and then logged by the outer
                            // catch, so nothing is uploaded and result stays unchanged.
                            e.printStackTrace();
                            RuntimeException e_ = new RuntimeException(e);
                            throw e_;
                        } catch (IOException e) {
                            e.printStackTrace();
                            RuntimeException e_ = new RuntimeException(e);
                            throw e_;
                        } finally {
                            // Closing in finally covers the failure paths, where the explicit
                            // close above was not reached.
                            try {
                                zos.close();
                            } catch (IOException ignored) {

                            }
                        }
                        // The zip is posted as the userDb part, named archive.zip, next to the
                        // text fields.
                        mbuilder.addBinaryBody("userDb", archiveBytes, ContentType.create("application/zip"), "archive.zip");
                        httpPost.setEntity(mbuilder.build());
                        HttpResponse resp = httpClient.execute(httpPost);
                        int statusCode = resp.getStatusLine().getStatusCode();
                        // Only a 200 response replaces result, decoded by
                        // ByteArrayOutputStream.toString with the platform default charset; any
                        // other code keeps the initial value.
                        if (statusCode == 200) {
                            baos = new ByteArrayOutputStream();
                            resp.getEntity().writeTo(baos);
                            this.result = baos.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return null;
            }

            case 1: {
                try {
                    // The popup page URL is the url string resource followed by a fixed path; a
                    // non-200 status or any exception leaves result untouched.
                    String url2 = this.activity.getText(R.string.url) + "popup.example/popup/myojiFalconryAndroid.html";
                    HttpGet httpget2 = new HttpGet(url2);
                    HttpClient httpClient = HttpClients.createDefault();
                    HttpResponse httpResponse = httpClient.execute(httpget2);
                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    if (statusCode == 200) {
                        result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    }
                } catch (Exception ignored) {
                }

                return null;
            }


            case 0: {
                TopActivity top = this.activity;
                SharedPreferences sharedPrefs2 = top.getSharedPreferences(top.getText(R.string.app_name).toString(), 0);
                SharedPreferences.Editor editor = sharedPrefs2.edit();
                try {
                    // Device-check URL: scheme resource, web host resource, a fixed folder, then
                    // the url_device resource.
                    String url = top.getText(R.string.url_scheme).toString() + top.getText(R.string.myojiFalconryWeb).toString() + "/myojiFalconryWeb/" + top.getText(R.string.url_device).toString();
                    try {
                        HttpGet httpget = new HttpGet(url);
                        httpget.setHeader("ClientName", "myojiAndroid");
                        BasicHttpParams httpParams = new BasicHttpParams();
                        int timeoutConnection = 50000;
                        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
                        int timeoutSocket = 50000;
                        HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
                        HttpClient httpClient = HttpClients.createDefault();
                        HttpResponse resp = httpClient.execute(httpget);
                        int code = resp.getStatusLine().getStatusCode();
                        // A non-200 status is turned into an exception so it takes the same logged
                        // path as network errors, leaving result as it was.
                        if (code != 200) {
                            throw new Exception("");
                        }
                        String upStr = EntityUtils.toString(resp.getEntity(), "UTF-8");
                        this.result = upStr;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception ignored) {
                }

                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Void result) {
        TopActivity activity = this.activity;
        switch (mode) {
            case 0: {
                try {
                    // Dismisses the progress dialog stored by onPreExecute; the null check covers
                    // the case where none was stored.
                    ProgressDialogFragment progressDialogFragment = activity.progressDialog;
                    if (progressDialogFragment != null) {
                        progressDialogFragment.tryDismiss();
                    }
                    activity.getSharedPreferences(activity.getText(R.string.app_name).toString(), 0);
                    String response = this.result;
                    // Cheap checks run before JSON parsing: a null or empty body, the literal
                    // "fail", or text without gameDbId all go straight to the failure dialog.
                    if (response != null && response.length() != 0 && !this.result.equals("fail") && this.result.contains("gameDbId")) {
                        // A missing gameDbId, fileSize or fileName key throws JSONException, which
                        // the catch below turns into the same failure dialog.
                        JSONObject json = new JSONObject(this.result);
                        int deviceGameDbId = json.getInt("gameDbId");
                        long fileSize = json.getLong("fileSize");
                        Bundle bundle = new Bundle();
                        String fileName = json.getString("fileName");
                        bundle.putString("fileName", fileName);
                        bundle.putInt("gameDbId", deviceGameDbId);
                        MessageDialog dialog = new MessageDialog(activity);
                        dialog.title = "お知らせ";
                        // Size is shown in megabytes to one decimal: fileSize 5242880 gives
                        // 5242880 / 1024 / 1024 = 5.0, displayed as (5.0MB).
                        dialog.message = "追加データのダウンロードが必要です。今ダウンロードしますか？\n(" + String.format("%.1f", Double.valueOf((double)fileSize / 1024.0 / 1024.0)) + "MB)\nWi-Fiでのダウンロードをおすすめしま" + "す。";
                        dialog.callbackType = 106;
                        // The bundle carries fileName and gameDbId to whatever handles callback
                        // type 106.
                        dialog.setBundle(bundle);
                        dialog.positiveText = "OK";
                        dialog.negativeText = "キャンセル";
                        dialog.show();
                    } else {
                        MessageDialog dialog = new MessageDialog(activity);
                        dialog.title = "お知らせ";
                        dialog.message = "追加データの取得ができませんでした。";
                        dialog.callbackType = 100;
                        dialog.positiveText = "OK";
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageDialog dialog = new MessageDialog(activity);
                    dialog.title = "お知らせ";
                    dialog.message = "追加データの取得ができませんでした。";
                    dialog.callbackType = 100;
                    dialog.positiveText = "OK";
                    dialog.show();
                }

                return;
            }

            case 1: {
                SharedPreferences prefs = activity.getSharedPreferences(activity.getText(R.string.app_name).toString(), 0);
                boolean showPopup = false;
                try {
                    // Every element of the parsed document is scanned and matched by its id
                    // attribute, and the element's text becomes the value.
                    AbstractCollection configList = Jsoup.parse(this.result).getAllElements();
                    if (configList.size() != 0) {
                        Iterator iterator = configList.iterator();
                        while (iterator.hasNext()) {
                            Element entry = (Element) iterator.next();
                            if (entry.id().equals("popupId")) {
                                // The popup id is kept on the activity as token and compared with
                                // the last id stored in preferences.
                                activity.token = entry.wholeText();
                                // A popup is shown only once per popup id
                                if (!prefs.getString("lastPopupId", "").equals(activity.token)) {
                                    showPopup = true;
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("lastPopupId", activity.token);
                                    // commit writes synchronously, so the id is recorded as soon
                                    // as the popup is chosen, before it is actually displayed.
                                    editor.commit();
                                }
                            } else if (entry.id().equals("popupImageUrl")) {
                                // Element order does not matter: the image and link URLs are only
                                // read after the loop ends, so they may appear before or after
                                // popupId.
                                activity.hash = entry.wholeText();
                            } else if (entry.id().equals("popupLinkUrl")) {
                                activity.label = entry.wholeText();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (showPopup) {
                    try {
                        FrameLayout view = (FrameLayout) activity.findViewById(R.id.popup_content);
                        // The modal layout is inflated without a parent and then added to the
                        // popup_content frame.
                        FrameLayout popupLayout = (FrameLayout) ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.modal_content, null);
                        view.addView(popupLayout);
                        ImageButton imageButton = (ImageButton) popupLayout.findViewById(R.id.image_window);
                        // GameAsyncTask receives the popup image URL held in activity.hash and the
                        // image button; the thread pool executor keeps it from waiting behind
                        // tasks on the default serial executor.
                        GameAsyncTask iconTask = new GameAsyncTask(activity.hash, imageButton);
                        iconTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        // Fades the popup in from transparent to opaque over 300 ms.
                        Animation fade = new AlphaAnimation(0f, 1f);
                        fade.setDuration(300L);
                        popupLayout.startAnimation(fade);
                        view.invalidate();
                        ((ImageButton) popupLayout.findViewById(R.id.close_modal)).setOnClickListener(new MultiClickListener(view, popupLayout));
                        // The image button gets ClickHandler with this task and code 19, while the
                        // close button's listener is given both the container and the popup
                        // layout.
                        imageButton.setOnClickListener(new ClickHandler(this, 19));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return;
            }
        }

        // Reached only in backup mode: a non-empty response that is not "fail" is treated as the
        // restore password.
        String string = this.result;
        if (string != null && string.length() != 0 && !this.result.equals("fail")) {
            MessageDialog dialog = new MessageDialog(activity);
            dialog.title = "バックアップ";
            StringBuilder message = new StringBuilder();
            message.append("バックアップが完了しました。他の機種などにデータを引き継ぐには次のパスワードが必要になります。メモなどに記録し、忘れないようにしてください。なお、パスワードはクリップボードにコピーされています。");
            message.append("\n");
            message.append("パスワード：");
            message.append(this.result);
            dialog.message = message.toString();
            dialog.callbackType = 102;
            dialog.positiveText = "OK";
            dialog.show();
            // The password is also copied through the legacy text ClipboardManager obtained from
            // the clipboard system service.
            ClipboardManager clipMan = (ClipboardManager) activity.getSystemService("clipboard");
            clipMan.setText(this.result);
        } else {
            MessageDialog dialog = new MessageDialog(activity);
            dialog.title = "お知らせ";
            dialog.message = "バックアップが出来ませんでした。電波の良い所でお試しください。";
            dialog.callbackType = 100;
            dialog.positiveText = "OK";
            dialog.show();
        }
    }

    @Override
    public final void onPreExecute() {
        // Only mode 0 shows a progress dialog; it is stored on the activity so onPostExecute can
        // dismiss it.
        switch (mode) {
            case 0: {
                ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance("ゲームデータチェック中。しばらくお待ち下さい…");
                this.activity.progressDialog = progressDialogFragment;
                this.activity.progressDialog.showDelayed(this.activity.getSupportFragmentManager(), "Tag");
            }
        }
    }
}
