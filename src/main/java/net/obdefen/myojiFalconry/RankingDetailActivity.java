/*
 * Shows one ranking row passed in the Intent extra "rankingMap", formatting its numbers and
 * looking up the office-rank name in the master database. The four buttons share one listener
 * class told apart by 0 to 3, the like task sets up the like button, and onDialogResult answers
 * dialog 102. Background music pauses in onPause and restarts in onResume with the track chosen by
 * the "bgm" setting.
 */
package net.obdefen.myojiFalconry;

import app.dialog.DialogCallback;
import app.ui.AdBaseActivity;
import app.ui.CountryDatabase;
import app.ui.RankingDetailClickListener;
import app.ui.SessionManager;
import app.ui.VillageLikeTask;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.HashMap;

/**
 * ランキングの 1 行の詳細。その国の数値を並べ、いいね (VillageLikeTask)、国の報告、
 * 名字アプリでの表示ができる (RankingDetailClickListener)。
 */
public class RankingDetailActivity extends AdBaseActivity implements DialogCallback {

	// ランキングの 1 行 (userId, myojiKanji, nickname, points …)
	public HashMap<String, String> userData;

	public SharedPreferences preferences;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_detail);

		// preferences is the same object as the inherited prefs, exposed under this field name.
		preferences = prefs;
		userData = (HashMap<String, String>) getIntent().getSerializableExtra("rankingMap");
		// Without the extra there is nothing to show; returning right after finish keeps the lines
		// below from dereferencing null.
		if (userData == null) {
			finish();
			return;
		}

		getResources().getAssets();
		CountryDatabase masterData = CountryDatabase.getInstance(this);

		// Uses the default locale's grouping, so 12345 shows as "12,345" in an English or Japanese
		// locale.
		NumberFormat nf = NumberFormat.getNumberInstance();
		((TextView)findViewById(R.id.detailName)).setText(userData.get("myojiKanji") + "家 (" + userData.get("nickname") + ")");
		((TextView)findViewById(R.id.detailFalconry)).setText("鷹狩得点 " + nf.format(toInt("falconry")));
		((TextView)findViewById(R.id.detailFalconryCount)).setText("鷹狩回数 " + nf.format(toInt("falconryCount")));
		((TextView)findViewById(R.id.detailPopulation)).setText("家臣数" + nf.format(toInt("population")));
		((TextView)findViewById(R.id.detailOfficeRank)).setText("官位 " + (toInt("officeRank") != 0 ? masterData.getOfficeRankName(toInt("officeRank")) : "なし"));
		((TextView)findViewById(R.id.detailPoints)).setText(nf.format(toInt("points")) + "稲");
		((TextView)findViewById(R.id.detailKinds)).setText("名字数" + nf.format(toInt("myojiKinds")) + "家");
		((TextView)findViewById(R.id.detailItems)).setText("レアアイテム" + nf.format(toInt("itemCounts")));
		((TextView)findViewById(R.id.detailControl)).setText("制圧数" + nf.format(toInt("underControl")));
		((TextView)findViewById(R.id.detailAlliance)).setText("同盟数" + nf.format(toInt("alliance")));

		((Button)findViewById(R.id.myojiButton)).setText(userData.get("myojiKanji") + "家の詳細");

		findViewById(R.id.reportButton).setOnClickListener(new RankingDetailClickListener(this, 0));
		findViewById(R.id.like_button).setOnClickListener(new RankingDetailClickListener(this, 1));
		findViewById(R.id.closeButton).setOnClickListener(new RankingDetailClickListener(this, 2));
		findViewById(R.id.myojiButton).setOnClickListener(new RankingDetailClickListener(this, 3));

		// いいね済かどうかでボタンの文字を決める
		new VillageLikeTask(this, Integer.parseInt(userData.get("userId")), 0).execute(new Void[0]);
	}

	/**
	 * A missing or empty value counts as 0, so a row without "officeRank" shows なし instead of a
	 * looked-up name; "1500" gives 1500, and any other non-numeric text throws
	 * NumberFormatException.
	 */
	private int toInt(String key) {
		String value = userData.get(key);
		return value == null || value.length() == 0 ? 0 : Integer.parseInt(value);
	}

	@Override
	public void onDialogResult(int id, int which, Bundle data) {
		// 名字アプリが無いときのダイアログ 102: 「はい」でストアを開く
		if (id == 102 && which == -1) {
			try {
				// If no app handles market: links, ActivityNotFoundException is caught and the tap
				// does nothing.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.obdefen.myojiAndroid")));
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	@Override
	public void onDialogCancel(int id) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the shared music while this screen is not in front.
		SessionManager.getInstance(this).pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A missing "bgm" key counts as 0, the title track; values other than 0 to 2 start no
		// track.
		int bgmNumber = prefs.getInt("bgm", 0);
		if (bgmNumber == 0) {
			SessionManager.getInstance(this).play(R.raw.title);
		} else if (bgmNumber == 1) {
			SessionManager.getInstance(this).play(R.raw.main);
		} else if (bgmNumber == 2) {
			SessionManager.getInstance(this).play(R.raw.main2);
		}
	}
}
