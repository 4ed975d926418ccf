/*
 * Screen that shows a bundled HTML about page with ok, rate and share buttons, and drives
 * background music through the SessionManager singleton. onResume starts the track chosen by the
 * saved "bgm" setting, onPause pauses playback, and onStop calls play(-1) when the manager's state
 * is 2.
 */
package net.obdefen.myojiFalconry;

import app.ui.SessionManager;
import app.ui.AboutClickListener;
import app.ui.AdBaseActivity;

import app.dialog.DialogCallback;
import app.dialog.ProgressDialogFragment;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

public class AboutActivity extends AdBaseActivity implements DialogCallback {

    public static final int DEFAULT_VALUE = 0;
    public ProgressDialogFragment bgmController;

    @Override
    public final void onDialogCancel(int requestCode) {
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle args) {
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (SessionManager.getInstance(this).state == 2) {
            SessionManager.getInstance(this).play(-1);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_about);
        ((WebView) findViewById(R.id.aboutWebView)).loadUrl("file:///android_asset/html/about.html");
        ((Button) findViewById(R.id.rateButton)).setOnClickListener(this.rateListener);
        ((Button) findViewById(R.id.shareButton)).setOnClickListener(this.shareListener);
        ((Button) findViewById(R.id.okButton)).setOnClickListener(this.backListener);
    }

    @Override
    public final void onPause() {
        super.onPause();
        SessionManager.getInstance(this).pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The preferences file is named by the settingXml string and opened in mode 0
        // (MODE_PRIVATE). A missing "bgm" key reads as 0, so the first track plays by default, and
        // values other than 0, 1 or 2 start nothing.
        int bgm = getSharedPreferences(getText(R.string.settingXml).toString(), 0).getInt("bgm", 0);
        if (bgm == 0) {
            SessionManager.getInstance(this).play((int) R.raw.fl_010);
        } else if (bgm == 1) {
            SessionManager.getInstance(this).play((int) R.raw.fl_035);
        } else if (bgm == 2) {
            SessionManager.getInstance(this).play((int) R.raw.fl_069);
        }
    }

    /**
     * Field initializers run during construction, before onCreate, so these listeners are already
     * set when onCreate attaches them, even though they are declared last.
     */
    public final AboutClickListener backListener = new AboutClickListener(this, 0);
    public final AboutClickListener rateListener = new AboutClickListener(this, 1);

    public final AboutClickListener shareListener = new AboutClickListener(this, 2);

}
