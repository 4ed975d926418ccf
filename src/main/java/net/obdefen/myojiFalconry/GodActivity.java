/*
 * Runs the "god" screen. onCreate connects the left and right buttons to GodClickListener modes 0
 * and 1. It then picks a random ID, looks up that ID's name in the name database, and starts
 * GameAsyncTask mode 6. onDialogResult handles two dialog codes. Code 101 either reruns the task
 * or returns to MainActivity, and code 102 on OK opens a store app page. phase is reset to 1 on
 * every creation.
 */
package net.obdefen.myojiFalconry;

import app.dialog.ProgressDialogFragment;
import app.ui.CountryDatabase;
import app.ui.GameAsyncTask;
import app.ui.GameDatabase;
import app.ui.GodClickListener;
import app.ui.NavigationBaseActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

/** なんでも神様アクティビティ */
public class GodActivity extends NavigationBaseActivity {

	/** ゲームのフェーズ */
	public int phase = 1;
	/** 進捗ダイアログ */
	public ProgressDialogFragment dialog;
	/** ランダムに選んだID */
	public int randomId;
	/** ランダムに選んだ名前 */
	public String randomName ;
	/** 名前データベース */
	public CountryDatabase nameDb;
	/** 履歴データベース */
	public GameDatabase historyDb;
	public final static int DEFAULT_FLAG;

	static {
		DEFAULT_FLAG = 0;
	}

	/** アクティビティ生成時の処理 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		try {
			Class.forName("android.os.AsyncTask");
		} catch(ClassNotFoundException e) {
		}

        setContentView(R.layout.god_layout);
        // リスナーの登録
		((Button)findViewById(R.id.leftButton)).setOnClickListener(leftButtonListener);
		((Button)findViewById(R.id.rightButton)).setOnClickListener(rightButtonListener);

		phase = 1;

		// アセットからデータベースを取得する
		getResources().getAssets();
		nameDb = CountryDatabase.getInstance(this);
		nameDb.getReadableDatabase();
		getResources().getAssets();
		historyDb = GameDatabase.getInstance(this);
		historyDb.getReadableDatabase();

		Math.random();

		ImageView imageView = (ImageView)findViewById(R.id.imageView);
		// Math.random() returns a value in [0,1), so the product lies in [0, 92930). Adding 1 and
		// truncating gives an int from 1 to 92930 inclusive; for example, 0.5 gives 46466.
		randomId = (int)(Math.random() * 92930 + 1);

		// ランダムに選んだIDの名前を取得
		randomName = nameDb.getMyojiKanji(randomId);
		// Running on THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
		// waiting behind them in the default serial queue.
		new GameAsyncTask(this, 6).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

	/**
	 * ダイアログのOKを押したときの処理を実装する
	 *
	 * @param target 呼び出し元ダイアログIDの値
	 * @param result 結果コード
	 * @param params パラメータ
	 */
	@Override
    public void onDialogResult(int target, int result, Bundle params) {
		// On OK, a new task instance is created because an AsyncTask can execute only once. Any
		// other result opens MainActivity and finishes this screen, so it leaves the back stack.
		if (target == 101) {
			if (result == Activity.RESULT_OK) {
				// OKの場合は非同期処理を再実行
				new GameAsyncTask(this, 6).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				// マイページに戻る
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (target == 102) {
			if (result == Activity.RESULT_OK) {
				// ストアのアプリページを開く
				Uri marketUri = Uri.parse("market://details?id=com.example.companionapp");
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				try {
					// If no installed app can handle the market URI, the exception is dropped and
					// the screen stays as it is.
					startActivity(marketIntent);
				} catch (ActivityNotFoundException e) {
				}
			}
		}
	}




	/**
	 * ダイアログのキャンセルを押したときの処理を実装する
	 *
	 * @param target 呼び出し元ダイアログIDの値
	 */
	@Override
    public void onDialogCancel(int target) {
	}

	// 左ボタンのリスナークラス
	public final GodClickListener leftButtonListener = new GodClickListener(this, 0);

	// 右ボタンのリスナークラス
	public final GodClickListener rightButtonListener = new GodClickListener(this, 1);

	// 3番目のリスナークラス
	public final GodClickListener thirdButtonListener = new GodClickListener(this, 2);

}
