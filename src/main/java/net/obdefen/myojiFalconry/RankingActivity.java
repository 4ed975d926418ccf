/*
 * Shows the server rankings, with tabs for the kind, page buttons and native ads placed among the
 * rows. The activity holds the shared state: rankType and page choose what to fetch, rankingList
 * holds the rows, and the ad view and NativeAd fields hold the ads; the tab listeners, the tasks
 * and the ad callbacks are each handed this activity. onCreate sets kind 1, page 1 and starts the
 * list fetch and the own-rank fetch as separate async tasks.
 */
package net.obdefen.myojiFalconry;

import app.core.VariantHolder;
import app.ui.NativeAdLoadCallback;

import app.dialog.ProgressDialogFragment;
import app.ui.CountryDatabase;
import app.ui.GameAsyncTask;
import app.ui.NavigationBaseActivity;
import app.ui.RankingTabListener;
import app.ui.ServerTask;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ランキング。タブで種類を選び (RankingTabListener)、100 件ずつ 2 ページまでサーバーから取って
 * 表示する (GameAsyncTask 9 → RankingAdapter)。見出しには自分の順位を付ける (ServerTask 7)。
 */
public class RankingActivity extends NavigationBaseActivity {

	// ランキングの種類 (1〜9, 10, 11) とページ
	public int rankType;
	public int page;

	public ArrayList<HashMap<String, String>> rankingList;

	public CountryDatabase dataHelper;
	public ProgressDialogFragment progressDialog;

	// 一覧の中に入る広告のビュー (無ければ空のビューが入る)
	public View topAdView;
	public View middleAdView;
	public View bottomAdView;

	// 読み込んだネイティブ広告 (新しいものが来たら古いものを destroy する)
	public NativeAd nativeAd;
	public NativeAd topNativeAd;
	public NativeAd bottomNativeAd;

	/**
	 * 読み込んだネイティブ広告を一覧の行のビューに付ける。
	 */
	public static void bindNativeAd(RankingActivity activity, NativeAd ad, NativeAdView adView) {
		adView.setNativeAd(ad);
	}

	// タブ (RankingTabListener の番号順、9 は左へ送る)
	private static final int[] TAB_IDS = {
		R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5, R.id.tab6,
		R.id.tab7, R.id.tab8, R.id.tab9, R.id.tabLeft, R.id.tab10, R.id.tab11};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking);

		getResources().getAssets();
		dataHelper = CountryDatabase.getInstance(this);
		dataHelper.getReadableDatabase();

		// Each tab's listener type is its index in TAB_IDS, so the array order is the numbering:
		// index 9 is tabLeft, 10 and 11 are tab10 and tab11.
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setOnClickListener(new RankingTabListener(this, i));
		}
		// Types 12 to 14 follow the twelve tab indices, so they never collide with a tab.
		findViewById(R.id.nextButton).setOnClickListener(new RankingTabListener(this, 12));
		findViewById(R.id.prevButton).setOnClickListener(new RankingTabListener(this, 13));
		findViewById(R.id.tabRight).setOnClickListener(new RankingTabListener(this, 14));

		// 最初は鷹狩ポイントの 1 ページ目
		((TextView)findViewById(R.id.rankCaption)).setText("ランキング(鷹狩ポイント)");
		rankType = 1;
		page = 1;
		// Page 1 has no earlier page, so the previous button starts disabled.
		findViewById(R.id.prevButton).setEnabled(false);
		markSelected((Button)findViewById(R.id.tab1));
		refreshList();
		refreshAdapter();

		// 一覧の上・中・下の広告行のネイティブ広告 (広告なしの設定では読み込まない)
		if (((MyojiFalconryApplication) getApplication()).adSetting.equals("0")) {
			// Each of the three listeners gets its own AdLoader and request, so each ad slot loads
			// independently.
			NativeAd.OnNativeAdLoadedListener[] slots = {
					new NativeAdLoadCallback(this, 0), new VariantHolder(this, 0), new NativeAdLoadCallback(this, 1)};
			for (NativeAd.OnNativeAdLoadedListener slot : slots) {
				new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").forNativeAd(slot).build()
						.loadAd(new AdRequest(new VariantHolder(28)));
			}
		}
	}

	/**
	 * 選んだタブだけ色を変える。
	 */
	public void markSelected(Button selected) {
		ViewGroup tabs = (ViewGroup)findViewById(R.id.tabs);
		// Every child of the tab row is reset to light gray first, so only the passed button, set
		// to RGB FF CC 66, stays highlighted.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setBackgroundColor(Color.LTGRAY);
		}
		selected.setBackgroundColor(Color.rgb(0xFF, 0xCC, 0x66));
	}

	/**
	 * 今の種類とページの一覧を取り直す。
	 */
	public void refreshList() {
		// Each call starts a new task; nothing here cancels an earlier one.
		new GameAsyncTask(this, 9).execute(new Object[0]);
	}

	/**
	 * 今の種類での自分の順位を取り、見出しに付ける。
	 */
	public void refreshAdapter() {
		new ServerTask(this).execute(new Object[0]);
	}
}
