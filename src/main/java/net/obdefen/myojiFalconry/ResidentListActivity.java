/*
 * Shows the resident family summary for this town and handles choices made on a tapped family.
 * onCreate opens both database helpers, loads every summary row into residents, sets the paging
 * buttons from its size, binds the list adapter and click dispatcher, and writes the page number
 * and population header. A choice made in the family selection dialog comes back through
 * onDialogResult2 with call id 111. Choice 0 queries that family's resident rows and hands a
 * detail dialog to MapUtils.applyWindow. Choices 1 to 5 each start another app, or show an install
 * alert when that app's package is not found.
 */
package net.obdefen.myojiFalconry;

import app.ui.MultiClickListener;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.MarketLinkListener;
import app.ui.ResidentPageListener;
import app.ui.EventListAdapter;
import app.ui.ResidentItemAdapter;
import app.ui.ItemClickDispatcher;
import app.ui.NavigationBaseActivity;

import app.util.MapUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.core.content.res.ResourcesCompat;


/**
 * たみ一覧　画面<br>
 */
public class ResidentListActivity extends NavigationBaseActivity {
    /**
     * Page shown in the header as P.<n>; onCreate always resets it to 1 before writing the header
     * text.
     */
    public int pageNumber = 1;
    public CountryDatabase dbHelper;
    /**
     * Supplies the resident summary and the total population in onCreate, and the readable
     * database for the per-family query in onDialogResult2.
     */
    public GameDatabase residentDbHelper;

    /**
     * The two paging listeners differ only by the index passed with this activity: onCreate binds
     * index 0 to prev_page_button and index 1 to next_page_button.
     */
    public final ResidentPageListener pageButtonListener =
            new ResidentPageListener(this, 0);
    public final ResidentPageListener secondButtonListener =
            new ResidentPageListener(this, 1);

    // 移住者データ（全ページ分）
    public ArrayList residents;


    /**
     * 生成<br>
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.resident_list);	// レイアウトXMLを読み込む

        // DB
        getResources().getAssets();
        // Both helpers come from getInstance and are opened for reading before any query, so the
        // summary and population calls below run against an opened database.
        dbHelper = CountryDatabase.getInstance(this);
        dbHelper.getReadableDatabase();

        getResources().getAssets();
        residentDbHelper = GameDatabase.getInstance(this);
        residentDbHelper.getReadableDatabase();

        // The whole summary is loaded at once, and its size drives both the 次へ button state and
        // the 家の種類 count in the header.
        residents = residentDbHelper.getResidentsSummary();
        // The layout labels next_page_button 前へ and prev_page_button 次へ. 前へ starts disabled
        // on page 1; with 100 or fewer records 次へ stays disabled too, at exactly 100 as well.
        findViewById(R.id.next_page_button).setEnabled(false);
        Button b = findViewById(R.id.prev_page_button);
        // 101 rows is the smallest count that turns the button on.
        if (residents.size() <= 100) {
            b.setEnabled(false);
        } else {
            b.setEnabled(true);
        }

        // 設定
        SharedPreferences settings = getSharedPreferences(getText(R.string.app_name).toString(), MODE_PRIVATE);

        // 家臣リストをリストビューに表示
        final ListView listView = findViewById(R.id.resident_list);
        LayoutInflater myInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The adapter and the item click dispatcher are both built with this activity and the same
        // index 7.
        listView.setAdapter(new ResidentItemAdapter(this, myInflater, 7));
        listView.setOnItemClickListener(new ItemClickDispatcher(this, 7));

        // 最初のページにする
        pageNumber = 1;

        TextView subTitle = findViewById(R.id.dispMessage);
        // The header always shows P.1 here because pageNumber was just reset, giving 家臣一覧(P.1)
        // ※家をタップしてみて.
        subTitle.setText("家臣一覧(P." + pageNumber + ") ※家をタップしてみて");

        // 人口、家の種類数を表示する
        int population = residentDbHelper.getTotalPopulation();
        TextView populationTitle = findViewById(R.id.populationTitle);
        // Example: a total population of 350 with 12 summary rows renders as 人口:350人 家の種類:12.
        populationTitle.setText(
                new StringBuilder("人口:").append(population).append("人 家の種類:").append(residents.size()).toString()
        );

        // ボタン設定
        findViewById(R.id.prev_page_button).setOnClickListener(pageButtonListener);
        findViewById(R.id.next_page_button).setOnClickListener(secondButtonListener);

        // Each menu button gets one of the handler fields inherited from NavigationBaseActivity:
        // menu_alert takes handler1, and the other five take handler4 to handler8 in layout order.
        findViewById(R.id.menu_normal).setOnClickListener(handler4);
        findViewById(R.id.menu_residents).setOnClickListener(handler5);
        findViewById(R.id.menu_history).setOnClickListener(handler6);
        findViewById(R.id.menu_waves).setOnClickListener(handler7);
        findViewById(R.id.menu_sellout).setOnClickListener(handler8);
        findViewById(R.id.menu_alert).setOnClickListener(handler1);
    }


    /**
     *
     * ダイアログの結果コールバック
     */
    @Override
    public void onDialogResult2(int callId, int result, Bundle extras) {
        // 親から呼び出し
        super.onDialogResult2(callId, result, extras);

        // 家の選択ダイアログからのコールバック
        if (callId == 111) {

            // Extras key m carries the tapped record as a HashMap; choices 0 and 1 read its myoji
            // entry as the family name.
            HashMap map = (HashMap) extras.get("m");		// レコード

            // result selects the action picked in the dialog; values outside 0 to 5 do nothing
            // beyond the parent call above.
            if (result == 0) {
                //　詳細表示

                float d = this.getResources().getDisplayMetrics().density;

                // 該当姓の詳細構成を検索
                String[] args = new String[]{map.get("myoji").toString()};
                // The family name is bound through the ? placeholder rather than concatenated into
                // the SQL, so a name containing quotes still matches as plain text.
                SQLiteDatabase db = residentDbHelper.getReadableDatabase();

                // Each row becomes a map keyed by its column name, and this list is what
                // EventListAdapter displays in the detail dialog.
                ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
                StringBuilder residentQuery = new StringBuilder();
                Cursor c = null;

                residentQuery.append("SELECT myoji, population, comming_kind, resident_kind, own_flg, comming_date ");
                residentQuery.append("FROM resident ");
                residentQuery.append("WHERE myoji = ? ");
                // Rows come back in ascending comming_date order, so the detail list runs from the
                // earliest date to the latest.
                residentQuery.append("ORDER BY comming_date ");

                try {
                    c = db.rawQuery(residentQuery.toString(), args);
                    while (c.moveToNext()) {
                        HashMap e = new HashMap();

                        e.put("myoji", c.getString(0));		// 苗字
                        e.put("population", c.getInt(1));	// 人口
                        e.put("comming_kind", c.getString(2));	// 招いたタミの種
                        e.put("resident_kind", c.getString(3));	// タミの種類
                        e.put("own_flg", c.getString(4));	// 家フラグ
                        // The date column is read with getDouble, so the map holds it as a Double
                        // rather than a string.
                        e.put("comming_date", c.getDouble(5));	// 取得日

                        items.add(e);
                    }

                } catch (Exception e) {
                    // A failed query is only logged. The dialog still opens and lists whatever
                    // rows were read before the failure, possibly none.
                    e.printStackTrace();
                } finally {
                    // The cursor is closed on success and on failure alike; it is still null if
                    // rawQuery itself threw.
                    if (c != null) c.close();
                }

                // ダイアログ
                Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.familylist_detailform);

                TextView title = dialog.findViewById(R.id.familyList_detailTitle);
                // Example title: for myoji 山田 it reads 山田家の構成.
                title.setText(map.get("myoji").toString()+"家の構成");

                final ListView listview = dialog.findViewById(R.id.resident_list);
                listview.setDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.background21, null));
                // Divider height scales with screen density and is truncated by the int cast: at
                // density 2.625, 6 dp gives 15.75 and becomes 15 pixels.
                listview.setDividerHeight((int)(d*6.0f));
                // 表示用アダプタ作成
                final EventListAdapter listadapter = new EventListAdapter(
                        (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),
                        items, 0);
                listview.setAdapter(listadapter);

                // 家の詳細表示クローズ
                dialog.findViewById(R.id.familyList_detailClose).setOnClickListener(
                        new MultiClickListener(this, 2, dialog));

                // Once its list and close button are set up, the dialog and its window are passed
                // to MapUtils.applyWindow with a first argument of 0; this method makes no show
                // call on it.
                MapUtils.applyWindow(0, dialog.getWindow(), dialog);
            }

            else if (result == 1) {

                // The family name becomes the search term handed to the other app.
                String countryName = map.get("myoji").toString();

                // 他アプリのインストール状況確認
                String appPackageName = null;
                PackageManager pkgManager = getPackageManager();
                try{
                    appPackageName = "net.obdefen.myojiAndroid";
                    // getApplicationInfo serves only as an install check. It throws
                    // NameNotFoundException when the package is absent, which skips the intent
                    // entirely and jumps to the alert.
                    pkgManager.getApplicationInfo(appPackageName, 0);
                    // FLAG_ACTIVITY_NEW_TASK combined with FLAG_ACTIVITY_MULTIPLE_TASK starts the
                    // other app in a task of its own rather than inside this app's task.
                    Intent intent = new Intent();

                    // 新しいタスクで起動する
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                    // 対象アプリの別アクティビティを指定する
                    if(countryName ==null || countryName.length() == 0) {
                        // With an empty name, the app is started through its launch intent instead
                        // of a search screen.
                        intent = pkgManager.getLaunchIntentForPackage("net.obdefen.myojiAndroid");
                    } else {
                        // Otherwise the search activity is targeted explicitly, with the name
                        // under myojiKanji and eval set to false.
                        intent.setClassName("net.obdefen.myojiAndroid", "net.obdefen.myojiAndroid.SearchResultActivity");
                        intent.putExtra("myojiKanji", countryName);
                        intent.putExtra("eval", false);
                    }

                    // インテントの開始
                    startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {

                    // 未インストール時の警告表示
                    AlertDialog.Builder dlg = new AlertDialog.Builder(
                            new ContextThemeWrapper(this, R.style.AlertDialogTheme));

                    // タイトル
                    dlg.setTitle(R.string.app_no_install);
                    // メッセージ
                    dlg.setMessage(R.string.app_no_install_message);
                    // OK is handled by MarketLinkListener with index 2; the null listener on
                    // Cancel just closes the alert.
                    dlg.setPositiveButton(R.string.ok,	new MarketLinkListener(this, 2));
                    dlg.setNegativeButton(R.string.cancel, null);
                    // show
                    dlg.create().show();
                }
            }

            else if (result == 2) {

                // 他アプリのインストール状況確認
                try{
                    PackageManager pkgManager = getPackageManager();
                    // Same install check as choice 1, but this app is always opened at its
                    // TopActivity with no extras; a missing package leads to the alert with
                    // MarketLinkListener index 4.
                    pkgManager.getApplicationInfo("net.obdefen.myojiFamilyTree", 0);
                    Intent intent = new Intent();

                    // 対象アプリの別アクティビティを指定する
                    intent.setClassName("net.obdefen.myojiFamilyTree",
                            "net.obdefen.myojiFamilyTree.TopActivity");
                    // 新しいタスクで起動する
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // インテントの開始
                    startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {

                    // 未インストール時の警告表示
                    AlertDialog.Builder dlg = new AlertDialog.Builder(
                            new ContextThemeWrapper(this, R.style.AlertDialogTheme));

                    // タイトル
                    dlg.setTitle(R.string.app_no_install2);
                    // メッセージ
                    dlg.setMessage(R.string.app_no_install_message2);
                    dlg.setPositiveButton(R.string.ok,	new MarketLinkListener(this, 4));
                    dlg.setNegativeButton(R.string.cancel, null);
                    // show
                    dlg.create().show();
                }
            }

            else if (result == 3) {

                // 他アプリのインストール状況確認
                String appPackageName = null;
                PackageManager pkgManager = getPackageManager();
                try{
                    appPackageName = "net.jinja_bukkaku.jinja";
                    pkgManager.getApplicationInfo(appPackageName, 0);
                    // Choice 3 starts the app through its launch intent, taken from the package
                    // manager after the install check has passed.
                    Intent intent = pkgManager.getLaunchIntentForPackage("net.jinja_bukkaku.jinja");

                    // 新しいタスクで起動する
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // インテントの開始
                    startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {

                    // 未インストール時の警告表示
                    AlertDialog.Builder dlg = new AlertDialog.Builder(this);

                    // タイトル
                    dlg.setTitle(R.string.app_no_install_jinsya);
                    // メッセージ
                    dlg.setMessage(R.string.app_no_install_message_jinsya);
                    // The alerts for choices 3 and 4 are built on the plain activity context
                    // without the AlertDialogTheme wrapper used for choices 1, 2 and 5; OK here
                    // goes to MarketLinkListener index 0.
                    dlg.setPositiveButton(R.string.ok,	new MarketLinkListener(this, 0));
                    dlg.setNegativeButton(R.string.cancel, null);
                    // show
                    dlg.create().show();
                }
            }

            else if (result == 4) {

                // 他アプリのインストール状況確認
                String appPackageName = null;
                // Same flow as choice 3 for another package: launch intent on success, and on
                // failure an alert whose OK goes to MarketLinkListener index 1.
                PackageManager pkgManager = getPackageManager();
                try{
                    appPackageName = "net.jinja_bukkaku.otera";
                    pkgManager.getApplicationInfo(appPackageName, 0);
                    Intent intent = pkgManager.getLaunchIntentForPackage("net.jinja_bukkaku.otera");

                    // 新しいタスクで起動する
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // インテントの開始
                    startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {

                    // 未インストール時の警告表示
                    AlertDialog.Builder dlg = new AlertDialog.Builder(this);

                    // タイトル
                    dlg.setTitle(R.string.app_no_install_otera);
                    // メッセージ
                    dlg.setMessage(R.string.app_no_install_message_otera);
                    dlg.setPositiveButton(R.string.ok,	new MarketLinkListener(this, 1));
                    dlg.setNegativeButton(R.string.cancel, null);
                    // show
                    dlg.create().show();
                }
            }

            else if (result == 5) {

                // 他アプリのインストール状況確認
                try{
                    // Choice 5 follows choice 2: install check, explicit TopActivity target in a
                    // new task, and a themed alert with MarketLinkListener index 3 when the
                    // package is missing.
                    PackageManager pkgManager = getPackageManager();
                    pkgManager.getApplicationInfo("net.obdefen.myojiChemistry", 0);
                    Intent intent = new Intent();

                    // 対象アプリの別アクティビティを指定する
                    intent.setClassName("net.obdefen.myojiChemistry",
                            "net.obdefen.myojiChemistry.TopActivity");
                    // 新しいタスクで起動する
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |	Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // インテントの開始
                    startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {

                    // 未インストール時の警告表示
                    AlertDialog.Builder dlg = new AlertDialog.Builder(
                            new ContextThemeWrapper(this, R.style.AlertDialogTheme));

                    // タイトル
                    dlg.setTitle(R.string.app_no_install3);
                    // メッセージ
                    dlg.setMessage(R.string.app_no_install_message3);
                    dlg.setPositiveButton(R.string.ok,	new MarketLinkListener(this, 3));
                    dlg.setNegativeButton(R.string.cancel, null);
                    // show
                    dlg.create().show();
                }
            }

        }

    }


    /**
     * ダイアログからのダイアログ消去コールバック
     */
    @Override
    public void onDialogCancel(int callId) {
    }


    /**
     * ダイアログからのダイアログ消去コールバック
     */
    @Override
    public void onDialogDismiss() {
    }

}
