/*
 * Grants the next office rank. onCreate raises "officeRank" in the common preferences by one and
 * looks up that rank's title in the name database. It logs the rank and title in the history
 * database and shows a message naming the player's myoji country and the new title. It then
 * advances mission progress with id 9. The next button uses ImperialClickListener mode 0, and
 * stage starts at 1 on every creation.
 */
package net.obdefen.myojiFalconry;

import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.ImperialClickListener;
import app.ui.NavigationBaseActivity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/**　皇室アクティビティ */
public class ImperialActivity extends NavigationBaseActivity {

	/** ステージ */
	public int stage;
	/** 官位名 */
	public String title = "";
	/** 名前データベース */
	public CountryDatabase nameDb;
	/** 履歴データベース */
	public GameDatabase historyDb;
	/** BGM */
    public MediaPlayer bgmPlayer;

	/** アクティビティ生成時の処理 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imperial_layout);

		// アセットからデータベースを取得する
		getResources().getAssets();
		nameDb = CountryDatabase.getInstance(this);
		nameDb.getReadableDatabase();
		getResources().getAssets();
		historyDb = GameDatabase.getInstance(this);
		historyDb.getReadableDatabase();

		// BGMのインスタンス生成
		bgmPlayer = MediaPlayer.create(this, R.raw.bgm_imperial);

        stage = 1;
        // リスナーの登録
		((Button)findViewById(R.id.rightButton)).setOnClickListener(nextButtonListener);
		SharedPreferences pref1 = getSharedPreferences(getText(R.string.commonPreference).toString(), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor1 = pref1.edit();
		// Both branches of the conditional give the stored value, so rank is the saved rank or 0.
		// After the increment, a first visit gives 1 and a saved 4 gives 5.
		int rank = pref1.getInt("officeRank", 0) != 0 ? pref1.getInt("officeRank", 0) : 0;
		rank++;
		editor1.putInt("officeRank", rank);
		// The new rank is saved synchronously before its title is looked up and logged, so the
		// preferences and the history record use the same number.
		editor1.commit();


		title = nameDb.getOfficeRankName(rank);
		historyDb.insertOfficeRank(rank, title);

		TextView officeText = (TextView)findViewById(R.id.mainMessageText);
		officeText.setText("国が大きくなったようであるの。" +
		"\n" + pref1.getString("myoji", "") +
		"国の長であるそなたに" + title + "の官位を授けよう");
		historyDb.advanceMissionProgress(9);
    }

	// 次へボタンのリスナークラス
	public final ImperialClickListener nextButtonListener = new ImperialClickListener(this, 0);

	// 2番目のリスナークラス
	public final ImperialClickListener secondButtonListener = new ImperialClickListener(this, 1);
}
