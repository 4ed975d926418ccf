/*
 * Loads a plain-text policy document over HTTP in the background and shows it in a MessageDialog.
 * The AsyncTask runs onPreExecute on the UI thread to show a progress dialog stored in
 * activity.progressDialog, doInBackground to fetch the text, and onPostExecute to dismiss that
 * dialog and show either the document or a retry notice. Action 0 fetches the terms of use and
 * replaces &appName with the app title, while any other action fetches the privacy policy. A null
 * result stands for every failure, whether a non-200 status or an exception.
 */
package app.ui;

import android.os.AsyncTask;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;
import net.obdefen.myojiFalconry.AboutActivity;
import net.obdefen.myojiFalconry.R;

/**
 * Raw AsyncTask: parameters and result are untyped Objects, so onPostExecute casts the result back
 * to String.
 */
public final class PolicyLoadTask extends AsyncTask {
    /**
     * 0 selects the terms document; every other value selects the privacy policy.
     */
    public final int action;
    public final AboutActivity activity;

    public PolicyLoadTask(AboutActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
        switch (this.action) {
            case 0:
                try {
                    // Kept on the activity instead of in this task so that onPostExecute can find
                    // and dismiss it.
                    activity.progressDialog = ProgressDialogFragment.newInstance("読み込み中。しばらくお待ち下さい…");
                    activity.progressDialog.showDelayed(activity.getSupportFragmentManager(), "Tag");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    activity.progressDialog = ProgressDialogFragment.newInstance("読み込み中。しばらくお待ち下さい…");
                    activity.progressDialog.showDelayed(activity.getSupportFragmentManager(), "Tag");
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.action) {
            case 0: {
                // The base from R.string.url is joined directly to the host and path, so that
                // resource must supply the scheme part of the URL.
                String urlStr = activity.getText(R.string.url).toString() + "www.studio.example/android/myojiFalconry/terms.txt";
                // Stays null unless a 200 response is fully read; onPostExecute treats null as a
                // failed load.
                String document = null;

                try {
                    HttpURLConnection conn = (HttpURLConnection) (new URL(urlStr)).openConnection();
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        // InputStreamReader without a charset argument decodes with the platform
                        // default.
                        Reader reader = new InputStreamReader(is);
                        StringBuilder builder = new StringBuilder();
                        char[] buffer = new char[1024];

                        int numRead;
                        // Reads up to 1024 characters at a time until read returns -1 at end of
                        // stream.
                        while ((numRead = reader.read(buffer)) >= 0) {
                            builder.append(buffer, 0, numRead);
                        }

                        document = builder.toString();
                        // Only the terms text gets this substitution; the privacy branch returns
                        // the body unchanged.
                        document = document.replace("&appName", "戦国鷹狩");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return document;
            }
            default: {
                String urlStr = activity.getText(R.string.url).toString() + "www.studio.example/privacy.txt";
                String document = null;

                try {
                    HttpURLConnection conn = (HttpURLConnection) (new URL(urlStr)).openConnection();
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        Reader reader = new InputStreamReader(is);
                        StringBuilder builder = new StringBuilder();
                        char[] buffer = new char[1024];

                        int numRead;
                        while ((numRead = reader.read(buffer)) >= 0) {
                            builder.append(buffer, 0, numRead);
                        }

                        document = builder.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return document;
            }
        }
    }

    @Override
    public final void onPostExecute(Object resultObj) {
        // doInBackground returns only a String or null, so this cast matches every result.
        String result = (String) resultObj;
        switch (this.action) {
            case 0:
                try {
                    // The null check covers a dialog that was never assigned in onPreExecute.
                    if (activity.progressDialog != null) {
                        activity.progressDialog.tryDismiss();
                    }

                    if (result != null) {
                        MessageDialog termsMsg = new MessageDialog(activity);
                        termsMsg.title = "利用規約";
                        termsMsg.msg = result;
                        termsMsg.viewCounter = 100;
                        // The fetched text is shown with isHtml set, so markup in the document is
                        // interpreted when displayed.
                        termsMsg.isHtml = true;
                        termsMsg.show();
                    } else {
                        MessageDialog errMsg = new MessageDialog(activity);
                        errMsg.title = "お知らせ";
                        errMsg.msg = "読み込みできませんでした。再度お試しください。";
                        errMsg.viewCounter = 100;
                        errMsg.isHtml = true;
                        errMsg.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.tryDismiss();
                    }

                    if (result != null) {
                        MessageDialog termsMsg = new MessageDialog(activity);
                        termsMsg.title = "プライバシーポリシー";
                        termsMsg.msg = result;
                        termsMsg.viewCounter = 100;
                        termsMsg.isHtml = true;
                        termsMsg.show();
                    } else {
                        MessageDialog errMsg = new MessageDialog(activity);
                        errMsg.title = "お知らせ";
                        errMsg.msg = "読み込みできませんでした。再度お試しください。";
                        errMsg.viewCounter = 100;
                        errMsg.isHtml = true;
                        errMsg.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
