/*
 * Charge screen that shows the player's current gold and a WebView purchase page, backed by a
 * BillingManager created in onCreate and destroyed in onDestroy. The page URL carries the stored
 * uuid and, when the stored chargeTimes is not 1, sale parameters. postChargeJSON is a separate
 * form post of the uuid to chargeJSON.htm that returns the post() result, or null.
 */
package net.obdefen.myojiFalconry;

import app.core.VariantHolder;
import app.ui.NavigationBaseActivity;
import app.ui.ClickHandler;
import app.ui.GameDatabase;
import app.ui.NativeBridgeClient;
import app.dialog.ProgressDialogFragment;

import net.obdefen.util.billing.BillingManager;

import app.net.FormPoster;

import app.util.GoldUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class ChargeActivity extends NavigationBaseActivity {

	public ProgressDialogFragment dialogHelper = null;
	public BillingManager webViewController;
	public GameDatabase db_game3;
	public final ClickHandler backListener = new ClickHandler(this, 2);

	@Override
	public void onDialogCancel(int id)
	{
	}

	/**
	 * The URL is the obdefen_url resource, then myoji_falconry_top_url, then a fixed path ending
	 * in "?". The only parameter is uuid, which is "" when the preference is absent. Any exception
	 * during setup or the post is swallowed and null is returned, so callers must check for null.
	 */
	public String postChargeJSON() {
		String getURL = this.getText(R.string.obdefen_url).toString() + this.getText(R.string.myoji_falconry_top_url).toString() + "/myojiFalconryWeb/chargeJSON.htm?";

		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			SharedPreferences prefs = this.getSharedPreferences(getText(R.string.shared_pref_name).toString(), Context.MODE_PRIVATE);
			params.add(new BasicNameValuePair("uuid", prefs.getString(this.getText(R.string.falconry_uuid).toString(), "")));

			FormPoster postAppBuyVillageFalconryJSON = new FormPoster();
			postAppBuyVillageFalconryJSON.setRequest(getURL, params);

			return postAppBuyVillageFalconryJSON.post();

		} catch (Exception e) {
		}

		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.charge);

		VariantHolder purchaseListener = new VariantHolder(this, 7);
		this.webViewController = new BillingManager(this, purchaseListener);

		this.getResources().getAssets();
		db_game3 = GameDatabase.getInstance(this);

		// chargeTimes defaults to 1 when the database has no "chargeTimes" value. A stored
		// non-numeric value makes parseInt throw, and onCreate fails.
		int chargeTimes = 1;

		if(db_game3.getDefaultValue("chargeTimes") != null){
			chargeTimes = Integer.parseInt(db_game3.getDefaultValue("chargeTimes"));
		}

		WebView web_www = (WebView) this.findViewById(R.id.chargewebview);

		String myojiAndroid = this.getText(R.string.obdefen_url).toString() + this.getText(R.string.charge_url).toString() + "/myojiFalconryWeb/chargeAndroid.htm?";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uuid", prefs.getString(this.getText(R.string.falconry_uuid).toString(), "")));
		// Example: uuid "abc" and chargeTimes 2 give the query "uuid=abc&sale=true&chargeTimes=2",
		// appended after the "?". With chargeTimes 1, only uuid is sent.
		if (chargeTimes != 1) {
			params.add(new BasicNameValuePair("sale","true"));
			params.add(new BasicNameValuePair("chargeTimes",Integer.toString(chargeTimes)));
		}

		web_www.loadUrl(myojiAndroid + URLEncodedUtils.format(params, "UTF-8"));

		//JavaScriptを許可
		WebSettings webSettings = web_www.getSettings();
		webSettings.setJavaScriptEnabled(true);

		//スクロールバーの表示設定
		web_www.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// Page navigation events go to NativeBridgeClient in mode 0 instead of the default
		// WebViewClient.
		web_www.setWebViewClient(new NativeBridgeClient(this, 0));

		SharedPreferences prefs2 = this.getSharedPreferences(this.getText(R.string.shared_pref_name).toString(), Context.MODE_PRIVATE);
		int haveGolds = GoldUtil.getGolds(this);

		// The title text is set once, from GoldUtil's count at creation time.
		TextView explain = (TextView) findViewById(R.id.titleTextView);
		explain.setText("稲チャージ　現在" + haveGolds + "稲");

		this.findViewById(R.id.chargeBackButton).setOnClickListener(backListener);

		this.findViewById(R.id.chagreButtonA).setOnClickListener(handler4);
		this.findViewById(R.id.chagreButtonB).setOnClickListener(handler5);
		this.findViewById(R.id.chagreButtonC).setOnClickListener(handler6);
		this.findViewById(R.id.chagreButtonD).setOnClickListener(handler7);
		this.findViewById(R.id.chagreButtonE).setOnClickListener(handler8);
		this.findViewById(R.id.chagreButtonF).setOnClickListener(handler1);


	}

	@Override
	public void onDestroy()
	{
		// The billing manager is released before super.onDestroy. The null check covers a destroy
		// that follows an onCreate that failed before the manager was built.
		if(this.webViewController != null){
			this.webViewController.destroy();
		}

		super.onDestroy();
	}

}
