/*
 * Lists famous visitors who have come to the village. onCreate queries the history database's
 * villageHistory table for arrival messages and stores each row as a map in dataList. If there are
 * no rows, a notice dialog with request code 100 appears, but the screen stays open. The list view
 * then gets a ResidentItemAdapter and an ItemClickDispatcher, both built with this activity and
 * mode 2. The navigation buttons get listeners inherited from NavigationBaseActivity.
 */
package net.obdefen.myojiFalconry;

import app.dialog.MessageDialog;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.ItemClickDispatcher;
import app.ui.NavigationBaseActivity;
import app.ui.ResidentItemAdapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 有名武将一覧画面を表示するインテントのアクティビティ。
 *
 */
public class FamousResidentListActivity extends NavigationBaseActivity {

	/** 名前データベース */
	public CountryDatabase nameDb;
	/** 履歴データベース */
	public GameDatabase historyDb;
	/** 保存済データリスト */
	public ArrayList dataList;

	/** アクティビティ生成時の処理 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.famous_resident_list_layout);
        
		getResources().getAssets();
		nameDb = CountryDatabase.getInstance(this);
		nameDb.getReadableDatabase();
		getResources().getAssets();
		historyDb = GameDatabase.getInstance(this);
		historyDb.getReadableDatabase();
		getSharedPreferences(getText(R.string.commonPreference).toString(), Activity.MODE_PRIVATE);

		// 有名武将の来訪ログを検索し、リストに格納
		ArrayList list = new ArrayList();
		SQLiteDatabase db = historyDb.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Both filters are bound arguments. history_kind must equal the string "20", and
			// message must end with the arrival phrase because the leading % matches any prefix.
			// Rows come back in ascending history_time order.
			cursor = db.rawQuery("SELECT message,history_kind,history_time FROM villageHistory WHERE history_kind=? AND message LIKE ? ORDER BY history_time ",
					new String[] {"20", "%がやってきました"});
			while (cursor.moveToNext()) {
				// Each row becomes a map keyed by column name. history_time is read as a long,
				// while the other two columns stay strings.
				HashMap map = new HashMap();
				map.put("message", cursor.getString(0));
				map.put("history_kind", cursor.getString(1));
				map.put("history_time", cursor.getLong(2));
				list.add(map);
			}
		} catch (Exception e) {
			// Any failure during the query or the read loop is printed and then dropped. The list
			// keeps whatever rows were added before the failure, and it may be empty.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		dataList = list;
		// An empty list, whether from no matches or from a dropped error, only shows the notice
		// and does not close the screen.
		if (dataList.size() == 0) {
			// ログが存在しない場合メッセージを表示
			MessageDialog dialog = new MessageDialog(FamousResidentListActivity.this);
			dialog.title = "有名武将一覧";
			dialog.message = "まだ有名武将は来ていないようです";
			dialog.requestCode = 100;
			dialog.positiveButton = "OK";
			dialog.show();
		}

		ListView listView = (ListView)findViewById(R.id.residentListView);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView.setAdapter(new ResidentItemAdapter(this, inflater, 2));
		listView.setOnItemClickListener(new ItemClickDispatcher(this, 2));

		// リスナーの登録
        findViewById(R.id.navigatedGameStartButton).setOnClickListener(handler4);
        findViewById(R.id.navigatedCharactorSettingButton).setOnClickListener(handler5);
        findViewById(R.id.navigatedFamousRegisterButton).setOnClickListener(handler6);
        findViewById(R.id.navigatedHistoryButton).setOnClickListener(handler7);
        findViewById(R.id.navigatedStoreButton).setOnClickListener(handler8);
        findViewById(R.id.navigatedCityButton).setOnClickListener(handler1);
    }

}
