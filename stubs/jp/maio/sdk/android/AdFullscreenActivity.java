package jp.maio.sdk.android;

import android.app.Activity;

/**
 * Stand-in for maio's AdFullscreenActivity, the screen that plays a video ad full screen. Ads load
 * nothing here, so nothing ever starts it.
 */
public class AdFullscreenActivity extends Activity {
    public adview.FullscreenUiState a;
}
