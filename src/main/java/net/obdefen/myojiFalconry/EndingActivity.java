package net.obdefen.myojiFalconry;

import app.ui.AdBaseActivity;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.NavigateOnCompleteListener;
import app.ui.VideoPreparedListener;

import app.util.MapUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import java.lang.reflect.Field;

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

		// Raises the rank to at least 301. Ranks at or above 301 are left alone, so the insert and
		// history entry happen only while the rank is still below 301.
		if (prefs.getInt("officeRank", 0) < 301) {
			prefsEditor.putInt("officeRank", 301);
			prefsEditor.commit();
			String officeRankNameEnd = db_country.getOfficeRankName(301);
			db_game.insertOfficeRank(301,officeRankNameEnd);
			MapUtils.addHistory("「", officeRankNameEnd, "」に任命されました！", db_game, "13");
	    }

		VideoView videoView = (VideoView)findViewById(R.id.myVideoView);

		SharedPreferences musicPrefs = this.getSharedPreferences(this.getText(R.string.shared_pref_name).toString(), Context.MODE_PRIVATE);
		String prefsMusic = musicPrefs.getString("music", "1");

		// When "music" is "0", reflection reaches VideoView's private mMediaPlayer to set the
		// volume to 0. Any failure is printed and the video plays at normal volume.
		if (prefsMusic.equals("0")){
			try {
			    @SuppressWarnings("rawtypes")
				Class clsVideoView = Class.forName("android.widget.VideoView");
			    Field mediaPlayer = clsVideoView.getDeclaredField("mMediaPlayer");
			    mediaPlayer.setAccessible(true);

			    MediaPlayer media = (MediaPlayer)mediaPlayer.get(videoView);

			    media.setVolume(0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// This resolves to res/raw/ending inside this app's own package.
		videoView.setVideoURI(
			Uri.parse("android.resource://" + this.getPackageName() + "/raw/ending"));


		videoView.setOnPreparedListener(new VideoPreparedListener(videoView, 0));
		videoView.setOnCompletionListener(new NavigateOnCompleteListener(this, 0));
	}
}
