/*
 * Base class for game screens, acting as the callback for both message dialogs and list dialogs.
 * Back opens an exit confirmation under code 201. Selections from the stage list (212) and the
 * item list (211) start another activity and finish this one. onCreate opens the country and game
 * databases. onResume starts the preferred background track and hides the ad view when the
 * application's adSetting is not "0".
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import app.dialog.MessageDialog;
import app.dialog.DialogCallback;
import app.dialog.ListDialogCallback;

import net.obdefen.myojiFalconry.AsiaActivity;
import net.obdefen.myojiFalconry.EuropeActivity;
import net.obdefen.myojiFalconry.ItemOwnActivity;
import net.obdefen.myojiFalconry.ItemSellerActivity;
import net.obdefen.myojiFalconry.MyojiFalconryApplication;
import net.obdefen.myojiFalconry.R;

public abstract class NavigationBaseActivity extends AdBaseActivity implements ListDialogCallback, DialogCallback {
	/**
	 * Cleared whenever the exit dialog (201) reports a result, whatever the answer.
	 */
	public boolean exitDialogShown = false;
	public long lastPressTime = 0;
	public CountryDatabase dataStore;
	public GameDatabase database;
	public ArrayList pendingEntries;
	public ArrayList pendingHistory;
	public final MenuClickListener3 handler2;
	public final MenuClickListener3 handler3;
	public final MenuClickListener3 handler4;
	public final MenuClickListener3 handler5;
	public final MenuClickListener3 handler6;
	public final MenuClickListener3 handler7;
	public final MenuClickListener3 handler8;
	public final MenuClickListener3 handler9;
	public final MenuClickListener3 handler0;
	public final MenuClickListener3 handler1;

	/**
	 * The handlers are built here because the fields are final; each one keeps this activity and
	 * the mode number that matches its field name.
	 */
	public NavigationBaseActivity() {
		this.handler2 = new MenuClickListener3(this, 2);
		this.handler3 = new MenuClickListener3(this, 3);
		this.handler4 = new MenuClickListener3(this, 4);
		this.handler5 = new MenuClickListener3(this, 5);
		this.handler6 = new MenuClickListener3(this, 6);
		this.handler7 = new MenuClickListener3(this, 7);
		this.handler8 = new MenuClickListener3(this, 8);
		this.handler9 = new MenuClickListener3(this, 9);
		this.handler0 = new MenuClickListener3(this, 0);
		this.handler1 = new MenuClickListener3(this, 1);
	}

	@Override
	public void onDialogResult(int callbackId, int result, Bundle data) {
		switch(callbackId) {
		// exit confirmation dialog
		case 201:
			switch(result) {
			// Only result -1 leaves the screen; any other answer just closes the dialog and clears
			// the flag.
			case -1:
				// Calls the superclass Back handling because this class's own onBackPressed would
				// only open the exit dialog again; moveTaskToBack then sends the whole task to the
				// background.
				super.onBackPressed();
				this.moveTaskToBack(true);
				break;
			}
			exitDialogShown = false;
			break;
		}
	}

	@Override
	public void onDialogResult2(int requestCode, int selected, Bundle data) {
		
		switch(requestCode) {
		// stage selection
		case 212:
			switch(selected) {
			case 0:
				startActivity(new Intent(this, AsiaActivity.class));
				finish();
				break;
			case 1:
				// The second stage opens only when officeRank is at least 300. With 299, or with
				// no stored value (read as 0), a single-button notice under request code 100 is
				// shown and the screen stays.
				if(prefs.getInt("officeRank", 0) >= 300) {
					startActivity(new Intent(this, EuropeActivity.class));
					finish();
				} else {
					MessageDialog b = new MessageDialog(this);
					b.title = "制圧";
					b.message = "このステージにはまだ進むことができません";
					b.requestCode = 100;
					b.button1 = "OK";
					b.show();
				}
				break;
			}
			break;
		// item management selection
		case 211:
			switch(selected) {
			case 0:
				startActivity(new Intent(this, ItemOwnActivity.class));
				finish();
				break;
			case 1:
				startActivity(new Intent(this, ItemSellerActivity.class));
				finish();
				break;
			}
			break;
		}
		
	}
	@Override
	public void onDialogCancel(int callbackId) {
	}
	@Override
	public void onDialogDismiss() {
	}
	public final void startRequest(int type, int point, long officeId, String newName) {
		// The task constructor takes its arguments in a different order (officeId, type, newName,
		// point) from this method's parameters; the task runs with no execute arguments.
		PointRecordUploadTask task = new PointRecordUploadTask(this, officeId, type, newName, point);
		task.execute(new Void[0]);
	}
	@Override
	public final void onBackPressed() {
		// If building or showing the dialog throws, the trace is printed and Back does nothing.
		try {
			MessageDialog dialog = new MessageDialog(this);
			dialog.title = "アプリ終了";
			dialog.message = "終了してもよろしいですか？";
			dialog.requestCode = 201;
			dialog.button1 = "はい";
			dialog.button2 = "いいえ";
			dialog.show();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getResources().getAssets();
		// Both databases come from getInstance factories that take this activity as the Context.
		dataStore = CountryDatabase.getInstance(this);
		getResources().getAssets();
		database = GameDatabase.getInstance(this);
	}
    @Override
    public void onPause() {
        super.onPause();
		SessionManager.getInstance(this).pause();
    }
    @Override
    public void onResume() {
    	super.onResume();
		SharedPreferences preference = getSharedPreferences(getText(R.string.sharedPrefKey).toString(), 0);
		int audioId = preference.getInt("bgm", 0);
    	// Same mapping as the menu base: 0, 1 and 2 select bgm01, bgm06 and bgm08, and a missing
    	// key reads as 0.
    	if(audioId == 0) {
    		SessionManager.getInstance(this).play(R.raw.bgm01);
    	} else if(audioId == 1) {
    		SessionManager.getInstance(this).play(R.raw.bgm06);
    	} else if(audioId == 2) {
    		SessionManager.getInstance(this).play(R.raw.bgm08);
    	}
    	try {
			// Any adSetting other than "0", such as "1", hides the ad view; a null adSetting
			// throws inside the try and is only printed.
			if(!((MyojiFalconryApplication)getApplication()).adSetting.equals("0") && findViewById(R.id.adView) != null) {
				findViewById(R.id.adView).setVisibility(View.GONE);
			}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    @Override
    public void onStop() {
    	super.onStop();
    	if(SessionManager.getInstance(this).state == 2) {
    		SessionManager.getInstance(this).play(-1);
    	}
    }
}
