package app.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import net.obdefen.myojiFalconry.R;

/**
 * The BGM player shared by every screen: one MediaPlayer, one looping R.raw track at a time.
 * A screen calls pause() in onPause (state 2, stop requested) and play(track) in onResume; the
 * screen that stops calls play(-1) while the state is still 2, which stops the music when no
 * other screen took it over.
 */
public final class SessionManager {

	/** A track is playing or wanted. */
	public static final int STATE_PLAYING = 1;
	/** pause() was called and no screen has asked for music since. */
	public static final int STATE_STOP_REQUESTED = 2;

	private static SessionManager instance;

	public final Context context;
	/** Runs on the main thread, where the player is driven. */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public int state;
	public MediaPlayer player;
	/** The R.raw id that player holds, 0 when none. */
	public int trackId;

	private SessionManager(final Context context) {
		// The application context is kept, so the singleton does not keep a screen alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * This is synchronized so that two threads cannot each create an instance.
	 */
	public static synchronized SessionManager getInstance(final Context context) {
		if (instance == null) {
			instance = new SessionManager(context);
		}
		return instance;
	}

	/**
	 * Plays rawId from the start, or keeps it playing when it is already the current track; -1,
	 * or the "music" setting "0", stops the music and frees the player.
	 */
	public void play(final int rawId) {
		// The setting is read on every call, so switching music off takes effect at the next
		// play().
		if (rawId == -1 || !context.getSharedPreferences(context.getText(R.string.setting_id).toString(), 0).getString("music", "1").equals("1")) {
			release();
			// 0 means neither playing nor stop requested.
			state = 0;
			return;
		}
		state = STATE_PLAYING;
		// The same track is resumed if it was paused and never restarted, so the music carries
		// across screens.
		if (player != null && trackId == rawId) {
			if (!player.isPlaying()) {
				player.start();
			}
			return;
		}
		release();
		player = MediaPlayer.create(context, rawId);
		// create() gives null when the track cannot be prepared. state stays playing with no
		// player, and trackId stays 0, so the next play() tries again.
		if (player == null) {
			return;
		}
		trackId = rawId;
		player.setLooping(true);
		player.start();
	}

	/** The music goes on; the next screen's play() keeps it, or the stopping screen ends it. */
	public void pause() {
		state = STATE_STOP_REQUESTED;
	}

	private void release() {
		if (player != null) {
			try {
				// stop() can throw IllegalStateException in some player states. It is ignored so
				// that release() still runs.
				player.stop();
			} catch (final IllegalStateException ignored) {
			}
			player.release();
			player = null;
		}
		trackId = 0;
	}
}
