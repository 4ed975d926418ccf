/*
 * Shows the splash layout, then after 1000 ms runs DelayedRunnable type 17 on the main thread.
 */
package net.obdefen.myojiFalconry;

import app.game.tasks.DelayedRunnable;
import app.ui.AdBaseActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 起動画面。少し待ってから TopActivity へ進み、自分は閉じる (DelayedRunnable の種類 17)。
 * 通知をタップしたときもここから開く。
 */
public class SplashActivity extends AdBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splash);

		// 種類 17 が TopActivity を開いてこの画面を閉じる
		new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(this, 17), 1000);
	}
}
