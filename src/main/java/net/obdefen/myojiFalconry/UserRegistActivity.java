/*
 * First-time registration screen. It opens the country database, attaches a DialogClickListener
 * with codes 0 to 6 to each button, and keeps the player's choices in public fields that other
 * classes fill. run() does the blocking writes: preferences first, then the game database. It then
 * hands back to the UI thread to close the progress dialog, open MainActivity and finish. Every
 * choice field must be filled before run() starts, because it reads them without checks.
 */
package net.obdefen.myojiFalconry;

import app.dialog.DialogCallback;
import app.dialog.ProgressDialogFragment;
import app.ui.AdBaseActivity;
import app.ui.CountryDatabase;
import app.ui.DialogClickListener;
import app.ui.GameDatabase;

import android.content.Intent;
import android.os.Bundle;
import android.view.ScaleGestureDetector;

import java.util.HashMap;

/**
 * 国の作成 (初回登録)。名字・ニックネーム・伴侶・顔・国を選び、「登録」で run() が別スレッドで
 * 自分の国と家を保存して MainActivity へ進む (DialogClickListener 3)。
 */
public class UserRegistActivity extends AdBaseActivity implements Runnable, DialogCallback {

	public String myojiName;
	public String nickname;
	public String partnerName;
	public String uuid;

	// 地図で選んだ国 (CountrySelectListener が country_id を文字列で入れる)
	public String countryId = "";

	// 顔 (IconPickClickListener: 種類 "1"〜"5"、組 "0" 男 / "1" 女)
	public String ownKind = "1";
	public String ownIconSet = "0";
	public String spouseKind = "1";
	public String spouseIconSet = "1";

	// 地図の拡大率
	public float zoom = 1.0f;
	public ScaleGestureDetector scaleDetector;

	/**
	 * Opened in onCreate and read by run() to look up the chosen country's area.
	 */
	public CountryDatabase castleStore;
	public ProgressDialogFragment progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist);

		getResources().getAssets();
		castleStore = CountryDatabase.getInstance(this);
		castleStore.getReadableDatabase();

		findViewById(R.id.ownIconButton).setOnClickListener(new DialogClickListener(this, 0));
		findViewById(R.id.spouseIconButton).setOnClickListener(new DialogClickListener(this, 1));
		findViewById(R.id.btnCountry).setOnClickListener(new DialogClickListener(this, 2));
		findViewById(R.id.btnRegist).setOnClickListener(new DialogClickListener(this, 3));
		findViewById(R.id.btnPrivacy).setOnClickListener(new DialogClickListener(this, 4));
		findViewById(R.id.btnTerms).setOnClickListener(new DialogClickListener(this, 5));
		findViewById(R.id.btnBack).setOnClickListener(new DialogClickListener(this, 6));
	}

	// お知らせ (入力の不足、規約の本文) は OK で閉じるだけ
	@Override
	public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
	}

	@Override
	public final void onDialogCancel(int requestCode) {
	}

	/**
	 * 登録。設定に uuid・名字・ニックネーム・国を入れ、自分の国と家、伴侶と顔を保存し、
	 * チュートリアルを始めにして MainActivity を開く。
	 */
	@Override
	public void run() {
		// countryId must hold a decimal integer by now; the empty default would make parseInt
		// throw on this background thread.
		int country = Integer.parseInt(countryId);
		HashMap countryData = castleStore.getCountry(country);

		prefsEditor.putString(getText(R.string.uuid).toString(), uuid);
		prefsEditor.putString("myoji", myojiName);
		prefsEditor.putString("nickname", nickname);
		prefsEditor.putInt("country", country);
		// A new player starts in the tutorial, at its first scene.
		prefsEditor.putBoolean("isTutorial", true);
		prefsEditor.putInt("tutorialScene", 1);
		prefsEditor.commit();

		// When the country row has no area, the saved area defaults to 1; an area of "3" is parsed
		// to 3.
		GameDatabase gameDatabase = GameDatabase.getInstance(this);
		// 自分の国 (kind "1") と自分の家 (own_flg "1": 本人と伴侶の二人)
		gameDatabase.saveCountry(myojiName, country, "1",
				countryData.get("area") != null ? Integer.parseInt(countryData.get("area").toString()) : 1);
		gameDatabase.saveResident(myojiName, 2, "1", "1", "1");
		gameDatabase.saveDefault("ownKind", ownKind);
		gameDatabase.saveDefault("ownSex", ownIconSet);
		gameDatabase.saveDefault("spouseName", partnerName);
		gameDatabase.saveDefault("spouseKind", spouseKind);
		gameDatabase.saveDefault("spouseSex", spouseIconSet);
		// A new player gets 10 falconry attempts, and the time of the last count increase is set
		// to now, in epoch milliseconds.
		gameDatabase.saveDefault("remainFalconryCount", "10");
		gameDatabase.saveDefault("lastFalconryCountAddTime", Long.toString(System.currentTimeMillis()));
		// 稲の残高 (暗号化した cryptInePoints) を 0 で作る。加算はこの行があって初めてできる
		gameDatabase.saveEncryptedInePoints(true, 0);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.tryDismiss();
				}
				// Calling finish() after starting MainActivity drops this screen from the back
				// stack, so Back cannot return to registration.
				startActivity(new Intent(UserRegistActivity.this, MainActivity.class));
				finish();
			}
		});
	}
}
