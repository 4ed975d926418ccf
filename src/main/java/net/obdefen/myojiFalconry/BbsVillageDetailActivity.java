/*
 * Detail screen for a village board entry. It reads the target userId from the launch intent,
 * opens both game databases, starts a background task and wires two navigation buttons. Dialog 101
 * with the positive button opens a market details page. Background music follows the lifecycle
 * through the SessionManager singleton: it is paused in onPause, restarted from the stored "bgm"
 * choice in onResume, and onStop calls play(-1) when the state is 2.
 */
package net.obdefen.myojiFalconry;

import app.dialog.DialogCallback;
import app.dialog.ProgressDialogFragment;
import app.ui.AdBaseActivity;
import app.ui.SessionManager;
import app.ui.CountryDatabase;
import app.ui.GameAsyncTask;
import app.ui.GameDatabase;
import app.ui.NavigationClickListener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

public class BbsVillageDetailActivity extends AdBaseActivity implements DialogCallback {

	public static final int DEFAULT_INT = 0;
	public int userId;
	public String message = "";

	public ProgressDialogFragment dialogHelper;


	public CountryDatabase db_country;

	public final NavigationClickListener firstClickListener = new NavigationClickListener(this, 0);
	public final NavigationClickListener secondClickListener = new NavigationClickListener(this, 1);

	@Override
	public void onDialogResult(int id, int which, Bundle data) {
		if (id == 101) {
			if (which == -1) {
				Uri uri = Uri.parse("market://details?id=com.example.app");
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				// If no installed app can handle the market URI, the ActivityNotFoundException is
				// dropped and the screen stays as it is.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
			}
		}
	}

	@Override
	public void onDialogCancel(int id)
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.bbsvillagedetail);

		// Extras are read from the launching intent, also on recreation. With no extras at all,
		// userId stays 0. Extras without "userId" call finish(), but the rest of onCreate still
		// runs because there is no return.
		if (this.getIntent().getExtras() == null) {
		} else {
			if (this.getIntent().getExtras().get("userId") != null){
				userId = this.getIntent().getExtras().getInt("userId");
			}else {
				this.finish();
			}
		}

		this.getResources().getAssets();
		db_country = CountryDatabase.getInstance(this);
		db_country.getReadableDatabase();

		this.getResources().getAssets();
		GameDatabase db_game = GameDatabase.getInstance(this);
		db_game.getReadableDatabase();

		// Task mode 3 is started on every creation, including recreation after a configuration
		// change.
		GameAsyncTask task = new GameAsyncTask(this, 3);
		task.execute();

		// Both buttons share NavigationClickListener and are told apart by mode 0 and mode 1.
		this.findViewById(R.id.bbsViewButton).setOnClickListener(firstClickListener);
		this.findViewById(R.id.bbsVillageDetailDeleteButton).setOnClickListener(secondClickListener);
	}

	@Override
	public void onStop()
	{
		super.onStop();

		if (SessionManager.getInstance(this).state == 2) {
			SessionManager.getInstance(this).play(-1);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		SessionManager.getInstance(this).pause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		SharedPreferences prefs = this.getSharedPreferences(this.getText(R.string.shared_pref_name).toString(), Context.MODE_PRIVATE);

		int bgmNumber = prefs.getInt("bgm", 0);

		// bgm values 0, 1 and 2 map to title, main and main2. Any other stored value starts no
		// music, so playback stays as onPause left it.
		if (bgmNumber == 0) {
			SessionManager.getInstance(this).play(R.raw.title);
		} else if (bgmNumber == 1) {
			SessionManager.getInstance(this).play(R.raw.main);
		} else if (bgmNumber == 2) {
			SessionManager.getInstance(this).play(R.raw.main2);
		}
	}
}
