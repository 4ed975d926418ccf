/*
 * Shows the foreign traders' visit text and wires the back button. The two listeners are field
 * initializers, built with the activity before onCreate runs, and step starts at 1 for the first
 * press.
 */
package net.obdefen.myojiFalconry;

import app.ui.NavigationBaseActivity;
import app.ui.ShareButtonListener;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/**
 * 南蛮人が訪れる画面。「次へ」で出来事を記録し、もう一度押すと村へ戻る (ShareButtonListener)。
 * database と prefs は親クラスが用意する。
 */
public class SouthSeaActivity extends NavigationBaseActivity {

	// 押した回数 (1 のときだけ出来事を記録する)
	public int step;

	public final ShareButtonListener backClickListener = new ShareButtonListener(this, 0);
	public final ShareButtonListener okClickListener = new ShareButtonListener(this, 1);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.south_sea);

		// Reset in onCreate so a recreated screen starts again at the first press.
		step = 1;

		Button button = (Button)this.findViewById(R.id.btnEvBack);
		button.setOnClickListener(backClickListener);

		database.getReadableDatabase();

		TextView textView = (TextView)findViewById(R.id.txtEvContents);
		textView.setText("南蛮人がやってきましたぞ。\n何やら珍しい品を持っておりますな・・・");
	}
}
