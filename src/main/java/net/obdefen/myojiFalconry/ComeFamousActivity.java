/*
 * Visit screen for a famous figure who brings an item. The launch intent names the figure, the
 * family, the item and the picture id. The screen shows a greeting, loads the figure's picture
 * from assets and, on a fresh start, writes a village history entry. Missing keys send the player
 * back to MainActivity.
 */
package net.obdefen.myojiFalconry;

import app.ui.NavigationBaseActivity;
import app.ui.ComeFamousActionListener;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.SoftReference;

public class ComeFamousActivity extends NavigationBaseActivity {

	public GameDatabase db_game;
	public CountryDatabase db_country;
	public int typeChina = 1;
	public int itemId;
	public int famousId;
	public String myojiName;
	public String famousName;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.comefamous);

		// backListener is a field initializer, so it exists before onCreate even though it is
		// declared further down.
		this.findViewById(R.id.chinaEnvoyButton).setOnClickListener(backListener);
		typeChina = 1;

		// Extras are read from the launching intent, also on recreation. Only namae, item_id and
		// comeFamousId are checked. If "myoji" is missing, the text shows "null" through string
		// concatenation. If a checked key is missing, MainActivity starts and this screen closes
		// before any database or view work.
		if (this.getIntent().getExtras() == null) {
		}  else {
			if (this.getIntent().getExtras().get("namae") != null && this.getIntent().getExtras().get("item_id") != null && this.getIntent().getExtras().get("comeFamousId") != null){
				myojiName = this.getIntent().getExtras().getString("myoji");
				famousName = this.getIntent().getExtras().getString("namae");
				itemId = this.getIntent().getExtras().getInt("item_id");
				famousId = this.getIntent().getExtras().getInt("comeFamousId");
			}else {
				Intent intent = new Intent(ComeFamousActivity.this,MainActivity.class );
				startActivity(intent);

				try {
					// The one-second sleep runs on the calling thread after MainActivity is
					// requested and before this screen finishes.
					Thread.sleep(1000);
				} catch (Exception e) {
				}

				this.finish();
				return;
			}
		}

		this.getResources().getAssets();
		db_country = CountryDatabase.getInstance(this);
		db_country.getReadableDatabase();

		this.getResources().getAssets();
		db_game = GameDatabase.getInstance(this);
		db_game.getReadableDatabase();

		SharedPreferences prefs = this.getSharedPreferences(this.getText(R.string.shared_pref_name).toString(), Context.MODE_PRIVATE);

		// With no extras at all, both names are null and the text reads "nullnullがやってきました", while
		// both ids stay 0.
		TextView explain = (TextView) findViewById(R.id.rightExplain);
		explain.setText(myojiName + famousName + "がやってきました");

		TextView explain3 = (TextView) findViewById(R.id.chinaenvoytext);
		explain3.setText("ここはなかなか良い国だ。良い物を持ってきたので、そなたにあげよう。");

		ImageView famousImage = (ImageView) findViewById(R.id.ComeFamousString);

		try {
			// famousId picks the asset, so 3 loads comeFamous/comeFamous3.png. If the asset is
			// missing, the trace is printed and the image view keeps its layout content.
			InputStream is = this.getResources().getAssets().open("comeFamous/comeFamous" + famousId + ".png");
			Bitmap bm = BitmapFactory.decodeStream(is);
			// The SoftReference is read back at once while bm still holds the bitmap, so the view
			// gets the bitmap that was just decoded.
			Bitmap famousImageBitmap = new SoftReference<Bitmap>(bm).get();
			famousImage.setImageBitmap(famousImageBitmap);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A history entry of type "20" is written on a fresh start only, not again when the
		// activity is recreated.
		if (savedInstanceState == null) {
			// The history text matches the greeting shown above, and "20" is its history type.
			db_game.insertVillageHistory(myojiName + famousName + "がやってきました", "20");
		}

		// The return button is made visible and gets closeListener, which is mode 2.
		this.findViewById(R.id.comefamousReturnButton).setVisibility(View.VISIBLE);
		Button comeFamous = (Button)this.findViewById(R.id.comefamousReturnButton);
		comeFamous.setOnClickListener(closeListener);
	}

	public final ComeFamousActionListener backListener = new ComeFamousActionListener(this, 0);
	public final ComeFamousActionListener extraListener = new ComeFamousActionListener(this, 1);
	public final ComeFamousActionListener closeListener = new ComeFamousActionListener(this, 2);
}
