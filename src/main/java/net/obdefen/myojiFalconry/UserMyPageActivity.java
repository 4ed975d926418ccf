/*
 * Profile screen. On creation it fills the nickname field from preferences and the partner field
 * from the game database's defaults, wires the register and back buttons, and starts background
 * task 13 to fetch the user's ID. requestUserInfo makes the blocking HTTP call for that task.
 * run() does the blocking save for the register button, then moves to the UI thread to close the
 * progress dialog and confirm. nickname and partnerName must already be set when run() starts,
 * because it writes whatever they hold.
 */
package net.obdefen.myojiFalconry;

import app.dialog.DialogCallback;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;
import app.ui.AdBaseActivity;
import app.ui.GameAsyncTask;
import app.ui.GameDatabase;
import app.ui.RegistrationClickListener;

import android.os.Bundle;
import android.widget.EditText;

import java.util.ArrayList;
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
 * マイページ。ID (uuid の先頭 8 文字 + USERID) をサーバーから取って表示し (GameAsyncTask)、
 * ニックネームと伴侶の名前を変えられる (RegistrationClickListener)。
 */
public class UserMyPageActivity extends AdBaseActivity implements Runnable, DialogCallback {

	public String nickname;
	public String partnerName;
	public ProgressDialogFragment progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_my_page);

		GameDatabase gameDatabase = GameDatabase.getInstance(this);
		((EditText)findViewById(R.id.userRegistHandle)).setText(prefs.getString("nickname", ""));
		// When the stored default is null, the field is left empty.
		String spouseName = gameDatabase.getDefaultValue("spouseName");
		((EditText)findViewById(R.id.userRegistMyoji)).setText(spouseName != null ? spouseName : "");

		findViewById(R.id.btnRegist).setOnClickListener(new RegistrationClickListener(this, 0));
		findViewById(R.id.btnBack).setOnClickListener(new RegistrationClickListener(this, 1));

		// ID の取得 (GameAsyncTask の既定の処理が requestUserInfo を呼ぶ)
		new GameAsyncTask(this, 13).execute(new Object[0]);
	}

	// お知らせ (入力の不足、登録しました) は OK で閉じるだけ
	@Override
	public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
	}

	@Override
	public final void onDialogCancel(int requestCode) {
	}

	/**
	 * userMyPageJSON.htm に uuid を渡し、返ってきた本文 ({"UUID":…,"USERID":…} か "fail") を返す。
	 * 取れなかったときは null。
	 */
	public String requestUserInfo() {
		// The encoded query is appended directly, so this base URL has to end with "?".
		String HTTPURL = getText(R.string.server).toString() + getText(R.string.pjname).toString() + "/myojiFalconryWeb/userMyPageJSON.htm?";
		try {
			List<NameValuePair> paramList = new ArrayList<>();
			// With no stored uuid, the parameter is sent with an empty value.
			paramList.add(new BasicNameValuePair("uuid", prefs.getString(getText(R.string.pref_uuid).toString(), "")));
			String query = URLEncodedUtils.format(paramList, "UTF-8");
			HttpGet httpGet = new HttpGet(HTTPURL + query);
			httpGet.setHeader("ClientName", "myojiAndroid");
			HttpClient httpClient = HttpClients.createDefault();
			HttpResponse response = httpClient.execute(httpGet);
			// Any status other than 200 is thrown into the catch below, so it and network errors
			// alike end in a null result.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new Exception("");
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * ニックネームと伴侶の名前を保存する (RegistrationClickListener 0 が別スレッドで呼ぶ)。
	 */
	@Override
	public void run() {
		prefsEditor.putString("nickname", nickname);
		// commit() blocks until the write is done, which is acceptable only because this runs off
		// the UI thread.
		prefsEditor.commit();
		GameDatabase.getInstance(this).saveDefault("spouseName", partnerName);

		// Dialog work must happen on the UI thread, so the dismissal and the confirmation are
		// posted there after both saves finish.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// progressDialog is null when no progress dialog was shown, and then only the
				// confirmation appears.
				if (progressDialog != null) {
					progressDialog.tryDismiss();
				}
				MessageDialog messageDialog = new MessageDialog(UserMyPageActivity.this);
				messageDialog.title = "お知らせ";
				messageDialog.message = "登録しました";
				messageDialog.requestCode = 100;
				messageDialog.buttonText = "OK";
				messageDialog.show();
			}
		});
	}
}
