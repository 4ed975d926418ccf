/*
 * Downloads a game data zip and installs it in place of the local game database and item images,
 * with a progress dialog shown meanwhile. onPreExecute shows the dialog. doInBackground downloads,
 * checks and extracts the archive on a worker thread and records any failure in result.
 * onPostExecute then dismisses the dialog and picks a message from result and source. The new
 * gameDbId is saved to preferences only after every step has succeeded.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.net.HttpURLConnection;
import java.net.URL;

import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.TopActivity;

// 追加データ(ゲームDB)をダウンロードして展開する
public final class DownloadDataTask extends AsyncTask<Void, Void, Void> {

    public final TopActivity activity;
    public final String fileName;
    public final int gameDbId;
    public final String source;
    /**
     * Set to "fail" when any step in doInBackground throws; onPostExecute reads it after the
     * worker thread has finished.
     */
    public String result = "";


    public DownloadDataTask(TopActivity activity, String fileName, int gameDbId, String source){
        this.activity = activity;
        this.fileName = fileName;
        this.gameDbId = gameDbId;
        this.source = source;
    }

    @Override
    public void onPreExecute() {

        // プログレスダイアログを表示
        activity.progressDialog = ProgressDialogFragment.newInstance("データダウンロード中。しばらくお待ち下さい…\n時間がかかる場合がありますので、電波の良いところで行ってください。");
        // onPostExecute dismisses this same dialog through activity.progressDialog.
        activity.progressDialog.showDelayed(activity.getSupportFragmentManager(), "Tag");

    }

    @Override public Void doInBackground(Void... params) {

        SharedPreferences prefs = activity.getSharedPreferences(activity.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        try {

            // The database path decides where the archive is extracted: its grandparent folder,
            // for example /x for /x/databases/game.db.
            String outFileName = activity.readDb.getPath();

            File file = new File(activity.getFilesDir(),
                    "item");
            // The previous item folder is cleared first so the extracted one can take its place by
            // rename.
            if(file.exists()) {
                TopActivity.deleteRecursive(new File(file.getAbsolutePath()));
            }
            URL url = new URL(activity.getText(R.string.protocol).toString() + activity.getText(R.string.game_server).toString() + "/myojiFalconryWeb/gameDb/"+ this.fileName);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setAllowUserInteraction(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("GET");

            connection.connect();


            int responseCode = connection.getResponseCode();
            // Any status other than 200 goes to the catch block and ends as "fail".
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new Exception();
            }

            DataInputStream reader = new DataInputStream(connection.getInputStream());
            File gameDir = new File(activity.getFilesDir(),"download.zip");
            DataOutputStream writer = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(gameDir.getAbsolutePath())));

            byte[] buffer = new byte[4096];
            int  readByte;
            // Copies the body to download.zip in 4096-byte chunks until read returns -1.
            while(-1 != (readByte = reader.read(buffer))) {
                writer.write(buffer, 0, readByte);
            }

            // ストリームを閉じる
            reader.close();
            writer.close();

            File outFile = new File(outFileName);

            // Entries are checked before the old database is closed and deleted, so a rejected
            // archive leaves the current database in place.
            checkEntries(gameDir, new File(outFile.getParentFile().getParent()));

            if(outFile.exists()) {
                // The helper is closed before the file is deleted so no open connection still
                // holds the old database.
                activity.dbHelper.close();
                outFile.delete();
            }

            net.lingala.zip4j.ZipFile za = new net.lingala.zip4j.ZipFile(gameDir);

            za.extractAll(outFile.getParentFile().getParent());

            File dir1 = new File(outFile.getParentFile().getParentFile(),"myojiFalconry.db");

            // The archive must hold myojiFalconry.db at its root; it is renamed onto the database
            // path, and the helper then reopens it.
            dir1.renameTo(outFile);

            activity.dbHelper.getReadableDatabase();

            File dir2 = new File(outFile.getParentFile().getParentFile(),"item");

            // Moves the extracted item folder into the app's files folder, where the earlier
            // delete made room.
            dir2.renameTo(new File(activity.getFilesDir(),"item"));



            //data解凍後zip破棄
            if(gameDir.exists()){
                gameDir.deleteOnExit();
            }

            // gameDbId is stored only after extraction and renaming, so a failure leaves the
            // previous id in preferences.
            editor.putInt("gameDbId", this.gameDbId);
            editor.commit();

            return null;
        }

        catch(Exception e) {

            result = "fail";
            return null;

        }
    }

    // 展開先のフォルダの外を指すエントリがないことを確認する
    private static void checkEntries(File zip, File dir) throws IOException {
        // Canonical paths resolve .. and links, and a trailing separator is added so a sibling
        // such as /a/bc does not pass as inside /a/b. For base /a/b, the entry ../c resolves to
        // /a/c and is rejected, while x/y gives /a/b/x/y and passes.
        String basePath = dir.getCanonicalPath();
        String base = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String path = new File(dir, entries.nextElement().getName()).getCanonicalPath();
                if (!path.equals(basePath) && !path.startsWith(base)) {
                    throw new IOException("invalid entry: " + path);
                }
            }
        } finally {
            // The zip file is closed even when an entry is rejected.
            zipFile.close();
        }
    }

    @Override
    public void onPostExecute(Void v) {

        try {

            // プログレスダイアログを消す
            if(activity.progressDialog != null) {
                activity.progressDialog.tryDismiss();
            }

            MessageDialog dialog;
            // Three outcomes: failure uses request code 100 with OK and cancel, success from
            // source "menu" uses code 100 with OK only, and any other success uses code 105 with
            // OK and cancel.
            if(result != null && result.equals("fail")) {

                dialog = new MessageDialog(activity);
                dialog.title = "お知らせ";
                dialog.message = "追加データの取得ができませんでした。";
                dialog.requestCode = 100;
                dialog.positiveButton = "OK";
                dialog.negativeButton = "キャンセル";
            }
            else if(source.equals("menu")) {

                dialog = new MessageDialog(activity);
                dialog.title = "お知らせ";
                dialog.message = "追加データの取得が完了しました。";
                dialog.requestCode = 100;
                dialog.positiveButton = "OK";
            }

            else {

                dialog = new MessageDialog(activity);
                dialog.title = "お知らせ";
                dialog.message = "追加データの取得が完了しました。";
                dialog.requestCode = 105;
                dialog.positiveButton = "OK";
                dialog.negativeButton = "キャンセル";
            }
            dialog.show();

        } catch (Exception e) {

            // If building or showing the dialog throws, the failure message is shown instead, even
            // after a successful download.
            e.printStackTrace();
            // エラーダイアログの表示
            MessageDialog dialog = new MessageDialog(activity);
            dialog.title = "お知らせ";
            dialog.message = "追加データの取得ができませんでした。";
            dialog.requestCode = 100;
            dialog.positiveButton = "OK";
            dialog.negativeButton = "キャンセル";
            dialog.show();
        }

    }
}
