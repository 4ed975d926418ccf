/*
 * Shows a FAQ page in a WebView. The URL is the base URL resource plus a fixed path and,
 * optionally, an in-page anchor taken from the intent's "name" extra. JavaScript is enabled,
 * caching is turned off so each open fetches the page again, and page navigation goes through
 * NativeBridgeClient with mode 1. The back button and the inherited navigation buttons get their
 * listeners here.
 */
package net.obdefen.myojiFalconry;

import app.ui.ClickHandler;
import app.ui.NativeBridgeClient;
import app.ui.NavigationBaseActivity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

/**
 * ネットワークからよくある質問をダウンロードして表示するインテントのアクティビティ。
 *
 */
public class FaqActivity extends NavigationBaseActivity {

	/** ページ内アンカー */
	public String anchor = "";

	/** アクティビティ生成時の処理 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_layout);

        // インテントパラメータの取得
		if ( (savedInstanceState == null || savedInstanceState.isEmpty())
				&& (getIntent().getExtras() != null) && (getIntent().getExtras().getString("name") != null)) {
			anchor = "#" + getIntent().getExtras().getString("name");
		}


		//インフォメーションWebViewの設定
        WebView webView = (WebView)findViewById(R.id.basicWebView);
        webView.loadUrl(getText(R.string.url) + "falconry-faq.example/web/faq.htm" + anchor);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new NativeBridgeClient(FaqActivity.this, 1));



		// 戻るボタン設定
		((Button)findViewById(R.id.backButton)).setOnClickListener(new ClickHandler(this, 7));


		// リスナーの登録
		findViewById(R.id.navigatedGameStartButton).setOnClickListener(handler4);
		findViewById(R.id.navigatedCharactorSettingButton).setOnClickListener(handler5);
		findViewById(R.id.navigatedFamousRegisterButton).setOnClickListener(handler6);
		findViewById(R.id.navigatedHistoryButton).setOnClickListener(handler7);
		findViewById(R.id.navigatedStoreButton).setOnClickListener(handler8);
		findViewById(R.id.navigatedCityButton).setOnClickListener(handler1);
    }

}
