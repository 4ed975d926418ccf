/*
 * Runs one of four pieces of top-screen background work, chosen by the mode given to the
 * constructor. Mode 0 zips and password-encrypts the local user database, then posts it with
 * profile fields as a multipart upload. Modes 1 and 2 download a plain-text document, and any
 * other mode fetches an HTML notice page. onPreExecute, doInBackground and onPostExecute each
 * switch on the same mode, so a mode needs matching cases in all three. Results reach
 * onPostExecute in one of two ways: as the String returned from doInBackground in modes 1 and 2,
 * or through activity fields written by the notice branch, which onPostExecute reads to fill two
 * marquee banners.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cz.msebera.android.httpclient.Consts;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.AbstractCollection;

import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.TextViewMarquee;
import net.obdefen.myojiFalconry.TopActivity;

import app.util.GoldUtil;
import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;

/** Background work of the top screen, chosen by mode: backup upload, terms, privacy policy and notice loading. */
public final class SyncTask extends AsyncTask<Object, Void, Object> {

    /**
     * Every background branch reads this activity's resources, and the branches also use its
     * preferences, databases, fields or views; onPostExecute shows dialogs and views on it.
     */
    public final TopActivity activity;

    /**
     * Any value other than 0, 1 or 2 falls to the default notice branch, so no mode value is
     * rejected.
     */
    public final int mode;

    public SyncTask(TopActivity act, int buttonMode) {
        super();
        mode = buttonMode;
        activity = act;
    }


    /**
     * Runs on AsyncTask's worker thread, and the values argument is ignored. It returns a String
     * in modes 1 and 2 and null in mode 0 and the notice branch, whose output goes into activity
     * fields instead.
     */
    @Override
    public final Object doInBackground(Object... values) {
        TopActivity a = activity;
        switch (mode) {
            case 0: {
                // A user id of 0 skips the whole upload, and the branch returns null without
                // sending anything.
                int userId = a.fetchUserId();
                if (userId != 0) {
                    SharedPreferences pref = a.getSharedPreferences(a.getText(R.string.names).toString(), Context.MODE_PRIVATE);
                    // Each text field falls back to an empty string and each numeric one to "0",
                    // so every multipart part below is present even when the preference was never
                    // saved.
                    String uuid = (pref.getString("uuid", "").length() != 0 ? pref.getString("uuid", "") : "");
                    String nickname = (pref.getString("nickname", "").length() != 0 ? pref.getString("nickname", "") : "");
                    String myoji = (pref.getString("myoji", "").length() != 0 ? pref.getString("myoji", "") : "");
                    String spouseName = (a.gameDb.getDefaultValue("spouseName") != null ? a.gameDb.getDefaultValue("spouseName") : "");
                    // Points are sent as decimal text; a balance of 0 gives the same "0" as the
                    // fallback.
                    String inePoints = (GoldUtil.getPoints(a) != 0 ? Long.toString(GoldUtil.getPoints(a)) : "0");
                    String officeRank = (pref.getInt("officeRank", 0) != 0 ? Integer.toString(pref.getInt("officeRank", 0)) : "0");

                    try {
                        // The two string resources and the fixed path are concatenated with
                        // nothing inserted between them.
                        String strUrl = a.getText(R.string.pureWebUrl).toString() + a.getText(R.string.myojiFalconryWeb).toString() + "/myojiFalconryWeb/backup.htm";

                        HttpClient httpclient = HttpClients.createDefault();
                        HttpPost httppost = new HttpPost(strUrl);
                        httppost.setHeader("ClientName", "myojiAndroid"); // ヘッダをセット

                        ContentType contentType = ContentType.create("text/plain", Consts.UTF_8); // ContentType を生成
                        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                        // Browser-compatible mode with an explicit UTF-8 charset makes non-ASCII
                        // text in the profile parts go out as UTF-8.
                        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                        builder.setCharset(Charset.forName("UTF-8"));
                        builder.addTextBody("uuid", uuid, contentType);
                        builder.addTextBody("nickname", nickname, contentType);
                        builder.addTextBody("myoji", myoji, contentType);
                        builder.addTextBody("spouseName", spouseName, contentType);
                        builder.addTextBody("inePoints", inePoints, contentType);
                        builder.addTextBody("officeRank", officeRank, contentType);
                        builder.addTextBody("country", Integer.toString(pref.getInt("country", 0)), contentType);

                        // The archive is built from the file at the writable database's path.
                        String path = a.writeDb.getPath();
                        File file = new File(path);
                        FileInputStream fis = new FileInputStream(file);
                        byte[] compDb;

                        // If the stored uuid has fewer than 8 characters, substring throws, and
                        // the outer catch logs it so no upload happens. Example: uuid
                        // "abcdefgh-1234" with userId 42 gives the password "abcdefgh42".
                        String pwd = pref.getString("uuid", "").substring(0, 8) + userId;
                        // The whole zip is built in memory so it can be attached below as a
                        // byte-array part.
                        ByteArrayOutputStream bs = new ByteArrayOutputStream();
                        ZipOutputStream zipWriter = new ZipOutputStream(bs, pwd.toCharArray());
                        try {
                            // uuidの先頭8文字とユーザーIDをパスワードにして暗号化
                            // (標準のZIP暗号。パスワードはZIPストリーム作成時に渡している)
                            ZipParameters entryInfo = new ZipParameters();
                            entryInfo.setFileNameInZip("myojiFalconryUser.db");
                            entryInfo.setEncryptFiles(true);
                            entryInfo.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
                            zipWriter.putNextEntry(entryInfo);
                            zipWriter.write(TopActivity.readBytes(fis)); // ZIPストリームにDBのバイナリをコピーして、ZIP圧縮
                            zipWriter.close();
                            // The archive bytes are taken only after close(), which writes the
                            // zip trailer. Earlier bytes would not form a complete archive.
                            compDb = bs.toByteArray();

                        } catch (UnsupportedEncodingException uee) {
                            uee.printStackTrace();
                            throw new RuntimeException(uee);
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        } finally {
                            try {
                                // This repeated close also runs after a successful close, or when
                                // an exception skipped the first one, and any IOException it
                                // throws is ignored.
                                zipWriter.close();
                            } catch (IOException ioe) {
                            }
                        }

                        // The compressed database is added after the text parts as part userDb,
                        // with the file name archive.zip.
                        builder.addBinaryBody("userDb", compDb, ContentType.create("application/zip"), "archive.zip");
                        httppost.setEntity(builder.build());
                        // HTTP POST送信実行
                        HttpResponse response = httpclient.execute(httppost);

                        // Whatever the status, mode 0 returns null, and onPostExecute ignores the
                        // result for this mode.
                        int status = response.getStatusLine().getStatusCode();
                        if (status == 200) {
                            ByteArrayOutputStream resp = new ByteArrayOutputStream();
                            response.getEntity().writeTo(resp);
                            resp.toString();
                        }
                    } catch (Exception e) {
                        // Any failure, whether network, file, zip or a short uuid, is only logged,
                        // and the task still completes normally.
                        e.printStackTrace();
                    }
                }

                return null;
            }
            case 1: {
                // 利用規約を取得
                String result = null;
                try {
                    // Only a 200 response is read; any other code leaves result null, which
                    // onPostExecute turns into the retry notice.
                    HttpURLConnection connection = (HttpURLConnection) new URL(a.getText(R.string.url) + "www.publisher.example/android/myojiFalconry/terms.txt").openConnection();
                    if (connection.getResponseCode() == 200) {
                        InputStream inputStream = connection.getInputStream();
                        // InputStreamReader without a charset decodes with the platform default,
                        // which is UTF-8 on Android.
                        Reader reader = new InputStreamReader(inputStream);
                        StringBuilder sb = new StringBuilder();
                        char[] buffer = new char[1024];
                        // Reads 1024-char chunks until read returns -1 at end of stream, appending
                        // only the count actually read each time.
                        while (true) {
                            int read = reader.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            sb.append(buffer, 0, read);
                        }
                        result = sb.toString();
                        // Every &appName placeholder in the fetched text is replaced with a fixed
                        // app title before it is returned.
                        return result.replace("&appName", "戦国鷹狩");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 2: {
                // プライバシーポリシーを取得
                String result = null;
                try {
                    // Same fetch as mode 1, but it returns directly from inside the loop at end of
                    // stream and does no placeholder replacement.
                    HttpURLConnection connection = (HttpURLConnection) new URL(a.getText(R.string.url) + "www.publisher.example/privacy.txt").openConnection();
                    if (connection.getResponseCode() == 200) {
                        InputStream inputStream = connection.getInputStream();
                        Reader reader = new InputStreamReader(inputStream);
                        StringBuilder sb = new StringBuilder();
                        char[] buffer = new char[1024];
                        while (true) {
                            int read = reader.read(buffer);
                            if (read < 0) {
                                return sb.toString();
                            }
                            sb.append(buffer, 0, read);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only on a non-200 code or an exception, with result still null.
                return result;
            }
            default: {
                // お知らせのメッセージとURLを取得
                AbstractCollection<Element> entries;
                int size;
                try {
                    // Fetches the page with a POST, decodes the body as UTF-8 and collects every
                    // element of the parsed document in document order, nested ones included.
                    entries = Jsoup.parse(EntityUtils.toString(HttpClients.createDefault()
                            .execute(new HttpPost(a.getText(R.string.url) + "www.publisher.example/android/myojiFalconry.html"))
                            .getEntity(), "UTF-8")).getAllElements();
                    size = entries.size();
                } catch (Exception e) {
                    // A failed fetch or parse returns at once, so MainTask is not started and the
                    // activity fields keep whatever values they already held.
                    return null;
                }
                try {
                    if (size != 0) {
                        // Elements are matched by id, and each match overwrites its field, so when
                        // an id repeats the last one wins. These fields are written on the worker
                        // thread and read later by onPostExecute on the UI thread.
                        for (Element entry : entries) {
                            if (entry.id().equals("message")) {
                                // CRLF line endings are turned into LF in the two message texts;
                                // the two url texts are stored unchanged.
                                a.userName = entry.wholeText().replace("\r\n", "\n");
                            } else if (entry.id().equals("url")) {
                                a.userCode = entry.wholeText();
                            } else if (entry.id().equals("message2")) {
                                a.message = entry.wholeText().replace("\r\n", "\n");
                            } else if (entry.id().equals("url2")) {
                                a.url = entry.wholeText();
                            }
                        }
                    }
                    // MainTask starts on the thread pool only after a successful fetch, even when
                    // no element had a matching id; an exception while scanning or starting it is
                    // ignored.
                    new MainTask(a).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } catch (Exception e) {
                }
                return null;
            }
        }
    }

    /**
     * Runs on the UI thread before doInBackground. Only modes 1 and 2 show a progress dialog,
     * because case 1 falls through into case 2's code.
     */
    @Override
    public final void onPreExecute() {
        TopActivity a = activity;
        try {
            switch (mode) {
                case 1:
                    // 利用規約 表示用
                case 2:
                    // プライバシーポリシー 表示用
                    a.progressDialog = ProgressDialogFragment.newInstance("読み込み中。しばらくお待ち下さい…");
                    // Stored on the activity so onPostExecute can find and dismiss it.
                    a.progressDialog.showDelayed(a.getSupportFragmentManager(), "Tag");
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread with doInBackground's return value; mode 0 shows nothing.
     */
    @Override
    public final void onPostExecute(Object results) {
        TopActivity a = activity;
        switch (mode) {
            case 0:
                return;
            case 1: {
                // A null result means the fetch threw or answered with a non-200 code, and a retry
                // notice is then shown in place of the document.
                String text = (String) results;
                try {
                    ProgressDialogFragment progress = a.progressDialog;
                    // The field may still be null if onPreExecute's try failed before assigning
                    // it.
                    if (progress != null) {
                        progress.tryDismiss();
                    }
                    if (text != null) {
                        MessageDialog dialog = new MessageDialog(a);
                        dialog.title = "利用規約";
                        dialog.message = text;
                        dialog.widthPercent = 100;
                        dialog.scrollable = true;
                        dialog.show();
                    } else {
                        MessageDialog dialog = new MessageDialog(a);
                        dialog.title = "お知らせ";
                        dialog.message = "読み込みできませんでした。再度お試しください。";
                        dialog.widthPercent = 100;
                        dialog.scrollable = true;
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 2: {
                // Handled like mode 1; only the dialog title differs.
                String text = (String) results;
                try {
                    ProgressDialogFragment progress = a.progressDialog;
                    if (progress != null) {
                        progress.tryDismiss();
                    }
                    if (text != null) {
                        MessageDialog dialog = new MessageDialog(a);
                        dialog.title = "プライバシーポリシー";
                        dialog.message = text;
                        dialog.widthPercent = 100;
                        dialog.scrollable = true;
                        dialog.show();
                    } else {
                        MessageDialog dialog = new MessageDialog(a);
                        dialog.title = "お知らせ";
                        dialog.message = "読み込みできませんでした。再度お試しください。";
                        dialog.widthPercent = 100;
                        dialog.scrollable = true;
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                // A missing view or any other exception here is swallowed, leaving the banners as
                // they were.
                try {
                    // Banner one shows userName and banner two shows message, both set by the
                    // notice branch; the two url fields are not read here.
                    FrameLayout flt1 = a.findViewById(R.id.layout11);
                    TextViewMarquee fltv1 = a.findViewById(R.id.marqueetext);
                    // Null or empty text hides both the frame and its text view.
                    if ((a.userName == null || a.userName.length() == 0)) {
                        // メッセージがない場合表示しない
                        flt1.setVisibility(View.GONE);
                        fltv1.setVisibility(View.GONE);
                    } else {
                        flt1.setVisibility(View.VISIBLE);
                        // Single line, marquee ellipsizing and touch-mode focus together let long
                        // text scroll sideways instead of being cut off; a TextView marquee moves
                        // only while the view is focused or selected.
                        fltv1.setFocusableInTouchMode(true);
                        fltv1.setSingleLine();
                        fltv1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        fltv1.setVisibility(View.VISIBLE);
                        fltv1.setText(a.userName);
                        // An alpha of 170 out of 255 makes the white background about two-thirds
                        // opaque.
                        fltv1.setBackgroundColor(Color.argb(170, 255, 255, 255));
                        fltv1.setClickable(true);
                        // Taps on the first banner go to the activity's menuClickListener, and
                        // taps on the second go to secondClickListener.
                        fltv1.setOnClickListener(a.menuClickListener);
                    }

                    FrameLayout flt2 = a.findViewById(R.id.layout12);
                    TextViewMarquee fltv2 = a.findViewById(R.id.marqueetext2);
                    if ((a.message == null || a.message.length() == 0)) {
                        // メッセージがない場合表示しない
                        flt2.setVisibility(View.GONE);
                        fltv2.setVisibility(View.GONE);
                    } else {
                        flt2.setVisibility(View.VISIBLE);
                        fltv2.setFocusableInTouchMode(true);
                        fltv2.setSingleLine();
                        fltv2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        fltv2.setVisibility(View.VISIBLE);
                        fltv2.setText(a.message);
                        fltv2.setBackgroundColor(Color.argb(170, 255, 255, 255));
                        fltv2.setClickable(true);
                        fltv2.setOnClickListener(a.secondClickListener);
                    }

                } catch (Exception e) {
                }

                return;
        }
    }

}
