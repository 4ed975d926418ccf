/*
 * AsyncTask that runs one of two network fetches, chosen by which constructor built it. The
 * BbsActivity constructor sets mode 0, which posts page, searchWord and uuid through FormPoster.
 * onPostExecute then parses the JSON array into maps and binds a list adapter. The MainActivity
 * constructor sets mode 1, which GETs one information entry, fills the payload map in the
 * background, and shows it in a WebView dialog. Network and parse errors are caught, so the screen
 * is simply left unchanged.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.dialog.ProgressDialogFragment;
import app.net.FormPoster;

import net.obdefen.myojiFalconry.BbsActivity;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerFetchTask extends AsyncTask<Void, Void, Void> {
	public final NavigationBaseActivity activity;
	/**
	 * In mode 0 this is the page number; in mode 1 it is the informationId that is requested.
	 */
	public final int itemId;
	/**
	 * In mode 0 this is the search word String. In mode 1 it is a HashMap written in
	 * doInBackground and read in onPostExecute.
	 */
	public final Serializable payload;
	/**
	 * Starts as "" in mode 0 and as null in mode 1, where no constructor sets it.
	 */
	public String responseBody;
	public final int mode;

	public ServerFetchTask(BbsActivity activity, int number, String searchWord) {
		this.mode = 0;
		this.activity = activity;
		this.itemId = number;
		this.payload = searchWord;
		responseBody = "";
	}
	@Override
	public final Void doInBackground(Void... params) {
		switch(mode) {
		case 0: {
			try {
				BbsActivity ctx = (BbsActivity)activity;
				StringBuilder url = new StringBuilder();
				String threadCommentJSONPath = "/myojiFalconryWeb/threadCommentJSON.htm?";
				CharSequence spaUrl = ctx.getText(R.string.spaUrl);
				CharSequence spaHost = ctx.getText(R.string.spaHost);
				String urlText = url.append(spaUrl).append(spaHost).append(threadCommentJSONPath).toString();
				ArrayList params2 = new ArrayList();
				String pageStr = Integer.toString(itemId);
				String searchWord = (String) payload;
				BasicNameValuePair name = new BasicNameValuePair("page", pageStr);
				params2.add(name);
				name = new BasicNameValuePair("searchWord", searchWord);
				params2.add(name);
				// 自分の書き込み (createdUserId 0、削除できる) をサーバーが見分けるための uuid
				SharedPreferences pref = ctx.getSharedPreferences(ctx.getText(R.string.userSetting).toString(), Context.MODE_PRIVATE);
				// An empty uuid is sent when none has been stored under the userSetting
				// preferences.
				params2.add(new BasicNameValuePair("uuid", pref.getString(ctx.getText(R.string.uuid).toString(), "")));
				FormPoster poster = new FormPoster();
				poster.post(urlText, params2);
				// If the post throws, responseBody stays "" and onPostExecute skips the list
				// update.
				responseBody = poster.getResponse();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 1:
			try {
				MainActivity ctx = (MainActivity)activity;
				String url = ctx.getText(R.string.spaUrl).toString() + ctx.getText(R.string.web_host_info).toString() + "/myojiFalconryWeb/informationJSON.htm?";
				// Encodes the single pair into the query string: itemId 5 gives "informationId=5",
				// appended after the '?'.
				url = url + URLEncodedUtils.format(new ArrayList<BasicNameValuePair>() {{
					add(new BasicNameValuePair("informationId", Integer.toString(itemId)));
				}}, "UTF-8");
				HttpClient client = HttpClients.createDefault();
				HttpGet request = new HttpGet(url);
				HttpResponse response = client.execute(request);
				int ret = response.getStatusLine().getStatusCode();
				// A non-200 status aborts through the catch below, leaving the payload map empty.
				if(ret != HttpURLConnection.HTTP_OK) {
					throw new Exception("");
				}
				HttpEntity httpEntity = response.getEntity();
				responseBody = EntityUtils.toString(httpEntity, "UTF-8");
				// An empty body or the literal "fail" leaves the payload map untouched.
				if(responseBody != null && responseBody.length() != 0 && !responseBody.equals("fail")) {
					JSONObject infoJson = new JSONObject(responseBody);
					@SuppressWarnings("unchecked")
					HashMap<String, Object> result = (HashMap<String, Object>) payload;
					result.put("informationId", infoJson.getInt("informationId"));
					result.put("title", infoJson.getString("title"));
					result.put("contents", infoJson.getString("contents"));
					// validFrom arrives as a string of epoch milliseconds and is formatted in the
					// device's default time zone.
					Date validFrom = new Date(Long.parseLong(infoJson.getString("validFrom")));
					String displayTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(validFrom);
					result.put("validFrom", displayTime);
				}
				// If anything above throws, the empty catch ends this case, and control also
				// reaches the return.
				break;
			} catch(Exception e) {
			}
		}
		return (Void)null;
	}
	@Override
	public final void onPostExecute(Void voidResult) {
		switch(mode) {
		case 0: {
			int pageNumber = itemId;
			BbsActivity activity = (BbsActivity)this.activity;
			// The progress dialog is dismissed before any parsing, so it closes even when the
			// response is unusable.
			if(activity.dialog != null)
				activity.dialog.tryDismiss();
			ArrayList itemList = new ArrayList();
			try {
				// The title and page are updated only for a usable response, so a failed fetch
				// keeps the previous page number shown.
				if((this.responseBody != null) && (this.responseBody.length() != 0) && (!this.responseBody.equals("fail"))) {
					TextView title = (TextView)activity.findViewById(R.id.bbs_title);
					title.setText("戦国鷹狩掲示板\n(" + pageNumber + "ページ)");
					activity.page = pageNumber;
					JSONArray jsonResponse = new JSONArray(this.responseBody);
					// Each object must carry all ten keys; one missing key throws JSONException,
					// which skips the whole list update, including itemList.
					for (int i = 0; i < jsonResponse.length(); i++) {
						HashMap item = new HashMap();
						item.put("createdDate", jsonResponse.getJSONObject(i).getString("createdDate"));
						item.put("nickname", jsonResponse.getJSONObject(i).getString("nickname"));
						item.put("createdUserId", jsonResponse.getJSONObject(i).getString("createdUserId"));
						item.put("threadComments", jsonResponse.getJSONObject(i).getString("threadComments"));
						item.put("commentId", jsonResponse.getJSONObject(i).getString("commentId"));
						item.put("textColor", jsonResponse.getJSONObject(i).getString("textColor"));
						item.put("backgroundColor", jsonResponse.getJSONObject(i).getString("backgroundColor"));
						item.put("os", jsonResponse.getJSONObject(i).getString("os"));
						item.put("ownSex", jsonResponse.getJSONObject(i).getString("ownSex"));
						item.put("ownKind", jsonResponse.getJSONObject(i).getString("ownKind"));
						itemList.add(item);
					}
					activity.itemList = itemList;
					ListView list = (ListView)activity.findViewById(R.id.list);
					LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// The adapter and click dispatcher receive this task rather than the activity.
					ResidentItemAdapter adapter = new ResidentItemAdapter(this, inflater, 0);
					list.setAdapter(adapter);
					list.setOnItemClickListener(new ItemClickDispatcher(this, 0));
				}
			} catch(JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		case 1:
			try {
				MainActivity activity = (MainActivity)this.activity;
				final Dialog dialog = new Dialog(activity);
				dialog.setContentView(R.layout.information_dialog);
				WebView view = (WebView)dialog.findViewById(R.id.indformationHTML);
				view.getSettings().setJavaScriptEnabled(true);
				@SuppressWarnings("unchecked")
				HashMap<String, Object> result = (HashMap<String, Object>) payload;
				// If the background step failed, title reads as "null" in the HTML, and
				// result.get("informationId") is null, so toString throws and the catch prevents
				// the dialog. The image URL uses spaHost, while the fetch used web_host_info.
				String html = "<h3>" + result.get("title") + "</h3><div style='text-align:right;width:100%;'>"+ result.get("validFrom") + "</div><div style='text-align:center;'><img src='" + activity.getText(R.string.spaUrl).toString() + activity.getText(R.string.spaHost).toString() + "/myojiFalconryWeb/informationImages/" + result.get("informationId").toString() + ".png" +"' width='80%' /></div><hr />" + result.get("contents");
				view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
				view.setWebViewClient(new NativeBridgeClient(this, 7));
				dialog.findViewById(R.id.dialogClose).setOnClickListener(new DismissClickListener(dialog, 26));
				// A transparent window background lets the information_dialog layout draw its own
				// edges.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.show();
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	@Override
	public final void onPreExecute() {
		switch(mode) {
		case 0: {
			// Stores the dialog on the activity so that onPostExecute, running later on the UI
			// thread, can dismiss it.
			ProgressDialogFragment dialog = ProgressDialogFragment.newInstance("通信中…");
			BbsActivity activity = (BbsActivity)this.activity;
			activity.dialog = dialog;
			activity.dialog.showDelayed(activity.getSupportFragmentManager(), "Tag");
			break;
		}
		case 1:
			break;
		}
	}
	private final void clearState() { }
	public ServerFetchTask(MainActivity activity, int number) {
		// Mode 1 needs no progress dialog; onPreExecute does nothing for it.
		this.mode = 1;
		this.activity = activity;
		this.itemId = number;
		this.payload = new HashMap<String, Object>();
	}
}
