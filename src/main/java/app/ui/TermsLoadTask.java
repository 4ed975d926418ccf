/*
 * onPreExecute shows a progress fragment and stores it in activity.progressDialog. doInBackground
 * fetches the document over HTTP and returns its text, or null on any failure. onPostExecute
 * dismisses whatever fragment that field then holds and shows either the text or a retry notice.
 * The kind chooses the path appended to the activity's R.string.url text, the dialog title and
 * whether the app name is substituted.
 */
package app.ui;

import android.os.AsyncTask;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.UserRegistActivity;

/* Downloads a text document in the background and shows it in a MessageDialog.
 * kind 0 loads the privacy policy, any other kind loads the terms of use with
 * "&appName" replaced by the app's name. A progress dialog is shown while
 * loading. */
public final class TermsLoadTask extends AsyncTask<String, Integer, String> {
    /**
     * Each path is joined to the R.string.url text by plain string concatenation, with no
     * separator added.
     */
    private static final String PRIVACY_URL = "www.app-maker.example/privacy.txt";
    private static final String TERMS_URL = "www.app-maker.example/android/myojiFalconry/terms.txt";
    /**
     * Replaces every literal "&appName" in the downloaded terms text.
     */
    private static final String APP_NAME = "戦国鷹狩";

    /**
     * 0 takes the privacy path in all three callbacks; every other value takes the terms path.
     */
    public final int kind;
    public final UserRegistActivity activity;

    public TermsLoadTask(UserRegistActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final String doInBackground(String... params) {

        switch (kind) {
            case 0: {
                StringBuilder inputBuilder = null;
                try {
                    // A malformed URL, a network error or an IOException while reading lands in
                    // the catch and yields null. A status other than 200 skips the read and also
                    // returns null.
                    URL url = new URL(activity.getText(R.string.url).toString() + PRIVACY_URL);
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();
                        InputStreamReader inputStreamReader = new InputStreamReader(
                                inputStream);
                        inputBuilder = new StringBuilder();
                        // The text is read in 1024-char chunks until read returns -1. Only len
                        // chars of each chunk are appended, so a short last read adds no stale
                        // characters. The reader uses the platform default charset.
                        char[] buf = new char[1024];
                        int len = 0;
                        while ((len = inputStreamReader.read(buf)) >= 0) {
                            inputBuilder.append(buf, 0, len);
                        }
                        return inputBuilder.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            default: {
                StringBuilder inputBuilder = null;
                try {
                    URL url = new URL(activity.getText(R.string.url).toString() + TERMS_URL);
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();
                        InputStreamReader inputStreamReader = new InputStreamReader(
                                inputStream);
                        inputBuilder = new StringBuilder();
                        char[] buf = new char[1024];
                        int len = 0;
                        while ((len = inputStreamReader.read(buf)) >= 0) {
                            inputBuilder.append(buf, 0, len);
                        }
                        // For example, "Welcome to &appName" comes back with APP_NAME in place of
                        // the marker; text without the marker is returned unchanged.
                        return inputBuilder.toString().replace("&appName",
                                APP_NAME);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(String result) {

        switch (kind) {
            case 0: {
                try {
                    // The null check covers a run where the fragment's creation in onPreExecute
                    // threw before the field was set.
                    if (activity.progressDialog != null)
                        activity.progressDialog.tryDismiss();

                    // null means any failure in doInBackground. An empty body that loaded
                    // successfully is "" and still opens the privacy dialog with no text.
                    if (result != null) {
                        MessageDialog dialog = new MessageDialog(activity);
                        dialog.setTitle("プライバシーポリシー");
                        dialog.setMessage(result);
                        dialog.setRequestCode(100);
                        dialog.setCancelable(true);
                        dialog.show();
                    } else {
                        MessageDialog dialog = new MessageDialog(activity);
                        dialog.setTitle("お知らせ");
                        dialog.setMessage("読み込みできませんでした。再度お試しください。");
                        dialog.setRequestCode(100);
                        dialog.setCancelable(true);
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                try {
                    // Same dismissal as the privacy path; it acts on whatever fragment the field
                    // holds when the task finishes.
                    if (activity.progressDialog != null)
                        activity.progressDialog.tryDismiss();

                    // null gives the same retry notice as the privacy path; only the success title
                    // differs.
                    if (result != null) {
                        MessageDialog dialog = new MessageDialog(activity);
                        dialog.setTitle("利用規約");
                        dialog.setMessage(result);
                        dialog.setRequestCode(100);
                        dialog.setCancelable(true);
                        dialog.show();
                    } else {
                        MessageDialog dialog = new MessageDialog(activity);
                        dialog.setTitle("お知らせ");
                        dialog.setMessage("読み込みできませんでした。再度お試しください。");
                        dialog.setRequestCode(100);
                        dialog.setCancelable(true);
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    @Override
    public final void onPreExecute() {

        switch (kind) {
            case 0: {
                try {
                    // Runs on the UI thread before doInBackground. It replaces any fragment
                    // already in the field, and onPostExecute dismisses this one.
                    activity.progressDialog = ProgressDialogFragment
                            .newInstance("読み込み中。しばらくお待ち下さい…");
                    activity.progressDialog.showDelayed(
                            activity.getSupportFragmentManager(), "Tag");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                try {
                    activity.progressDialog = ProgressDialogFragment
                            .newInstance("読み込み中。しばらくお待ち下さい…");
                    activity.progressDialog.showDelayed(
                            activity.getSupportFragmentManager(), "Tag");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
