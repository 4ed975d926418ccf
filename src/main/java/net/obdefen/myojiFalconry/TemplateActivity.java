/*
 * Base activity that opens the app's private preferences when it is created and exposes them
 * through the public settings field.
 */
package net.obdefen.myojiFalconry;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * TemplateGameMainActivity の土台。MyDialogFragment.Builder が AppCompatActivity を取るのでその子にし、
 * 設定 (settings) を開いておく (IneCrypt.getInePointsHarvest が読む)。
 */
public class TemplateActivity extends AppCompatActivity {

	// 設定値
	public SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// settings stays null until this line runs, so subclasses can read it only after calling
		// super.onCreate.
		settings = getSharedPreferences(getText(R.string.prefs_name).toString(), Context.MODE_PRIVATE);
	}
}
