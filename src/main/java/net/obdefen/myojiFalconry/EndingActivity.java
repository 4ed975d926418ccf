/*
 * Ending screen. It makes sure the office rank is at least 301 and records that appointment in the
 * history. It then plays the bundled ending video, muted when the "music" setting is "0", and
 * hands control to NavigateOnCompleteListener when playback ends.
 */
package net.obdefen.myojiFalconry;

import app.ui.AdBaseActivity;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.NavigateOnCompleteListener;
import app.ui.VideoPreparedListener;

import app.util.MapUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

public class EndingActivity extends AdBaseActivity {

	public CountryDatabase db_country;
	public GameDatabase db_game;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.ending);

		this.getResources().getAssets();

		db_country = CountryDatabase.getInstance(this);
		db_country.getReadableDatabase();

	    this.getResources().getAssets();
		db_game = GameDatabase.getInstance(this); // DBオーブン
		db_game.getReadableDatabase();

		int officeRank = prefs.getInt("officeRank", 0);
		String officeRankName = db_country.getOfficeRankName(officeRank);

		// Ranks below 301 are raised to 301 once. A rank already at or above 301 is left alone, so
		// no second history entry is written on a replay.
		if (prefs.getInt("officeRank", 0) < 301) {
			prefsEditor.putInt("officeRank", 301);
			prefsEditor.commit();
			String officeRankNameEnd = db_country.getOfficeRankName(301);
			db_game.insertOfficeRank(301,officeRankNameEnd);
			// The history message wraps rank 301's name in the given prefix and suffix and uses
			// history type "13".
			MapUtils.addHistory("「", officeRankNameEnd, "」に任命されました！", db_game, "13");
	    }

		VideoView videoView = (VideoView)findViewById(R.id.myVideoView);

		SharedPreferences musicPrefs = this.getSharedPreferences(this.getText(R.string.shared_pref_name).toString(), Context.MODE_PRIVATE);
		// Music defaults to "1", so the video plays with sound unless the setting was stored as
		// "0".
		String prefsMusic = musicPrefs.getString("music", "1");

		// When "music" is "0", the player's volume is set to 0 once the video is prepared.
		final boolean muteVideo = prefsMusic.equals("0");

		videoView.setVideoURI(
			Uri.parse("android.resource://" + this.getPackageName() + "/raw/ending"));


		VideoPreparedListener preparedListener = new VideoPreparedListener(videoView, 0);
		preparedListener.mute = muteVideo;
		videoView.setOnPreparedListener(preparedListener);
		videoView.setOnCompletionListener(new NavigateOnCompleteListener(this, 0));
	}
}
