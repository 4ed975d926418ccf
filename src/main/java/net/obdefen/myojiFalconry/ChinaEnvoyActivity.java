/*
 * Envoy screen whose message addresses the stored "myoji" family name and praises repelling the
 * Ming invasion. It opens both databases, prepares a decide2 sound and wires the envoy button to
 * confirmListener.
 */
package net.obdefen.myojiFalconry;

import app.ui.NavigationBaseActivity;
import app.ui.CountryDatabase;
import app.ui.EnvoyActionListener;
import app.ui.GameDatabase;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

public class ChinaEnvoyActivity extends NavigationBaseActivity {

	public GameDatabase db_game;
	public CountryDatabase db_country;
	public int typeChina = 1;

	public MediaPlayer soundPool_normal;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.chinaenvoy);

		// confirmListener is declared below onCreate, but as a field initializer it is built
		// during construction, so it is non-null here.
		this.findViewById(R.id.chinaEnvoyButton).setOnClickListener(confirmListener);
		typeChina = 1;

		this.getResources().getAssets();
		db_country = CountryDatabase.getInstance(this);
		db_country.getReadableDatabase();

		this.getResources().getAssets();
		db_game = GameDatabase.getInstance(this);
		db_game.getReadableDatabase();

		soundPool_normal = MediaPlayer.create(this, R.raw.decide2);

		SharedPreferences prefs = this.getSharedPreferences(this.getText(R.string.shared_pref_name).toString(), Context.MODE_PRIVATE);

		TextView explain = (TextView) findViewById(R.id.chinaenvoytext);
		// An absent "myoji" preference leaves the name empty in the message.
		explain.setText("よく我々明の侵略を防いだな。"+prefs.getString("myoji", "")+"を日本国王と認め貿易をしてやろう。次はぜひ、明帝国へ攻め込んで来るがよい、ハハハ");
	}

	public final EnvoyActionListener confirmListener = new EnvoyActionListener(this, 0);
	public final EnvoyActionListener cancelListener = new EnvoyActionListener(this, 1);
}
