/*
 * Searches family crests on a server and lists the matches with their images. A search control
 * sets keyword, category and page and starts run(), which fetches JSON, builds a fresh row list
 * and swaps it into kamonList on the UI thread. KamonListAdapter draws from that same list, and
 * each row's listener gets the list and its position to hand the picked crest back.
 */
package net.obdefen.myojiFalconry;

import app.ui.AdBaseActivity;
import app.ui.FragmentHolder;
import app.ui.HideKeyboardOnEnterListener;
import app.ui.KamonPickListener;
import app.ui.SearchClickListener2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

/**
 * 家紋検索。キーワードと種類で検索し (SearchClickListener2、この画面が Runnable として通信する)、
 * 1 行をタップするとその家紋を呼び出し元 (KamonFragment) へ返す (KamonPickListener)。
 */
public class OmamoriKamonSearchActivity extends AdBaseActivity implements Runnable {

	// 検索条件 (page は 10 進の文字列)
	public String keyword = "";
	/**
	 * The defaults give a first search over category "0", the first spinner entry, at page "1";
	 * both travel as text query parameters.
	 */
	public String category = "0";
	public String page = "1";

	/**
	 * May stay null; the UI-thread step checks for that before dismissing.
	 */
	public ProgressDialog progressDialog;

	// 検索結果 (kamonId, kamonName)
	public final ArrayList<HashMap<String, String>> kamonList = new ArrayList<>();

	// 結果の行が activity を読む
	public final FragmentHolder holder = new FragmentHolder(this, 2);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.omamori_kamon_search);

		findViewById(R.id.searchWord).setOnKeyListener(new HideKeyboardOnEnterListener(this, 2));

		// 種類 (SearchClickListener2 の 0〜7 と同じ順)
		Spinner categorySelect = findViewById(R.id.categorySelect);
		categorySelect.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
				new String[]{"すべて", "植物", "動物", "自然", "建物", "家具・道具", "文字", "文様"}));

		((ListView) findViewById(R.id.kamonList)).setAdapter(new KamonListAdapter());

		// The three buttons share one listener class, told apart by 0, 1 and 2.
		findViewById(R.id.searchButton).setOnClickListener(new SearchClickListener2(this, 0));
		findViewById(R.id.nextButton).setOnClickListener(new SearchClickListener2(this, 1));
		findViewById(R.id.prevButton).setOnClickListener(new SearchClickListener2(this, 2));
	}

	/**
	 * keyword, category, page で家紋を検索し、行 (kamonId, kamonName) を一覧に出す。コードは宛先を書いていないので、
	 * kamonSearchJSON.htm はサーバー代替 (stubs/gameserver) が答える名前で、答えは [{"kamonId":…,"kamonName":…}, …]。
	 */
	@Override
	public void run() {
		// Rows are gathered in a local list and copied into kamonList only inside runOnUiThread,
		// so the adapter never sees a half-filled list.
		final ArrayList<HashMap<String, String>> result = new ArrayList<>();
		// The path ends in "?" so the encoded query can be appended directly.
		String HTTPURL = getText(R.string.https).toString() + getText(R.string.domain).toString() + "/myojiFalconryWeb/kamonSearchJSON.htm?";
		try {
			List<NameValuePair> paramList = new ArrayList<>();
			paramList.add(new BasicNameValuePair("keyword", keyword));
			paramList.add(new BasicNameValuePair("category", category));
			paramList.add(new BasicNameValuePair("page", page));
			// With keyword "abc" and the defaults, the query becomes
			// keyword=abc&category=0&page=1, each value URL-encoded as UTF-8.
			HttpGet httpGet = new HttpGet(HTTPURL + URLEncodedUtils.format(paramList, "UTF-8"));
			httpGet.setHeader("ClientName", "myojiAndroid");
			HttpClient httpClient = HttpClients.createDefault();
			HttpResponse response = httpClient.execute(httpGet);
			// Any status other than 200 becomes an exception, so the catch below treats it like a
			// network or parse failure and result stays empty.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new Exception("");
			}
			JSONArray jsonArray = new JSONArray(EntityUtils.toString(response.getEntity(), "UTF-8"));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				HashMap<String, String> row = new HashMap<>();
				row.put("kamonId", json.getString("kamonId"));
				row.put("kamonName", json.getString("kamonName"));
				result.add(row);
			}
		} catch (Exception e) {
			// On failure the error is only logged; result keeps any rows added before it (none for
			// a bad status), and the UI step still runs, so a failed search clears the list.
			e.printStackTrace();
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Clearing and refilling the same list object keeps the adapter and the row
				// listeners pointing at one shared list.
				kamonList.clear();
				kamonList.addAll(result);
				ListView listView = findViewById(R.id.kamonList);
				((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
				// Scrolls back to the first row so a new page starts at the top.
				listView.setSelection(0);
			}
		});
	}

	/**
	 * 検索結果の一覧。行をタップすると KamonPickListener が家紋を返す。
	 */
	private class KamonListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return kamonList.size();
		}

		@Override
		public Object getItem(int position) {
			return kamonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so every call inflates a new row and attaches a new
			// listener.
			View view = LayoutInflater.from(OmamoriKamonSearchActivity.this).inflate(R.layout.kamon_search_row, parent, false);
			HashMap<String, String> row = kamonList.get(position);
			ImageView kamonImage = view.findViewById(R.id.kamonImage);
			((TextView) view.findViewById(R.id.kamonName)).setText(row.get("kamonName"));
			try {
				// The image URL is the host from the two string resources plus
				// /images/kamon/<kamonId>.png; any exception from starting the load is swallowed
				// so the row still shows its name.
				Picasso.get().load(getText(R.string.https).toString() + getText(R.string.domain) + "/images/kamon/" + row.get("kamonId") + ".png").into(kamonImage);
			} catch (Exception e) {
			}
			// The listener gets the whole list and this position rather than the row itself, so it
			// sees whatever kamonList holds when tapped.
			view.setOnClickListener(new KamonPickListener(holder, kamonList, position, kamonImage));
			return view;
		}
	}
}
