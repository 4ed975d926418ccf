/*
 * Shows the unity_japan layout and sends its back button into the same completion listener a
 * finished scene would use, passing null as the completion argument.
 */
package net.obdefen.myojiFalconry;

import app.ui.AdBaseActivity;
import app.ui.NavigateOnCompleteListener;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 日本の Unity シーンを載せる画面。ここでは Unity のシーンを動かせないので、その旨を示すだけの
 * ビューを出し、「戻る」でシーンが終わったときと同じく MainActivity へ戻る (NavigateOnCompleteListener 3)。
 */
public class UnityJapanActivity extends AdBaseActivity {

	/**
	 * Built when the field is initialized, with this activity and code 3; it is final, so every
	 * click reuses this one listener.
	 */
	public final NavigateOnCompleteListener sceneEndListener = new NavigateOnCompleteListener(this, 3);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.unity_japan);

		Button backButton = (Button)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// シーンの終わりと同じ扱い
				sceneEndListener.onCompletion(null);
			}
		});
	}
}
