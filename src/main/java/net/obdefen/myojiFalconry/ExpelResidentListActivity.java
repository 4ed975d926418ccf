/*
 * Lists the resident houses, loaded once in onCreate, so the player can pick one to expel with an
 * item. The adapter, the item-click dispatcher and the two page buttons are each handed this
 * activity, whose public pageNumber and residents fields hold the shared state. When the
 * confirmation dialog comes back positive, the chosen house and one of the used item are removed,
 * and control passes to the owned-items screen.
 */
package net.obdefen.myojiFalconry;

import app.ui.ExpelListClickListener;
import app.ui.ItemClickDispatcher;
import app.ui.NavigationBaseActivity;
import app.ui.ResidentItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 家臣一覧から追放する家を選ぶ画面 (持ち物の「使う」から開く)。100 件ずつ表示し
 * (ExpelListClickListener)、家をタップすると追放を確かめる (ItemClickDispatcher 1 → ダイアログ 101)。
 */
public class ExpelResidentListActivity extends NavigationBaseActivity {

	public int pageNumber = 1;

	// 家臣データ (全ページ分、myoji, population, resident_kind, own_flg)
	public ArrayList residents;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expel_resident_list);

		residents = database.getResidentsSummary();

		ListView listView = findViewById(R.id.resident_list);
		listView.setAdapter(new ResidentItemAdapter(this, (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), 8));
		listView.setOnItemClickListener(new ItemClickDispatcher(this, 1));

		pageNumber = 1;
		((TextView) findViewById(R.id.title)).setText("家臣一覧(P." + pageNumber + ") どの家を追放しますか？");

		findViewById(R.id.MultiButton).setEnabled(false);
		// The gotoTitle button is enabled only when the list is longer than one page of 100:
		// exactly 100 residents leave it disabled, 101 enable it.
		findViewById(R.id.gotoTitle).setEnabled(residents.size() > 100);
		findViewById(R.id.MultiButton).setOnClickListener(new ExpelListClickListener(this, 0));
		findViewById(R.id.gotoTitle).setOnClickListener(new ExpelListClickListener(this, 1));
	}

	@Override
	public void onDialogResult(int callId, int result, Bundle extras) {
		super.onDialogResult(callId, result, extras);

		// 追放の確認 (101) で OK: その家を消し、使った追放状を一つ減らして持ち物の画面へ戻る
		if (callId == 101 && result == -1) {
			database.deleteResident(extras.getString("myoji"));
			// The used item is the serialized HashMap in the Intent extra "item"; any other type
			// there makes this cast fail.
			database.removeItemOne((HashMap) getIntent().getSerializableExtra("item"));
			// Both database changes finish before the next screen starts, so that screen reads the
			// updated data; finish takes this screen off the back stack.
			startActivity(new Intent(this, ItemOwnActivity.class));
			finish();
		}
	}
}
