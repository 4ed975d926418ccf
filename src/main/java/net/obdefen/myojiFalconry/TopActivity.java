/*
 * Runs the game's title screen. onCreate builds the view, sets its listeners, asks for
 * notification permission, registers notification channels, requests a push token, opens the
 * country and game databases and starts several background tasks. When a "uuid" preference exists,
 * it gathers player statistics from the game database, sends them with ServerStatusTask and
 * updates mission progress. It then compares the stored version code with the installed one and
 * runs one-time upgrade steps. Dialog callbacks turn menu and confirmation choices, keyed by
 * request code, into tasks or activity starts. The chosen BGM is saved under "bgm", replayed in
 * onResume and paused in onPause.
 */
package net.obdefen.myojiFalconry;

import app.core.VariantHolder;
import app.core.NotificationPermissionCallback;

import app.core2.MultiTypeHolder;

import app.dialog.ChoiceDialog;
import app.dialog.DialogCallback;
import app.dialog.ListDialogCallback;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;


import app.ui.AdBaseActivity;
import app.ui.CountryDatabase;
import app.ui.DismissClickListener2;
import app.ui.DownloadDataTask;
import app.ui.EmptyHolder;
import app.ui.GameDatabase;
import app.ui.NativeBridgeClient;
import app.ui.MainTask;
import app.ui.TopClickListener;
import app.ui.MultiClickListener;
import app.ui.SearchClickListener;
import app.ui.ServerRequestTask;
import app.ui.ServerStatusTask;
import app.ui.SessionManager;
import app.ui.SyncTask;
import app.ui.TouchListener;

import net.obdefen.util.billing.BillingManager;




import app.util.MapUtils;


import app.notification.NotificationChannelFactory;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import app.util.GoldUtil;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * MessageDialog and ChoiceDialog report back through the two callback interfaces. onDialogResult
 * handles confirmation codes 101 to 106, and onDialogResult2 handles list choices for code 111
 * (menu) and code 112 (BGM).
 */
public class TopActivity extends AdBaseActivity implements DialogCallback, ListDialogCallback {

    public String userName = "";

    public String userCode = "";
    public String message = "";
    public String url = "";
    public String token = "";
    public String hash = "";
    public String label = "";

    public float scale;
    /**
     * Both handles are set in onCreate with getReadableDatabase: readDb on the country database
     * and writeDb on the game database.
     */
    public SQLiteDatabase readDb, writeDb;
    public CountryDatabase dbHelper;
    public GameDatabase gameDb;
    /**
     * Created in onCreate when the application's adSetting is "0", and again by menu choice 4.
     * onDestroy releases whichever instance the field holds at that point.
     */
    public BillingManager pendingTask;
    public static final int defaultCode = 0;

    /**
     * ストリームの内容をすべて読み込んでバイト配列で返す。
     */
    public static byte[] readBytes(FileInputStream input) {
        // Bytes are copied one read() call at a time. An IOException stops the copy, but the bytes
        // read so far are still returned, so the array can be partial. The input stream is never
        // closed here; the caller owns it.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        OutputStream output = new BufferedOutputStream(bytes);
        try {
            int read;
            while ((read = input.read()) != -1) {
                output.write(read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The flush has to come before toByteArray, or bytes still held in the
                // BufferedOutputStream would be missing from the result. Because it sits in
                // finally, it also runs after a read error.
                output.flush();
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * ファイルまたはディレクトリを中身ごと削除する。
     */
    public static void deleteRecursive(File file) {
        // A path that does not exist is ignored, so calling this twice on the same path is
        // harmless.
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // Children are removed depth-first before the parent, because File.delete only removes
            // a directory once it is empty.
            for (File child : files) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    @Override
    public final void onDialogResult(int requestCode, int which, Bundle additional) {
        // A which of -1 is the positive answer, marked "OK" in the code. Code 101 comes from the
        // backup confirmation raised by menu choice 1.
        if (requestCode == 101) {
            if (which == -1) {
                // OK
                MainTask asyncTask2 = new MainTask(TopActivity.this, 2);
                asyncTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else if (requestCode == 103) {
            // Code 103 ends the whole process whatever button was pressed.
            System.exit(0);
        } else if(requestCode == 104) {
            if(which==-1) {
                //データ引き継ぎ
                String oldPass = additional.getString("fileName");
                int oldUserId = additional.getInt("gameDbId");
                DownloadDataTask asyncTask2 = new DownloadDataTask(TopActivity.this, oldPass, oldUserId, "start");
                asyncTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else if(requestCode == 105) {
            if (which == -1) {
                // Here prefs is the inherited field, not the local in onCreate. A stored uuid
                // leads to MainActivity and closes this screen. Without one, OpeningActivity opens
                // and this activity stays on the back stack.
                if (!prefs.getString(TopActivity.this.getText(R.string.pref_uuid).toString(), "").isEmpty()) {
                    startActivity(new Intent(TopActivity.this, MainActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(TopActivity.this, OpeningActivity.class));
                }
            }
        } else if(requestCode == 106) {
            if(which==-1) {
                //データ引き継ぎ
                String oldPass = additional.getString("fileName");
                int oldUserId = additional.getInt("gameDbId");
                DownloadDataTask asyncTask2 = new DownloadDataTask(TopActivity.this, oldPass, oldUserId, "menu");
                asyncTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public final void onDialogResult2(int requestCode, int which, Bundle extra) {
        // which is the index of the chosen menu entry. The arrow cases do not fall through, so
        // their order does not matter. An index with no case does nothing.
        if(requestCode == 111) {
            switch (which) {
                case 0 -> {
                    // Several branches use a non-empty pref_uuid as the test for whether the
                    // player has a country, as the "not created yet" message says. Dialogs raised
                    // with requestCode 100 get no further handling in onDialogResult.
                    if(!prefs.getString(TopActivity.this.getText(R.string.pref_uuid).toString(), "").isEmpty()) {
                        startActivity(new Intent(TopActivity.this, UserMyPageActivity.class));
                    } else {
                        MessageDialog msg = new MessageDialog(TopActivity.this);
                        msg.title = "お知らせ";
                        msg.message = "まだ国が作られていません。国を作ると、マイページで情報の変更ができます。";
                        msg.requestCode = 100;
                        msg.positiveLabel = "OK";
                        msg.show();
                    }
                }
                case 1 -> {
                    if(!prefs.getString(TopActivity.this.getText(R.string.pref_uuid).toString(), "").isEmpty()){
                        MessageDialog msg = new MessageDialog(this);
                        msg.title = "データをバックアップ";
                        msg.message = "他の端末へゲームを引き継ぐため、データをバックアップします。\n" +
                                "よろしいですか？\n" +
                                "※他OS版とは稲の引き継ぎはできません";
                        msg.requestCode = 101;
                        msg.positiveLabel = "OK";
                        msg.negativeLabel = "キャンセル";
                        msg.show();
                    } else {
                        MessageDialog msg = new MessageDialog(TopActivity.this);
                        msg.title = "お知らせ";
                        msg.message = "まだ国が作られていません";
                        msg.requestCode = 100;
                        msg.positiveLabel = "OK";
                        msg.show();
                    }
                }
                case 2 -> {
                    if(!prefs.getString(TopActivity.this.getText(R.string.pref_uuid).toString(), "").isEmpty()) {
                        Dialog dialog = new Dialog(this);
                        dialog.setContentView(R.layout.dialog1);
                        dialog.setTitle("データを引き継ぐ");
                        TextView message = dialog.findViewById(R.id.message);
                        message.setText("引き継ぎパスワードを入力してください。この端末でプレイしている国の情報は引き継ぎ元の国に置き換えられ、消えてしまいますのでご注意ください。\n" +
                                "※他OS版とは稲の引き継ぎはできません");
                        // SearchClickListener receives mode 0 when a country already exists and
                        // mode 1 when none does. The cancel listener gets 3 or 4 to match.
                        dialog.findViewById(R.id.execute).setOnClickListener(new SearchClickListener(this, dialog, 0));
                        View cancel = dialog.findViewById(R.id.cancel);
                        cancel.setOnClickListener(new DismissClickListener2(dialog, 3));
                        MapUtils.applyDialogWindow(0, dialog.getWindow(), dialog);
                    } else {
                        //not login
                        Dialog dialog = new Dialog(this);
                        dialog.setContentView(R.layout.dialog1);
                        dialog.setTitle("データを引き継ぐ");
                        TextView message = dialog.findViewById(R.id.message);
                        message.setText("引き継ぎパスワードを入力してください\n" +
                                "※他OS版とは稲の引き継ぎはできません");
                        dialog.findViewById(R.id.execute).setOnClickListener(new SearchClickListener(this, dialog, 1));
                        View cancel = dialog.findViewById(R.id.cancel);
                        cancel.setOnClickListener(new DismissClickListener2(dialog, 4));
                        MapUtils.applyDialogWindow(0, dialog.getWindow(), dialog);
                    }
                }
                case 3 -> {
                    Intent intent = new Intent(this, HowToUseTopActivity.class);
                    startActivity(intent);
                }
                case 5 -> {
                    ChoiceDialog dialog = new ChoiceDialog(this);
                    dialog.title = "BGM設定";
                    dialog.requestCode = 112;
                    // The order of these titles is the which index received under code 112: 0, 1
                    // and 2 map to the three tracks in the same order.
                    String[] list = new String[]{"戦国鷹狩","戦国村2","戦国村1"};
                    dialog.items = list;
                    dialog.cancelLabel = "キャンセル";
                    dialog.showAlertDialog();

                }
                case 6 -> {
                    Intent intent = new Intent(this, AboutActivity.class);
                    startActivity(intent);
                }
                case 7 -> {
                    SyncTask asyncTask3 = new SyncTask(TopActivity.this, 1);
                    asyncTask3.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                case 8 -> {
                    SyncTask asyncTask3 = new SyncTask(TopActivity.this, 2);
                    asyncTask3.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                case 9 -> {
                    // The link is the R.string.url prefix followed by a fixed path, with the app
                    // name and OS passed as query parameters.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getText(R.string.url) + "www2.game-inquiry.example/gameInquiryOther/main.htm?app=myojiFalconry&os=Android"));
                    startActivity(intent);
                }
                case 4 -> {
                    if(!prefs.getString(TopActivity.this.getText(R.string.pref_uuid).toString(), "").isEmpty()) {
                        // The progress dialog is shown before the BillingManager is built. Its
                        // reference stays in the progressDialog field.
                        progressDialog = ProgressDialogFragment.newInstance("処理中です。\nしばらくお待ちください。");
                        progressDialog.showDelayed(getSupportFragmentManager(), "Tag");
                        pendingTask = new BillingManager(this, new VariantHolder(this, 12));
                    } else {
                        MessageDialog msg = new MessageDialog(TopActivity.this);
                        msg.title = "お知らせ";
                        msg.message = "まだ国が作られていません";
                        msg.requestCode = 100;
                        msg.positiveLabel = "OK";
                        msg.show();
                    }

                }
            }

        } else if(requestCode == 112) {
            SessionManager sessionManager;
            // Playback goes through the SessionManager singleton, so the change affects the player
            // shared across screens.
            switch (which) {
                case 0 -> {
                    sessionManager = SessionManager.getInstance(TopActivity.this);
                    sessionManager.play(R.raw.sengoku_taka);
                }
                case 1 -> {
                    sessionManager = SessionManager.getInstance(TopActivity.this);
                    sessionManager.play(R.raw.senkoku_emaki2);
                }
                case 2 -> {
                    sessionManager = SessionManager.getInstance(TopActivity.this);
                    sessionManager.play(R.raw.senkoku_emaki1);
                }
            }
            // which is stored even when it matches no case; onResume then plays nothing for that
            // value. commit writes synchronously, so the choice is saved before this callback
            // returns.
            SharedPreferences prefs1 = getSharedPreferences(TopActivity.this.getText(R.string.prefkey).toString(), MODE_PRIVATE);
            SharedPreferences.Editor editor;
            editor = prefs1.edit();
            editor.putInt("bgm", which);
            editor.commit();

        }
    }

    @Override
    public final void onDialogCancel(int requestCode) {
        // Only a cancelled menu shows a toast; cancelling any other dialog is ignored.
        if (requestCode == 111) {
            Toast.makeText(this, "cancelled", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onDialogDismiss(){
    }

    public final void syncServer() {
        // Mode 0 of SyncTask. THREAD_POOL_EXECUTOR lets it run alongside the other tasks started
        // in onCreate, instead of queuing behind them on the serial default executor.
        SyncTask asyncTask2 = new SyncTask(TopActivity.this, 0);
        asyncTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * サーバーからユーザーIDを取得する。
     *
     * @return ユーザーID（取得できなかった場合は0）
     */
    public final int fetchUserId() {
        // This makes a blocking HTTP GET, so it has to run off the main thread. On the main thread
        // Android throws NetworkOnMainThreadException, which the catch swallows, and the method
        // returns 0.
        int result = 0;
        // SharedPreferencesを取得する
        String prefText = getText(R.string.prefkey).toString();

        // This local shadows the inherited prefs field and reads the file named by
        // R.string.prefkey.
        SharedPreferences prefs = getSharedPreferences(prefText, MODE_PRIVATE);

        String HTTPURL = getText(R.string.server).toString() + getText(R.string.pjname).toString() + "/myojiFalconryWeb/userMyPageJSON.htm?";
        try {
            // クエリーストリング(GET用)
            // いちいちStringをURLencodeするのは面倒なので、
            // URLEncodedUtils関数を活用する。
            // 使い方・・・クエリーストリングを"名前, 値"の
            // BasicNameValuePair型のリストに変換し、URLEncodedUtils.formatの引数とする。
            List<NameValuePair> paramList = new ArrayList<>();
            // 名前と値をペアにしてリストに追加する。ここがGETの引数となる。

            paramList.add(new BasicNameValuePair("uuid", prefs.getString(getText(R.string.pref_uuid).toString(), "")));
            // 引数をURLencodeする。
            String query = URLEncodedUtils.format(paramList, "UTF-8");
            // GETアクセス用のURL
            String getUrl = HTTPURL + query;
            // GET用のHttpGetクラスインスタンスを準備する。
            HttpGet httpGet = new HttpGet(getUrl);
            // Every request identifies itself with the ClientName header.
            httpGet.setHeader("ClientName", "myojiAndroid");
            // URL接続の返答が入るレスポンスクラスを準備する。
            HttpResponse response = null;
            // Webアクセス用のClientを準備する。
            HttpClient httpClient = HttpClients.createDefault();
            // リクエストを実行してレスポンスを取得する。
            response = httpClient.execute(httpGet);
            //ステータスコードをチェックする。
            final int status = response.getStatusLine().getStatusCode();
            if (status != HttpStatus.SC_OK) {
                // A status other than 200 jumps to the catch, so the method returns 0.
                throw new Exception("");
            }
            String responseText = EntityUtils.toString(response.getEntity(), "UTF-8");

            // An empty body or the literal "fail" leaves the result at 0. For example, a body of
            // {"USERID":42} returns 42.
            if (responseText != null && responseText.length() != 0 && !responseText.equals("fail")) {
                JSONObject val = new JSONObject(responseText);
                // JSONObject.get throws when USERID is absent, and the catch then leaves the
                // result at 0.
                if (val.get("USERID") != null) {
                    result = val.getInt("USERID");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // エラー時は0を返す。
        return result;
    }

    public final String appName = "myojiFalconry";
    public ProgressDialogFragment progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any exception here, including a failed cast of the application, is only logged, so
            // the screen is still built.
            if (((MyojiFalconryApplication)TopActivity.this.getApplication()).adSetting.equals("0")){
                pendingTask = new BillingManager(this, new VariantHolder(this, 12));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_top);
        MobileAds.a(this, new EmptyHolder());
        //WebView のレイアウトを取得する
        WebView webView = findViewById(R.id.web);
        // The WebView is hidden by this flag but still loads the page below.
        if(!((MyojiFalconryApplication) getApplication()).showAppsWebView) {
            webView.setVisibility(View.GONE);
        }
        //WebView のロードする HTML ファイルを指定する
        webView.loadUrl("file:///android_asset/html/app/apps.html");
        // An ARGB value of zero makes the WebView background fully transparent, so the layout
        // behind it shows through.
        webView.setBackgroundColor(0x00000000);
        webView.setWebViewClient(new NativeBridgeClient(this, 8));
        webView.setVerticalScrollBarEnabled(false);
        webView.setOnTouchListener(new TouchListener(this, 0));
        TextViewMarquee title = findViewById(R.id.textView6);
        title.setOnClickListener(menuClickListener);

        Button sky = findViewById(R.id.sky);
        sky.setOnClickListener(new TopClickListener(this, 2));
        Button soil = findViewById(R.id.soil);
        soil.setOnClickListener(new TopClickListener(this, 3));

        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = manager.getRingerMode();
        String prefText = getText(R.string.prefkey).toString();
        SharedPreferences prefs = getSharedPreferences(prefText, MODE_PRIVATE);
        Button music = findViewById(R.id.music);
        // "music" defaults to "1", which selects the blue_mute background; any other stored value
        // selects gold_mute.
        boolean musicPlayed = prefs.getString("music", "1").equals("1") ? true : false;
        music.setBackgroundResource(prefs.getString("music", "1").equals("1") ? R.drawable.blue_mute : R.drawable.gold_mute);
        music.setOnClickListener(new MultiClickListener(this, 8, music));

        setTitle("戦国鷹狩");
        // The request is launched only on API 33 and above, when the permission is not granted and
        // no rationale should be shown. registerForActivityResult must be called before the
        // activity reaches STARTED, which is why it sits in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")) {
                    registerForActivityResult(
                            new ActivityResultContracts.RequestPermission(),
                            new NotificationPermissionCallback(8)
                    ).launch("android.permission.POST_NOTIFICATIONS");
                }
            }
        }

        // Channels exist from API 26. Re-creating a channel with an existing id does not replace
        // its user-changed settings, so running this on every start does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager channelManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel  channel = NotificationChannelFactory.createMainChannel();
            NotificationChannelFactory.configureMainChannel(channel);
            NotificationChannelFactory.applyMainChannelSettings(channel);

            // 通知チャンネルを登録
            channelManager.createNotificationChannel(channel);
            NotificationChannel  channel2 = NotificationChannelFactory.createAlertChannel();
            NotificationChannelFactory.configureAlertChannel(channel2);
            // In Android's vibration pattern the first value is the delay before vibrating, so a
            // single 0 holds no vibrate period.
            channel2.setVibrationPattern(new long[]{0});
            channelManager.createNotificationChannel(channel2);
        }
        // Firebase Messaging のトークンを取得し、サーバーに登録する (MultiTypeHolder 9)
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new MultiTypeHolder(this, 9));

        // SyncTask mode 3 starts on every launch, before the uuid check below.
        SyncTask asyncTask = new SyncTask(TopActivity.this, 3);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        prefs.edit();
        Resources res1 = getResources();
        // 宣言したAssetManagerにassetsを設定する
        AssetManager assetManager = res1.getAssets();
        // Both database helpers come from getInstance, so this activity shares their instances
        // with any other caller.
        CountryDatabase dbSetup = CountryDatabase.getInstance(this);
        this.dbHelper = dbSetup;
        readDb = dbSetup.getReadableDatabase();
        Resources res2 = getResources();
        // 宣言したAssetManagerにassetsを設定する
        AssetManager assetManager2 = res2.getAssets();

        gameDb = GameDatabase.getInstance(this);
        writeDb = gameDb.getReadableDatabase();
        boolean bought = gameDb.hasItem(619);
        // Math.random() falls in [0,1), so the product falls in [0,2) and gives a one-in-two
        // chance. For example, 0.4 gives 0.8 and sets true, while 0.7 gives 1.4 and sets false
        // unless item 619 is owned.
        if (Math.random() * 2.0f < 1.0f || bought) {
            prefsEditor.putBoolean("seller", true);
        } else {
            prefsEditor.putBoolean("seller", false);
        }
        prefsEditor.commit();
        try{
            // This block reads the literal key "uuid", while the dialog handlers read
            // R.string.pref_uuid.
            if(prefs.getString("uuid", "").length() != 0) {
                readLastBootTime();
                long bootTime=System.currentTimeMillis();
                List<HashMap<String, Object>> dataList = gameDb.getResidentsSummary();
                int allcountry = dataList.size();
                int allpopulation = gameDb.getTotalPopulation();
                List<Map<String, Object>> myitem = gameDb.getRareItems();
                List<Map<String, Object>> aliancedata = gameDb.getFalconryItems();
                int itemCount = 0;
                // parseInt on a non-numeric item_count throws. The generic catch at the end then
                // skips everything left in the try, including the bootTime write and the version
                // upgrade.
                for (Map<String, Object> row : myitem) {
                    itemCount += Integer.parseInt(row.get("item_count").toString());
                }
                int rank = prefs.getInt("officeRank", 0);
                rank = rank != 0 ? prefs.getInt("officeRank", 0) : 0;
                String c = "";
                // Builds one comma-separated entry per country, in the order the country database
                // returns them: "0" when the game database has no row, "1" for the player's own
                // country from "country", and otherwise that row's kind. For example, a missing
                // country, the player's own country and a kind-3 country give "0,1,3".
                List<HashMap<String, Object>> countries = dbHelper.getAllCountries();
                for(int i = 0; i < countries.size(); i++) {
                    //国を調べる都合で、ここだけgameDbにつなげる
                    HashMap country = countries.get(i);
                    HashMap prov = gameDb.getCountry(Integer.parseInt(country.get("country_id").toString()));
                    if(prov.size()==0){
                        c += "0";
                    } else if(Integer.parseInt(country.get("country_id").toString()) == prefs.getInt("country", 0)) {
                        c += "1";
                    }else{
                        c += prov.get("kind").toString();
                    }
                    if(i < countries.size() - 1) {
                        c += ",";
                    }
                }
                int exemCountry = gameDb.countKind2Countries();
                int aliance = gameDb.countKind3Countries();
                int ine=0;
                SQLiteDatabase db = gameDb.getReadableDatabase();
                // An aggregate query always yields exactly one row. When no kind-12 rows exist,
                // MAX is NULL, and getInt on Android's SQLite cursor reads it as 0.
                String sql = "SELECT MAX(ine) AS ine FROM ineUseHistory WHERE ine_use_kind='12'";

                Cursor cursor = db.rawQuery(sql, new String[]{});
                while (cursor.moveToNext()) {
                    ine = cursor.getInt(0);
                }
                cursor.close();

                int falcocount = gameDb.getFalconryCount();
                int versionCode = 0;
                PackageManager pkgmgr = null;
                PackageInfo packageInfo = null;


                pkgmgr = this.getPackageManager();
                try {
                    // If the package lookup fails, versionCode stays 0 and is sent as "0".
                    packageInfo = pkgmgr.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
                    versionCode = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                final String allpopulation2 = Integer.toString(allpopulation);
                final String allcountry2 = Integer.toString(allcountry);
                final String rank2 = Integer.toString(rank);
                final String itemCount2 = Integer.toString(itemCount);
                final String exemCountry2 = Integer.toString(exemCountry);
                final String aliance2 = Integer.toString(aliance);
                final String ine2 = Integer.toString(ine);
                final String falcocount2 = Integer.toString(falcocount);
                final String versionCode2 = Integer.toString(versionCode);
                // The constructor is positional, so the order matters: population, country count,
                // rank, item count, ine, falconry count, kind-2 count, kind-3 count, version code.
                ServerStatusTask asyncTask1 = new ServerStatusTask(TopActivity.this, allpopulation2, allcountry2, rank2, itemCount2, ine2, falcocount2, exemCountry2, aliance2, versionCode2);
                asyncTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                syncServer();
                // The mission ids receive these totals: 11 population, 12 country count, 13 rare
                // item count, and 4 the summed falconry item counts.
                gameDb.setMissionProgress(11, allpopulation);
                gameDb.setMissionProgress(12, allcountry);
                gameDb.setMissionProgress(13, itemCount);
                int counts = 0;
                for (Map<String, Object> row : aliancedata) {
                    counts += Integer.parseInt(row.get("item_count").toString());
                }
                gameDb.setMissionProgress(4, counts);
            }

            // Written on every start, with or without a uuid, and after readLastBootTime has
            // already run in the block above.
            prefsEditor.putLong("bootTime", System.currentTimeMillis());
            prefsEditor.commit();
            PackageManager pkgmgr1 = this.getPackageManager();
            // Unlike the lookup above, a failure here goes to the outer generic catch and skips
            // the version handling.
            PackageInfo packageInfo1 = pkgmgr1.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
            int versionCode1 = packageInfo1.versionCode;
            // A matching stored code only starts ServerRequestTask mode 2. Any mismatch, including
            // a fresh install where the key is missing and reads as 0, runs the upgrade branch
            // once.
            if (prefs.getInt("versionCode", 0) == versionCode1) {
                ServerRequestTask versionTask = new ServerRequestTask(TopActivity.this, versionCode1, 2);
                versionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Using the current code as the default means a missing key never counts as an
                // upgrade, so a fresh install gets no bonus. For example, stored 12 and installed
                // 13 with a uuid adds 1000.
                if (prefs.getInt("versionCode", versionCode1) < versionCode1 && prefs.getString("uuid", "").length() != 0) {
                    // The balance is read before the bonus is saved, so the history row records
                    // the new balance as currentAmount plus bonus.
                    long currentAmount = GoldUtil.getAmount(this);
                    long bonus = 1000;
                    gameDb.saveEncryptedInePoints(false, bonus);
                    MessageDialog msg = new MessageDialog(TopActivity.this);
                    msg.title = "アップデート特典";
                    msg.message = "バージョンアップありがとうございます。" + 1000 + "稲をプレゼントいたしました！";
                    msg.requestCode = 100;
                    msg.positiveLabel = "OK";
                    msg.show();
                    gameDb.insertIneUseHistory("3", "アップデート特典", "", "ine1.png", bonus, currentAmount + bonus);
                }
                // Taken together, both clauses hold only for stored codes 5 through 10. For
                // example, 7 runs changeBuildingKind, while 3 and 0 do not.
                if ((prefs.getInt("versionCode", 0) == 0 || prefs.getInt("versionCode", 0) > 4)
                        && (prefs.getInt("versionCode", 0) != 0 && prefs.getInt("versionCode", 0) <= 10)) {
                    gameDb.changeBuildingKind();
                }

                // Skipped on a fresh install, where the stored code is still 0.
                if (prefs.getInt("versionCode", 0) != 0) {
                    int countryCount = gameDb.countKind2Countries();
                    gameDb.setMissionProgress(8, countryCount);
                }
                List<Map<String, Object>> p = dbHelper.getMissions();
                // Only missions missing from the game database are inserted, so progress already
                // stored for existing missions is left alone, and repeated runs add nothing twice.
                for (Map<String, Object> row : p) {
                    if (gameDb.getMission(Integer.parseInt(row.get("mission_id").toString())).isEmpty()) {
                        gameDb.insertMission(Integer.parseInt(row.get("mission_id").toString()), Integer.parseInt(row.get("target").toString()), Integer.parseInt(row.get("kind").toString()));
                    }
                }
                int missionCount = gameDb.getClearedMissions().size();
                gameDb.setMissionProgress(14, missionCount);
                // The new code is stored last, so if any step above throws, the whole upgrade
                // branch runs again on the next launch.
                prefsEditor.putInt("versionCode", versionCode1);
                prefsEditor.commit();
            }
            int satisfactionLevel = prefs.getInt("satisfactionLevel", 0);
            gameDb.setMissionProgress(10, satisfactionLevel);
        }catch(SQLiteException e){
            // A database error starts MainTask mode 0. Any other exception is only logged, and the
            // rest of the try is skipped.
            e.printStackTrace();
            MainTask mainTask = new MainTask(TopActivity.this, 0);
            mainTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch(Exception e){
            e.printStackTrace();

        }
    }

    public final TopClickListener secondClickListener = new TopClickListener(this, 1);

    /**
     * Field initializers run during construction, before onCreate, so these listeners hold this
     * activity from the start. Mode 0 is attached to the title view.
     */
    public final TopClickListener menuClickListener = new TopClickListener(this, 0);

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ImageView image = findViewById(R.id.top);
        int width = image.getWidth();
        // Multiplying before dividing keeps the integer ratio accurate. For example, width 1080
        // gives 2630880 / 1125, which is 2338 after truncation. This runs on every focus change,
        // whether focus is gained or lost.
        int height = width * 2436 / 1125;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
                height);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.setMargins(0, 0, 0, 0);
        image.setLayoutParams(lp);
        image.invalidate();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // onPause has already paused the player by the time onStop runs. play(-1) is sent only
        // when the shared player's state is 2.
        if(SessionManager.getInstance(TopActivity.this).state == 2) {
            SessionManager.getInstance(TopActivity.this).play(-1);
        }
    }

    @Override
    public final void onDestroy() {
        // The billing instance is released before the superclass teardown. It may be null when
        // adSetting was not "0" and menu choice 4 was never used.
        BillingManager task = this.pendingTask;
        if (task != null) {
            task.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        SessionManager.getInstance(TopActivity.this).pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts the saved track each time the screen returns. A missing "bgm" key defaults to
        // 0, the first track, and a value outside 0 to 2 plays nothing.
        int bgm = getSharedPreferences(TopActivity.this.getText(R.string.prefkey).toString(), MODE_PRIVATE).getInt("bgm", 0);
        switch (bgm) {
            case 0 -> SessionManager.getInstance(TopActivity.this).play(R.raw.sengoku_taka);
            case 1 -> SessionManager.getInstance(TopActivity.this).play(R.raw.senkoku_emaki2);
            case 2 -> SessionManager.getInstance(TopActivity.this).play(R.raw.senkoku_emaki1);
        }
    }
}
