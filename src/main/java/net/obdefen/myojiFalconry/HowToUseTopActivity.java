/*
 * Shows the same usage guide as a standalone screen that has a back button (ClickHandler mode 8)
 * instead of navigation buttons. The optional anchor and status-bar hiding work as in the
 * navigated guide screen. Before loading, it clears the WebView cache rather than setting a
 * no-cache mode, and it uses NativeBridgeClient mode 6. Sound playback follows the lifecycle:
 * onResume plays one of three tracks chosen by the "bgm" preference, onPause pauses
 * SessionManager, and onStop requests play(-1) when SessionManager's state is 2.
 */
package net.obdefen.myojiFalconry;

import app.ui.AdBaseActivity;
import app.ui.ClickHandler;
import app.ui.NativeBridgeClient;
import app.ui.SessionManager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

/**
 * ネットワークから使い方をダウンロードして表示するインテントのアクティビティ。
 *
 */
public class HowToUseTopActivity extends AdBaseActivity {

	/** 戻るボタンのクリックリスナー */
	public final ClickHandler backButtonListener = new ClickHandler(this, 8);

	/** ページ内アンカー */
	public String anchor = "";

	/** アクティビティ生成時の処理 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.how_to_use_top_layout);

        // インテントパラメータの取得
		if ( (savedInstanceState == null || savedInstanceState.isEmpty())
				&& (getIntent().getExtras() != null) && (getIntent().getExtras().getString("name") != null)) {
			anchor = "#" + getIntent().getExtras().getString("name");
		}

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(
        		View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
    	        );

		// 使い方WebViewの設定
        WebView countryReviewWebView = (WebView)findViewById(R.id.myojiReviewWebView);
        // clearCache(true) also deletes cached files on disk, so the page is fetched again when
        // this screen opens.
        countryReviewWebView.clearCache(true);
        countryReviewWebView.loadUrl(getText(R.string.url) + "guide.example/howToUseAndroid/falconry/howToUse.html" + anchor);
        countryReviewWebView.getSettings().setJavaScriptEnabled(true);
        countryReviewWebView.setWebViewClient(new NativeBridgeClient(HowToUseTopActivity.this, 6));

		// 戻るボタン設定
		((Button)findViewById(R.id.topBackButton)).setOnClickListener(backButtonListener);
    }

	/**
	 * アプリの終了時(処理としては画面を見えなくしたとき)に呼ばれる処理を実装する
	 */
	@Override
	public void onStop() {
		super.onStop();
		// onStop always runs after onPause, so pause() has already been called by the time this
		// state check runs.
		if (SessionManager.getInstance(this).state == 2) {
			SessionManager.getInstance(this).play(-1);
		}
	}

	/** onPauseの時の処理 */
	@Override
	public void onPause() {
		super.onPause();
		SessionManager.getInstance(this).pause();
	}

	/** onResumeの時の処理 */
	@Override
	public void onResume() {
		super.onResume();
		// "bgm" defaults to 0. Values 0, 1 and 2 each select a track, and any other value starts
		// nothing here.
		int bgm = getSharedPreferences(getText(R.string.commonPreference).toString(), Activity.MODE_PRIVATE).getInt("bgm", 0);
		if (bgm == 0) {
			SessionManager.getInstance(this).play(R.raw.bgm_kokorodeta);
		} else if (bgm == 1) {
			SessionManager.getInstance(this).play(R.raw.bgm_clear);
		} else if (bgm == 2) {
			SessionManager.getInstance(this).play(R.raw.bgm_shonan);
		}
	}

	/** windowフォーカス更新処理 */
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
        // The flags are set again on each focus change because the system clears them when the
        // status bar is revealed.
        getWindow().getDecorView().setSystemUiVisibility(
        		View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
    	        );
	}

}
