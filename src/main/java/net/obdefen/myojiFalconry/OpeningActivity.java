/*
 * Plays the bundled opening video, muted when the saved "music" setting is "0", and moves on
 * either when playback completes or when skip is pressed; the prepared, completion and skip
 * listeners each get the activity or the view plus a type number.
 */
package net.obdefen.myojiFalconry;

import app.ui.AdBaseActivity;
import app.ui.MultiClickListener;
import app.ui.NavigateOnCompleteListener;
import app.ui.VideoPreparedListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.VideoView;

/**
 * オープニング動画。見終わるか「スキップ」で UserRegistActivity へ進む (uuid がまだないときに開く)。
 */
public class OpeningActivity extends AdBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.opening);

		VideoView videoView = (VideoView)findViewById(R.id.myVideoView);

		// Reads the prefs file named by a string resource; a missing "music" key defaults to "1",
		// so sound plays.
		SharedPreferences musicPrefs = this.getSharedPreferences(this.getText(R.string.shared_pref_name).toString(), Context.MODE_PRIVATE);
		String prefsMusic = musicPrefs.getString("music", "1");

		// "music" が "0" なら EndingActivity と同じく、準備ができたプレーヤーの音量を 0 にする
		final boolean muteVideo = prefsMusic.equals("0");

		// res/raw/opening
		videoView.setVideoURI(
			Uri.parse("android.resource://" + this.getPackageName() + "/raw/opening"));

		VideoPreparedListener preparedListener = new VideoPreparedListener(videoView, 1);
		// The mute flag is set before the listener is registered, so it is already in place when
		// the player reports it is prepared.
		preparedListener.mute = muteVideo;
		videoView.setOnPreparedListener(preparedListener);
		videoView.setOnCompletionListener(new NavigateOnCompleteListener(this, 1));

		// スキップ
		Button skipButton = (Button)findViewById(R.id.skipButton);
		// The skip listener gets the VideoView as well as the activity.
		skipButton.setOnClickListener(new MultiClickListener(this, 1, videoView));
	}
}
