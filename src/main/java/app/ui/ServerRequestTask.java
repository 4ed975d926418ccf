/*
 * Runs one of three HTTP GET requests off the UI thread and applies the reply on the UI thread.
 * Mode 0 asks whether the current user has liked a village, mode 1 toggles that like, and any
 * other mode fetches a version-up message. doInBackground writes the response body into result,
 * and onPostExecute reads it back, so result is the only state passed between the two phases.
 * onPreExecute shows a delayed progress dialog only in mode 1, and onPostExecute dismisses the
 * host's progressDialog when one is set. The host must be a BbsVillageDetailActivity in modes 0
 * and 1 and a TopActivity otherwise, or the casts throw.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import net.obdefen.myojiFalconry.BbsVillageDetailActivity;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.TopActivity;

import org.json.JSONObject;

public final class ServerRequestTask extends AsyncTask<Void, Void, Void> {

	// 0: like state check, 1: like toggle, other: version-up message
	public final int mode;
	public final AdBaseActivity host;
	/**
	 * Starts empty, so a failed request in the default mode leaves it empty, and onPostExecute
	 * treats that as nothing to show.
	 */
	public String result = "";
	/**
	 * Sent as villageUserId in modes 0 and 1 and as appVersion in the default mode.
	 */
	public final int argument;

	public ServerRequestTask(AdBaseActivity activity, int value, int taskMode) {
		mode = taskMode;
		host = activity;
		argument = value;
	}

	private final void finish() {
	}


	private final void initialize() {
	}

	@Override
	public final Void doInBackground(Void... voids) {
		switch (mode) {
		case 0:
			// This cast sits outside the try, so a host of the wrong type throws instead of
			// setting result to "fail".
			BbsVillageDetailActivity detailActivity = ((BbsVillageDetailActivity)host);
			try{
				String api_server = ((Object)(detailActivity.getText(R.string.api_server))).toString();
				String api_path = ((Object)(detailActivity.getText(R.string.api_villageDetail))).toString();
				// The base URL joins two string resources and a fixed path ending in "?", so the
				// encoded query can be appended directly.
				String sumUrl = api_server + api_path + "/exampleWeb/likeVillage.htm?";
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				// The preferences file name and the uuid key both come from string resources; if
				// no uuid is stored, an empty uuid parameter is sent.
				SharedPreferences myojiUser = detailActivity.getSharedPreferences(((Object)(detailActivity.getText(R.string.myojiUser))).toString(), 0);

				nameValuePairs.add(new BasicNameValuePair("villageUserId", Integer.toString(argument)));
				nameValuePairs.add(new BasicNameValuePair("uuid", myojiUser.getString(((Object)(detailActivity.getText(R.string.myojiUserUuid))).toString(), "")));

				String qryStr =  URLEncodedUtils.format(nameValuePairs, "UTF-8");
				// Commas are turned back to literals after encoding, e.g. "a,b" is encoded as
				// "a%2Cb" and sent again as "a,b".
				qryStr = qryStr.replace("%2C", ",");
				sumUrl += qryStr;

				HttpGet httpGet = new HttpGet(sumUrl);
				httpGet.setHeader("ClientName", "exampleAndroid");

				CloseableHttpClient httpClient = HttpClients.createDefault();
				HttpResponse httpResponse = httpClient.execute(httpGet);

				// Only status 200 keeps the body; any other status is thrown into the catch so it
				// is recorded the same way as a network error.
				if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
					result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
					return null;
				} else {
					throw new Exception("");
				}

			} catch(Exception e){
				// The "fail" marker is what onPostExecute checks in mode 1; in mode 0 it simply
				// fails to match "like".
				result = "fail";
			}
			return null;
		// Same request as mode 0, but it calls the insertLikeVillage path, whose reply is expected
		// to be "success" or "delete".
		case 1:
			BbsVillageDetailActivity detailActivity1 = ((BbsVillageDetailActivity)host);
			try{
				String api_server = ((Object)(detailActivity1.getText(R.string.api_server))).toString();
				String api_path = ((Object)(detailActivity1.getText(R.string.api_villageDetail))).toString();
				String sumUrl = api_server + api_path + "/exampleWeb/insertLikeVillage.htm?";
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				SharedPreferences myojiUser = detailActivity1.getSharedPreferences(((Object)(detailActivity1.getText(R.string.myojiUser))).toString(), 0);
				nameValuePairs.add(new BasicNameValuePair("villageUserId", Integer.toString(argument)));
				nameValuePairs.add(new BasicNameValuePair("uuid", myojiUser.getString(((Object)(detailActivity1.getText(R.string.myojiUserUuid))).toString(), "")));

				String qryStr =  URLEncodedUtils.format(nameValuePairs, "UTF-8");
				qryStr = qryStr.replace("%2C", ",");
				sumUrl += qryStr;

				HttpGet httpGet = new HttpGet(sumUrl);
				httpGet.setHeader("ClientName", "exampleAndroid");

				CloseableHttpClient httpClient = HttpClients.createDefault();
				HttpResponse httpResponse = httpClient.execute(httpGet);

				if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
					result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
					return null;
				} else {
					throw new Exception("");
				}

			} catch(Exception e){
				result = "fail";
			}
			return null;
		default:
			TopActivity topActivity = ((TopActivity)host);
			SharedPreferences myojiUserPref = topActivity.getSharedPreferences(((Object)(topActivity.getText(R.string.myojiUser))).toString(), 0);
			SharedPreferences.Editor editor = myojiUserPref.edit();
			// The inner catch prints the error and leaves result unchanged, so failures here never
			// produce "fail", only an empty result.
			try{
				String api_server = ((Object)(topActivity.getText(R.string.api_server))).toString();
				String api_path = ((Object)(topActivity.getText(R.string.api_android))).toString();
				String sumUrl = api_server + api_path + "/exampleWeb/versionUpMessageJSON.htm?";
				try{
					ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

					// Unlike the like requests, this query keeps commas encoded.
					nameValuePairs.add(new BasicNameValuePair("os", "android"));
					nameValuePairs.add(new BasicNameValuePair("appVersion", Integer.toString(argument)));

					String qryStr =  URLEncodedUtils.format(nameValuePairs, "UTF-8");
					sumUrl += qryStr;

					HttpGet httpGet = new HttpGet(sumUrl);
					httpGet.setHeader("ClientName", "exampleAndroid");
					HttpParams httpParams = new BasicHttpParams();
					int timeoutConnection = 50000;
					HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
					int timeoutSocket = 50000;
					HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

					CloseableHttpClient httpClient = HttpClients.createDefault();
					HttpResponse httpResponse = httpClient.execute(httpGet);

					if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
						result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						return null;
					} else {
						throw new Exception("");
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}catch(Exception e){
			}
			return null;
		}
	}

	@Override
	public final void onPostExecute(Void aVoid) {
		TopActivity stopActivity;
		BbsVillageDetailActivity detailActivity1;
		MessageDialog errorDialog;
		int taskMode = this.mode;
		AdBaseActivity mshost = (AdBaseActivity)this.host;
		switch (taskMode) {
			case 0:{
				detailActivity1 = (BbsVillageDetailActivity)mshost;
				// Mode 0 only updates the like button's label and shows a dialog only if updating
				// the view throws.
				boolean flag = false;
				try {
					// Mode 0 never creates a progress dialog in onPreExecute, so the null check is
					// needed before dismissing.
					if (detailActivity1.progressDialog != null) detailActivity1.progressDialog.tryDismiss();
					TextView goodButton = (Button)detailActivity1.findViewById(R.id.like_button);
					flag = false;
					if (result != null) {
						// Only the exact reply "like" marks the button as liked; null, "fail" or
						// any other text shows the unliked label.
						flag = result.equals("like");
					}
					if (flag) {
						goodButton.setText("いいね済");
						return;
					}
					goodButton.setText("いいね");
					return;
				} catch (Exception e) {
					e.printStackTrace();
					errorDialog = new MessageDialog(detailActivity1);
					errorDialog.title = "お知らせ";
					errorDialog.message = "いいねができませんでした。";
					errorDialog.requestCode = 100;
					errorDialog.positiveLabel = "OK";
					errorDialog.negativeLabel = "キャンセル";
					errorDialog.show();
				}
				return;
			}
			case 1:{
				detailActivity1 = (BbsVillageDetailActivity)mshost;
				try {
					if (detailActivity1.progressDialog != null) detailActivity1.progressDialog.tryDismiss();
					TextView goodButton = (Button)detailActivity1.findViewById(R.id.like_button);
					MessageDialog messageDialog = null;
					// Null or "fail" leads to the error dialog; "success" sets the liked label,
					// "delete" sets the unliked label, and any other reply returns without a
					// dialog.
					if (result != null && !result.equals("fail")) {
						messageDialog = null;
						if (result != null && result.equals("success")) {
							goodButton.setText("いいね済");
							messageDialog = new MessageDialog(detailActivity1);
							messageDialog.title = "お知らせ";
							messageDialog.message = "いいねしました。";
							messageDialog.requestCode = 100;
							messageDialog.positiveLabel = "OK";
						} else if (result != null && result.equals("delete")) {
							goodButton.setText("いいね");
							messageDialog = new MessageDialog(detailActivity1);
							messageDialog.title = "お知らせ";
							messageDialog.message = "いいねを取り消ししました。";
							messageDialog.requestCode = 100;
							messageDialog.positiveLabel = "OK";
						} else {
							return;
						}
					} else {
						messageDialog = new MessageDialog(detailActivity1);
						messageDialog.title = "お知らせ";
						messageDialog.message = "いいねができませんでした。";
						messageDialog.requestCode = 100;
						messageDialog.positiveLabel = "OK";
					}
					// messageDialog is non-null here, because the only branch that leaves it unset
					// returns early.
					messageDialog.show();
					return;
				} catch (Exception e) {
					e.printStackTrace();
					errorDialog = new MessageDialog(detailActivity1);
					errorDialog.title = "お知らせ";
					errorDialog.message = "いいねができませんでした。";
					errorDialog.requestCode = 100;
					errorDialog.positiveLabel = "OK";
					errorDialog.show();
				}
				return;
			}
			default:break;
		}

		String message;
		String imageUrl;
		int messageSize;
		try {
			// The default mode shows nothing for an empty, null or "fail" result, which covers
			// every failed version request.
			if (result == null || result.length() == 0 || result.equals("fail")) {
				return;
			}
			JSONObject json = new JSONObject(result);
			// org.json's get throws on a missing key rather than returning null, so a reply
			// without "message" ends in the catch and returns.
			if (json.get("message") == null) {
				return;
			}
			message = json.getString("message");
			// imageUrl is required as well; if it is missing, getString throws and nothing is
			// shown, even when a message was present.
			imageUrl = json.getString("imageUrl");
			messageSize = message.length();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		stopActivity = (TopActivity)mshost;
		try {
			// A non-empty message takes precedence: the image banner is built only when the
			// message is empty.
			if (messageSize != 0) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder((Context)new ContextThemeWrapper((Context)stopActivity, R.style.Theme_DefaultPopupDialog)).setMessage(message).setNegativeButton("OK", new ActionClickListener(this, 13));
				AlertDialog dialog = alertDialog.show();
				// Tapping outside the dialog does not close it, so the user has to use the OK
				// button.
				dialog.setCanceledOnTouchOutside(false);
				return;
			}
			// An empty message together with an empty imageUrl shows nothing.
			int imageUrlSize = imageUrl.length();
			if (imageUrlSize != 0) {
				// The dialog_game layout is inflated into the ads frame, and its image is fetched
				// by a GameAsyncTask on the thread pool so the UI thread is not blocked.
				FrameLayout frameLayout = (FrameLayout)stopActivity.findViewById(R.id.ads);
				Object systemService = stopActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LayoutInflater inflater = (LayoutInflater)systemService;
				String[] args = new String[0];
				FrameLayout linearLayout2 = (FrameLayout)inflater.inflate(R.layout.dialog_game, null);
				frameLayout.addView(linearLayout2);
				ImageButton imageButton = (ImageButton)linearLayout2.findViewById(R.id.image_button);
				int category = TopActivity.defaultCode;
				GameAsyncTask customHttpClient1 = new GameAsyncTask(imageUrl, (ImageButton) imageButton);
				Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
				AsyncTask customHttpClient = customHttpClient1.executeOnExecutor(executor, args);
				// The inflated view fades from fully transparent to opaque over 300 ms.
				AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
				long duration = 300L;
				animation.setDuration(duration);
				linearLayout2.startAnimation((Animation)animation);
				frameLayout.invalidate();
				// The click listener is given the frame and the inflated view, so it can reach
				// both the added banner and its container.
				imageButton.setOnClickListener(new OnClickDispatcher(this, imageUrl, frameLayout, linearLayout2));
				return;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onPreExecute() {
		switch (mode) {
		case 0:
			break;
		case 1:
			BbsVillageDetailActivity villageDetailActivity = ((BbsVillageDetailActivity)host);
			// The fragment is stored on the activity before it is shown, so onPostExecute can find
			// and dismiss it through the activity's progressDialog field.
			ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance(("通信中。しばらくお待ち下さい…"));
			villageDetailActivity.progressDialog = progressDialogFragment;
			FragmentManager fragmentManager = (((BbsVillageDetailActivity)host)).getSupportFragmentManager();
			ProgressDialogFragment dialogFragment = villageDetailActivity.progressDialog;
			// The dialog is shown through the support fragment manager under the tag "Tag".
			dialogFragment.showDelayed(fragmentManager, "Tag");
			break;
		default:
		}
	}
}
