/*
 * Base class for menu screens. It forwards activity results to whichever known preview or
 * selection fragment is visible, and sets up the action bar and options menu. It plays the
 * background track chosen in preferences while the screen is resumed and pauses it on pause. It
 * also computes an adaptive banner size from the screen width.
 */
package app.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import com.google.android.gms.ads.AdSize;

import net.obdefen.myojiFalconry.R;

public abstract class MenuBaseActivity extends FragmentActivity {
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentManager manager = getSupportFragmentManager();
		// The tags are checked in a fixed order and the first visible match takes the result and
		// returns, so a later visible fragment never sees it.
		Fragment fragment = manager.findFragmentByTag("KamonOmamoriPreviewFragment");
		if(fragment != null && fragment.isVisible()) {
			((KamonOmamoriPreviewFragment)fragment).onActivityResult(requestCode, resultCode, data);
			return;
		}
		// The fragment stored under this tag must be an OmamoriPreviewFragment, and the one under
		// "SengokuOmamoriPreviewFragment" a BushiCreateFragment, or the casts below throw.
		fragment = manager.findFragmentByTag("MyojiOmamoriPreviewFragment");
		if(fragment != null && fragment.isVisible()) {
			((OmamoriPreviewFragment)fragment).onActivityResult(requestCode, resultCode, data);
			return;
		}
		fragment = manager.findFragmentByTag("SengokuOmamoriPreviewFragment");
		if(fragment != null && fragment.isVisible()) {
			((BushiCreateFragment)fragment).onActivityResult(requestCode, resultCode, data);
			return;
		}
		fragment = manager.findFragmentByTag("KamonOmamoriSelectFragment");
		if(fragment != null && fragment.isVisible()) {
			((KamonFragment)fragment).onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		// Makes the hardware volume keys adjust the music stream that carries the background
		// track.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_base_menu, menu);
		return true;
	}
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		FragmentManager manager = getSupportFragmentManager();
		manager.getFragments();
		getClassLoader();
		switch (item.getItemId()) {
		    case R.id.menu_close:
		        finish();
		        break;
		    // The Up button calls the superclass Back handling directly rather than any subclass
		    // override of onBackPressed.
		    case android.R.id.home:
		        super.onBackPressed();
		        break;
		}
		// Returns the superclass result even after handling an item, instead of returning true.
		return super.onOptionsItemSelected(item);
	}
    @Override
    public void onPause() {
        super.onPause();
		SessionManager.getInstance(this).pause();
    }
    @Override
    public void onResume() {
    	super.onResume();
		SharedPreferences preference = getSharedPreferences(getText(R.string.sharedPrefKey).toString(), 0);
		// A stored "bgm" value of 0, 1 or 2 selects bgm01, bgm06 or bgm08; a missing key counts as
		// 0, and any other value starts no track.
		int audioId = preference.getInt("bgm", 0);
    	if(audioId == 0) {
    		SessionManager.getInstance(this).play(R.raw.bgm01);
    	} else if(audioId == 1) {
    		SessionManager.getInstance(this).play(R.raw.bgm06);
    	} else if(audioId == 2) {
    		SessionManager.getInstance(this).play(R.raw.bgm08);
    	}
    }    
    @Override
    public final void onStop() {
    	super.onStop();
    	if(SessionManager.getInstance(this).state == 2) {
    		SessionManager.getInstance(this).play(-1);
    	}
    }
    public final AdSize createGridLayout() {
		android.view.Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Converts pixels to density-independent units, as the adaptive banner API expects: 1080
		// px at density 3.0 gives 360. The cast truncates any fraction.
		int screenWidth = (int)((float)(metrics.widthPixels) / metrics.density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, screenWidth);
	}
}
