/*
 * Sends a background HTTP GET about one village's like on the ranking detail screen and shows the
 * reply on the like button. Mode 0 quietly asks for the current state. Any other mode shows a
 * delayed progress dialog and sends a toggle request. doInBackground stores the reply body, or
 * "fail", in result, and onPostExecute reads it on the UI thread to set the button label and, for
 * toggles, show a message dialog. The progress dialog is stored on the activity so the post step
 * can dismiss it.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Button;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.RankingDetailActivity;

public final class VillageLikeTask extends AsyncTask<Void, Void, Void> {
	// 0: fetch the like state, otherwise: toggle the like
	public final int mode;
	public final net.obdefen.myojiFalconry.RankingDetailActivity activity;
	public final int villageId;
	/**
	 * Written only in doInBackground and read in onPostExecute, which AsyncTask runs after the
	 * background step finishes.
	 */
	public String result = "";
	public VillageLikeTask(RankingDetailActivity activity, int villageId, int mode) {
		super();
		this.mode = mode;
		this.activity = activity;
		this.villageId = villageId;

	}

	@Override
	public final void onPreExecute() {
		// A lookup shows no dialog. A toggle stores its dialog on the activity so onPostExecute
		// can dismiss it.
		switch (mode) {
			case 0:
				break;
			default:
				ProgressDialogFragment dialog = ProgressDialogFragment.newInstance("通信中。しばらくお待ち下さい…");
				this.activity.progressDialog = dialog;
				this.activity.progressDialog.showDelayed(activity.getSupportFragmentManager(), "Tag");
		}
	}

	@Override
	public final Void doInBackground(Void... params) {
        switch (mode) {
            case 0:
				try {
                    // The scheme and server come from string resources. The path ends in '?', so
                    // the encoded query can be appended directly.
                    String url = activity.getText(R.string.https).toString() + activity.getText(R.string.Server).toString() + "/myojiFalconryWeb/likeVillage.htm?";

                    List<NameValuePair> httpParams = new ArrayList<>();

                    SharedPreferences preferences = activity.getSharedPreferences(activity.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
                    httpParams.add(new BasicNameValuePair("villageUserId", Integer.toString(VillageLikeTask.this.villageId)));
                    // The device uuid is read from preferences under the key named by the uuid
                    // resource and is empty if none is stored.
                    httpParams.add(new BasicNameValuePair("uuid", preferences.getString(activity.getText(R.string.uuid).toString(), "")));
                    String params2 = URLEncodedUtils.format(httpParams, "UTF-8");
                    // Commas that format encoded as %2C are turned back into literal commas. For
                    // example, villageUserId=42&uuid=... is sent with any commas left as they are.
                    HttpUriRequest request = new HttpGet(url + params2.replace("%2C", ","));
                    request.setHeader("ClientName", "myojiAndroid");

                    HttpClient httpClient = HttpClients.createDefault();
                    HttpResponse response = httpClient.execute(request);
                    // A non-200 status is turned into an exception so it reaches the same catch as
                    // network errors and yields "fail".
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        throw new Exception("");
                    }

                    HttpEntity entity = response.getEntity();

                    result = EntityUtils.toString(entity, "UTF-8");
				} catch (Exception e) {
					result = "fail";
				}
				break;
			default :
				try {
                    // The toggle request goes to a different endpoint but sends the same two
                    // parameters as the lookup.
                    String url2 = activity.getText(R.string.https).toString() + activity.getText(R.string.Server).toString() + "/myojiFalconryWeb/insertLikeVillage.htm?";

                    List<NameValuePair> httpParams2 = new ArrayList<>();

                    SharedPreferences preferences2 = activity.getSharedPreferences(activity.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
                    httpParams2.add(new BasicNameValuePair("villageUserId", Integer.toString(VillageLikeTask.this.villageId)));
                    httpParams2.add(new BasicNameValuePair("uuid", preferences2.getString(activity.getText(R.string.uuid).toString(), "")));
                    String params2 = URLEncodedUtils.format(httpParams2, "UTF-8");
                    HttpUriRequest request = new HttpGet(url2 + params2.replace("%2C", ","));
                    request.setHeader("ClientName", "myojiAndroid");

                    HttpClient httpClient = HttpClients.createDefault();
                    HttpResponse response = httpClient.execute(request);
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        throw new Exception("");
                    }

                    HttpEntity entity = response.getEntity();

                    result = EntityUtils.toString(entity, "UTF-8");
				} catch (Exception e) {
					result = "fail";
				}
				break;

		}
		// The outcome reaches onPostExecute through the result field, not through the return
		// value.
		return null;
	}
	
	@Override
	public final void onPostExecute(Void param) {
		switch (mode) {
			case 0:
				try {
					// Only toggle tasks set progressDialog, so a lookup may find it null.
					if (activity.progressDialog != null)
						activity.progressDialog.tryDismiss();
					Button likeButton = activity.findViewById(R.id.like_button);
					// Any reply other than "like", including "fail", shows the unliked label, so a
					// failed lookup looks the same as "not liked".
					if(result != null && result.equals("like")) {
						likeButton.setText("いいね済");
					}else {
						likeButton.setText("いいね");
					}
				} catch (Exception e) {
					e.printStackTrace();
					MessageDialog alertDialog = new MessageDialog(this.activity);
					alertDialog.title = "お知らせ";
					alertDialog.message = "いいねができませんでした。";
					alertDialog.requestCode = 100;
					alertDialog.positiveLabel = "OK";
					alertDialog.negativeLabel = "キャンセル";
					alertDialog.show();
				}
				break;
			default:
				try {
					MessageDialog alertDialog;
					if (activity.progressDialog != null)
						activity.progressDialog.tryDismiss();
					Button likeButton = activity.findViewById(R.id.like_button);
					// "success" sets the liked label and "delete" sets the unliked one, each with
					// its own notice. "fail" shows the failure notice. For example, a reply of
					// "error" hits the early return, leaving the label unchanged and showing no
					// dialog.
					if(result != null && !result.equals("fail")) {
						if (result != null && result.equals("success")) {
							//いいねした時
							likeButton.setText("いいね済");
							alertDialog = new MessageDialog(this.activity);
							alertDialog.title = "お知らせ";
							alertDialog.message = "いいねしました。";
							alertDialog.requestCode = 100;
							alertDialog.positiveLabel = "OK";
						} else if (result != null && result.equals("delete")) {
							//いいね取り消し時
							likeButton.setText("いいね");
							alertDialog = new MessageDialog(this.activity);
							alertDialog.title = "お知らせ";
							alertDialog.message = "いいねを取り消ししました。";
							alertDialog.requestCode = 100;
							alertDialog.positiveLabel = "OK";
						} else {
							// The progress dialog was already dismissed above, so returning early
							// here leaves no dialog on screen.
							return;
						}
					}else {
						alertDialog = new MessageDialog(this.activity);
						alertDialog.title = "お知らせ";
						alertDialog.message = "いいねができませんでした。";
						alertDialog.requestCode = 100;
						alertDialog.positiveLabel = "OK";
					}
					// Shows the notice built by whichever branch ran.
					alertDialog.show();
				}catch(Exception e){
					// Any exception while updating the button or building the notice falls back to
					// the plain failure message.
					e.printStackTrace();
					MessageDialog alertDialog = new MessageDialog(this.activity);
					alertDialog.title = "お知らせ";
					alertDialog.message = "いいねができませんでした。";
					alertDialog.requestCode = 100;
					alertDialog.positiveLabel = "OK";
					alertDialog.show();
				}
				break;
		}
	}
}
