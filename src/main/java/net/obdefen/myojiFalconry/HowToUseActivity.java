/*
 * Shows the usage guide in a WebView with the status bar hidden. onCreate reads an optional
 * in-page anchor from the intent's "name" extra. It clears the window's fullscreen flag and hides
 * the status bar through system UI visibility flags instead. It then loads the guide URL with
 * JavaScript on and caching off, with navigation going through NativeBridgeClient mode 2.
 * onWindowFocusChanged sets the same flags again, and the navigation buttons get their inherited
 * listeners.
 */
package net.obdefen.myojiFalconry;

import app.ui.NativeBridgeClient;
import app.ui.NavigationBaseActivity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 *  ネットワークから使い方をダウンロードして表示するインテントのアクティビティ。
 *
 */
public class HowToUseActivity extends NavigationBaseActivity {

	/** ページ内アンカー */
	public String anchor = "";

	/** アクティビティ生成時の処理 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.how_to_use_layout);

        // インテントパラメータの取得
		if ( (savedInstanceState == null || savedInstanceState.isEmpty())
				&& (getIntent().getExtras() != null) && (getIntent().getExtras().getString("name") != null)) {
			anchor = "#" + getIntent().getExtras().getString("name");
		}


        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = getWindow().getDecorView();
        // LOW_PROFILE dims the system bar icons, and FULLSCREEN hides the status bar while the
        // window keeps its normal layout flags.
        decor.setSystemUiVisibility(
        		View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
    	        );

		//インフォメーションWebViewの設定
        WebView webView = (WebView)findViewById(R.id.basicWebView);
        webView.loadUrl(getText(R.string.url) + "guide.example/howToUseAndroid/falconry/howToUse.html" + anchor);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new NativeBridgeClient(HowToUseActivity.this, 2));

		// リスナーの登録
        findViewById(R.id.navigatedGameStartButton).setOnClickListener(handler4);
        findViewById(R.id.navigatedCharactorSettingButton).setOnClickListener(handler5);
        findViewById(R.id.navigatedFamousRegisterButton).setOnClickListener(handler6);
        findViewById(R.id.navigatedHistoryButton).setOnClickListener(handler7);
        findViewById(R.id.navigatedStoreButton).setOnClickListener(handler8);
        findViewById(R.id.navigatedCityButton).setOnClickListener(handler1);
    }

	/** windowフォーカス更新処理 */
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
        // The system clears these visibility flags when the user brings the bars back, for example
        // by swiping. Setting them again on every focus change hides the status bar once more.
        getWindow().getDecorView().setSystemUiVisibility(
        		View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
    	        );
	}

}
