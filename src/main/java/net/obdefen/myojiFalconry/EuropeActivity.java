/*
 * Shows the Europe map screen, where the player picks a neighbouring country to attack and pays
 * 500000 稲 to start a battle in EuropeBattleActivity. onCreate builds the list of attackable
 * country ids, shows gold, population and office rank, and places one castle button per area-3
 * country. The two onDialogResult methods react to dialog request codes: they charge and launch
 * battles, offer a charge screen, show rank lists, or open the resident lists. dispatchTouchEvent
 * feeds every touch to the pinch detector. The first window focus centres the map on country 74's
 * castle, and every focus change hands a snapshot of the map to GameAsyncTask.
 */
package net.obdefen.myojiFalconry;

import app.ui.NavigationBaseActivity;
import app.ui.CountryDatabase;
import app.ui.CountryInfoClickListener;
import app.ui.DismissClickListener;
import app.ui.GameAsyncTask;
import app.ui.GameDatabase;
import app.ui.MenuClickListener;
import app.ui.RankListAdapter2;
import app.ui.ZoomGestureListener;

import app.util.GoldUtil;

import app.dialog.MessageDialog;

import app.util.MapUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.obdefen.util.widget.BothScrollView;

import androidx.core.content.res.ResourcesCompat;

public class EuropeActivity extends NavigationBaseActivity {

	/**
	 * Static country and office-rank data, read through getCountry, getAllCountries,
	 * getCountriesByArea and getOfficeRanks.
	 */
	public CountryDatabase countryDatabase;
	/**
	 * The player's own state: held countries by id (a country the player lacks comes back as an
	 * empty map), population, and 稲 balance and history.
	 */
	public GameDatabase userDatabase;
	/** ピンチズームジェスチャーを検出するオブジェクト */
	public ScaleGestureDetector scaleDetector;
	public float scale = 1;
	/**
	 * Raw list of Integer country ids that onCreate fills. It is not deduplicated, so a country
	 * bordering two held countries appears twice.
	 */
	public ArrayList attackCountryIds;
	/**
	 * Parsed with Integer.parseInt when request 101 returns OK, so it must hold a numeric id by
	 * then. The empty default would throw NumberFormatException.
	 */
	public String selectedCountryId = "";
	/**
	 * Stays true until the first focus change has scrolled the map, so the centring happens only
	 * once.
	 */
	public boolean onLayoutFlag = true;

	@Override
	public final void onDialogDismiss() {
	}

	/**
	 * Request 101 confirms spending 500000 稲 on an attack, and request 102 offers a charge. On
	 * RESULT_OK each starts the next activity and then finishes this one. Any other result returns
	 * early and leaves the map open.
	 */
	@SuppressWarnings("static-access")
	@Override
	public final void onDialogResult(int requestCode, int resultCode, Bundle args) {
		super.onDialogResult(requestCode, resultCode, args);

		switch (requestCode) {
		case 101:
			switch (resultCode) {
			case Activity.RESULT_OK:
				long ownedStars = 0;
				SharedPreferences.Editor editor = getSharedPreferences(
						getText(R.string.pref_filename).toString(),
						Activity.MODE_PRIVATE).edit();

				// 所持稲の取得
				ownedStars = GoldUtil.getGold(this);

				// The balance check happens before anything is deducted. For example, 499999 稲
				// opens the charge offer (request 102) and returns with nothing spent.
				if (ownedStars < 500000){
					MessageDialog dialog = new MessageDialog(this);
					dialog.title = "お知らせ";
					dialog.message = "稲が足りません。稲チャージしますか？";
					dialog.requestCode = 102;
					dialog.positiveLabel = "稲チャージする";
					dialog.negativeLabel = "キャンセル";
					dialog.show();
					return;
				}
				
				// The cost is deducted first. The remaining balance is then computed from the
				// value read before the deduction: 800000 owned gives 300000, which is passed to
				// startRequest and to the history row.
				userDatabase.saveEncryptedInePoints(false, -500000);

				editor.commit();
				long lastOwnedStars = ownedStars - 500000;
				startRequest(-500000,0,lastOwnedStars,"20");
				userDatabase.insertIneUseHistory("9","制圧","","ine1.png",-500000,lastOwnedStars);
				// The country row is copied into a HashMap so it can travel as a Serializable
				// extra. EuropeBattleActivity reads it back under the key "countryMap".
				HashMap countryMap = new HashMap(countryDatabase.getCountry(Integer.parseInt(selectedCountryId.toString())));

				Intent battleInfoIntent = new Intent(EuropeActivity.this,
						EuropeBattleActivity.class);
				battleInfoIntent.putExtra("countryMap", countryMap);
				startActivity(battleInfoIntent);
				break;
			default:
				return;
			}
			// Reached only on RESULT_OK, because the default case has already returned.
			finish();
			break;
		case 102:
			switch (resultCode) {
			case Activity.RESULT_OK:
				Intent intent = new Intent(EuropeActivity.this,
						ChargeActivity.class);
				startActivity(intent);
				break;
			default:
				return;
			}
			finish();
			break;
		}
	}

	/**
	 * Request 111 opens one of two rank-list dialogs, chosen by resultCode. Request 112 switches
	 * to one of two resident-list screens.
	 */
	@Override
	public final void onDialogResult2(int requestCode, int resultCode, Bundle args) {
		super.onDialogResult2(requestCode, resultCode, args);
		ArrayList records;
		switch (requestCode) {
		case 111:
			switch (resultCode) {
			// Result 0 lists the player's rank history with adapter mode 1 and close code 10.
			// Result 1 below lists every rank with mode 0 and close code 7. Any other result does
			// nothing.
			case 0: // 官位の記録表示
				float pixelDensity2 = getResources().getDisplayMetrics().density;
				records = userDatabase.getOfficeRankHistory();
				Dialog dialog2 = new Dialog(EuropeActivity.this);
				dialog2.setContentView(R.layout.common_list);
				TextView col_num_2 = (TextView) dialog2.findViewById(R.id.myoji_list_col_num);
				col_num_2.setText("官位の記録");
				
				ListView listView3 = (ListView) dialog2.findViewById(R.id.list);

				listView3.setDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.shuin_1, null));
				// The 6 dp divider is converted to pixels, so a density of 2.0 gives 12 px.
				listView3.setDividerHeight((int) (6 * pixelDensity2));

				LayoutInflater inflater3 = (LayoutInflater)getSystemService(this.LAYOUT_INFLATER_SERVICE);
				RankListAdapter2 adapter3 = new RankListAdapter2(EuropeActivity.this,inflater3, records, 1);
				// アダプタを設定
				listView3.setAdapter(adapter3);

				View btnClose = dialog2
						.findViewById(R.id.common_close);

				btnClose.setOnClickListener(new DismissClickListener(
						dialog2, 10));
				// Window setup is the last step, after the content, adapter and close listener are
				// in place.
				MapUtils.applyDialogWindow(0, dialog2.getWindow(), dialog2);
				break;
			case 1: // 官位一覧表示
				float pixelDensity = getResources().getDisplayMetrics().density;
			
				records = countryDatabase.getOfficeRanks();

				Dialog dialog = new Dialog(EuropeActivity.this);
				dialog.setContentView(R.layout.common_list);
				TextView col_num = (TextView) dialog.findViewById(R.id.myoji_list_col_num);
				col_num.setText("官位一覧");
				
				ListView listView = (ListView) dialog.findViewById(R.id.list);
				listView.setDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.shuin_1, null));
				listView.setDividerHeight((int) (6 * pixelDensity));

				LayoutInflater inflater = (LayoutInflater)getSystemService(this.LAYOUT_INFLATER_SERVICE);
				RankListAdapter2 adapter = new RankListAdapter2(EuropeActivity.this,inflater, records, 0);
				// アダプタを設定
				listView.setAdapter(adapter);

				View btnClose2 = dialog
						.findViewById(R.id.common_close);

				btnClose2.setOnClickListener(new DismissClickListener(
						dialog, 7));
				MapUtils.applyDialogWindow(0, dialog.getWindow(), dialog);
				
				break;
			}
			break;
			
		case 112:
			// Result 0 opens ResidentListActivity and result 1 opens FamousResidentListActivity.
			// Any other result returns before an Intent is built, so the map stays open.
			Class next = null;
			switch (resultCode) {
			case 0:
				next = ResidentListActivity.class;
				break;
			case 1:
				next = FamousResidentListActivity.class;
				break;
			default:
				return;
			}
			Intent intent = new Intent(EuropeActivity.this,
					next);
			startActivity(intent);
			finish();
			break;			
		}
	}

	@Override
	public final void onDialogCancel(int requestCode) {
	}

	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.europe);

        // データベースの取得
		getResources().getAssets();
        countryDatabase = CountryDatabase.getInstance(this);
		getResources().getAssets();
        userDatabase = GameDatabase.getInstance(this);

		// ボタン
        View wakuButton = this.findViewById(R.id.waku);
        // The handler fields are not declared in this class. They wire the frame buttons to shared
        // navigation behaviour.
        wakuButton.setOnClickListener(handler4);
        View actionButton = this.findViewById(R.id.action);
        actionButton.setOnClickListener(handler5);
        View updateButton = this.findViewById(R.id.update);
        updateButton.setOnClickListener(handler6);
        View developButton = this.findViewById(R.id.develop);
        developButton.setOnClickListener(handler7);
        View home_button = this.findViewById(R.id.home);
        home_button.setOnClickListener(handler8);
        View option_button = this.findViewById(R.id.option);
        option_button.setOnClickListener(handler1);
        

        
        // ピンチズームジェスチャーを検出するオブジェクトを生成する。
		scaleDetector = new ScaleGestureDetector(this, new ZoomGestureListener(this,1));

		// 攻撃可能国のリスト
		attackCountryIds = (ArrayList) new ArrayList();
		// For each master country that the player holds with kind 1, 2 or 3, the comma-separated
		// attack_country_id list names its neighbours. Each neighbour the player does not hold
		// becomes attackable. An empty entry, such as the one from splitting "", is skipped by the
		// length check.
		ArrayList combatableMaps = countryDatabase.getAllCountries();

		for (int i = 0; i < combatableMaps.size(); i++) {
			Map row1 = (Map) combatableMaps.get(i);

			HashMap country = userDatabase.getCountry(Integer.parseInt(row1
					.get("country_id").toString()));

			// 存在していて種別が1〜3
			if (country.size() != 0
					&& (MapUtils.equalsValue(country,"kind", "1")
							|| MapUtils.equalsValue(country,"kind", "2") || MapUtils.equalsValue(country,"kind", "3")))
				;
			else
				continue;

			String[] attackCountryIdStrs = row1.get("attack_country_id")
					.toString().split(",");

			for (int j = 0; j < attackCountryIdStrs.length; j++) {
				String idStr = attackCountryIdStrs[j];

				if (idStr.length() != 0) {
					int attackCountryId = Integer.parseInt(idStr);

					// 存在していない
					if (userDatabase.getCountry(attackCountryId).size() == 0)
						attackCountryIds
								.add(Integer.valueOf(attackCountryId));
				}
			}
		}

		// 攻撃可能国が無ければ国ID 90 を追加
		if (attackCountryIds.isEmpty())
			attackCountryIds.add(Integer.valueOf(90));

		int population = userDatabase.getTotalPopulation();

		int attackFamilyId = 0;
		// An officeRank of 0 means no rank, and the label shows 官位なし. Any other value is looked up
		// through getOfficeRankColor for its name.
		if (prefs.getInt("officeRank", 0) != 0) {
			attackFamilyId = prefs.getInt("officeRank", 0);
		}

		((TextView) findViewById(R.id.userOwnedStars)).setText(GoldUtil.getGold(this) + "稲");
		((TextView) findViewById(R.id.userPopulation)).setText(population
				+ "人");

		((TextView) findViewById(R.id.selectedBattleOffice))
				.setText(attackFamilyId != 0 ? countryDatabase
						.getOfficeRankColor(attackFamilyId).get("name").toString()
						: "官位なし");

		((LinearLayout) findViewById(R.id.functionButtons1))
				.setOnClickListener(new MenuClickListener(this, 0));
		
		((LinearLayout) findViewById(R.id.functionButtons2))
				.setOnClickListener(new MenuClickListener(this, 1));
		
		((LinearLayout) findViewById(R.id.selectedBattleOfficeLinearLayout))
				.setOnClickListener(new MenuClickListener(this, 2));

		// 国の描画
		FrameLayout layout = (FrameLayout) this
				.findViewById(R.id.main);
		float pixelDensity = getResources().getDisplayMetrics().density;
		// Castle buttons are 32 dp square, so a density of 3.0 gives 96 px.
		int size_pixel = (int) (32 * pixelDensity);

		// 居城の表示
		final ArrayList castleMaps = countryDatabase.getCountriesByArea(3);
		for (final Map castle : (ArrayList<Map>) castleMaps) {
			Button castleButton = new Button(this);
			castleButton.setBackgroundResource(R.drawable.castle_button);
			// The Button is stored inside its own row, so every CountryInfoClickListener that
			// shares castleMaps can reach every castle's button.
			castle.put("castleButton", castleButton);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					size_pixel, size_pixel);
			params.gravity = Gravity.TOP | Gravity.LEFT;
			// castle_x and castle_y are dp offsets from the top-left. For example, castle_x 100 at
			// density 2 gives a 200 px left margin.
			params.setMargins((int) (MapUtils.getInt("castle_x",castle) * pixelDensity),
					(int) (MapUtils.getInt("castle_y",castle) * pixelDensity), 0, 0);

			castleButton.setLayoutParams(params);

			castleButton.setOnClickListener(new CountryInfoClickListener(
					this, castle, castleMaps, 1));

			HashMap country = userDatabase.getCountry(Integer.parseInt(castle
					.get("country_id").toString()));

			// Countries the player holds with kind 2 get the kuma drawable on the button's right.
			if (country.size() != 0
					&& MapUtils.equalsValue(country,"kind", "2"))
				castleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.kuma, 0);

			layout.addView(castleButton);
		}

		final ImageView suikanImageView = (ImageView) this
				.findViewById(R.id.countryImageView);
		suikanImageView.setOnClickListener(new MenuClickListener(this, 3));
		
		final View dockButton = findViewById(R.id.dockButton);
		dockButton.setOnClickListener(new MenuClickListener(this, 4));

	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {

		// super runs first so child views still receive the touch. The detector then sees the same
		// event. The method returns false whether or not a child consumed it.
		super.dispatchTouchEvent(ev);

		// すべてのタッチイベントを地図のピンチズームジェスチャーに読み替えさせる。
		scaleDetector.onTouchEvent(ev);

		return false;
	}

	/**
	 * Runs on both gaining and losing focus. onLayoutFlag is cleared only after scrollTo succeeds,
	 * so an exception before that point means the centring is retried on the next change.
	 */
	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		try {

			if (onLayoutFlag) {

				SharedPreferences prefs = getSharedPreferences(
						getText(R.string.pref_filename).toString(),
						Activity.MODE_PRIVATE);

				HashMap myojiMap = countryDatabase.getCountry(74);

				int x = Integer.parseInt(myojiMap.get("castle_x").toString());
				int y = Integer.parseInt(myojiMap.get("castle_y").toString());

				float pixelDensity = getResources().getDisplayMetrics().density;

				final BothScrollView scrollView = (BothScrollView) findViewById(R.id.scrollView);
				// The scroll puts the castle at the viewport centre. For example, x 300 at density
				// 2 with a 720 px wide view scrolls to 600 − 360 = 240.
				scrollView.scrollTo((int) (x * pixelDensity
						- scrollView.getWidth() / 2), (int) (y * pixelDensity
						- scrollView.getHeight() / 2));
				onLayoutFlag = false;
			}

			FrameLayout layout = (FrameLayout) this
					.findViewById(R.id.main);

			// createBitmap throws IllegalArgumentException when the measured width or height is 0.
			// The catch below absorbs that and any other failure, and prints it.
			Bitmap bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(),
					layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			layout.draw(canvas);

			if (bitmap != null) {

				new GameAsyncTask(this, bitmap).execute();

				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
