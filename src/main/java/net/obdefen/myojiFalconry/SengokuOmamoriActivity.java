/*
 * Hosts the omamori help fragment and a banner ad. onCreate reads myojiKanji and comeFamousId from
 * the launching intent and passes them as arguments to a new SengokuOmamoriHelpFragment, but only
 * on a first start. It then removes the layout's ad view and, when adSetting is "0", adds a fresh
 * AdView in its place and loads it. The pause, resume and destroy callbacks forward to whichever
 * view adView holds, whenever it is non-null.
 */
package net.obdefen.myojiFalconry;

import app.core.VariantHolder;

import app.ui.SengokuOmamoriHelpFragment;
import app.ui.MenuBaseActivity;


import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * 戦国御守りアクティビティ<br>
 */
public class SengokuOmamoriActivity  extends MenuBaseActivity {

    public AdView adView;

    // 苗字
    public String myoji = "";
    public int famousId = 0;

    public SengokuOmamoriActivity() {
        super();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 画面表示を切り替える
        setContentView(R.layout.omamori_help);

        // インテントから苗字と有名人IDを受け取る
        if ((savedInstanceState == null || savedInstanceState.isEmpty()) && getIntent().getExtras() != null) {
            // The extras are read only on a fresh start or an empty saved state. When a key is
            // absent, the defaults stay: an empty name and id 0.
            if(getIntent().getExtras().get("myojiKanji") != null ) {
                this.myoji = getIntent().getExtras().getString("myojiKanji");
            }
            if(getIntent().getExtras().get("comeFamousId") != null) {
                this.famousId = getIntent().getExtras().getInt("comeFamousId");
            }
        }

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only when there is no saved state; adding it each time would stack copies in R.id.main.
        if (savedInstanceState == null) {
            // HowToFragmentの作成
            SengokuOmamoriHelpFragment myFragment = new SengokuOmamoriHelpFragment();

            // 引数にデータを入れる
            Bundle fragmentArgs = new Bundle();
            // The argument keys match the intent keys, so the fragment reads the same names the
            // activity received.
            fragmentArgs.putString("myojiKanji", myoji);
            fragmentArgs.putInt("comeFamousId", famousId);
            myFragment.setArguments(fragmentArgs);

            FragmentManager manager = getSupportFragmentManager();
            // トランザクションの開始
            FragmentTransaction transaction = manager.beginTransaction();

            // メインフレームにHowToFragmentを設置
            transaction.add(R.id.main, myFragment,"HowToUseSengokuOmamoriFragment");

            //トランザクションの決定
            transaction.commit();
        }


        this.adView = (AdView)findViewById(R.id.sengoku_omamori_adView);
        VariantHolder on = new VariantHolder(28);
        final AdRequest callback_ = new AdRequest(on);


        // The layout's AdView is always detached from its parent. With ads off the slot stays
        // empty, and adView still refers to the detached view.
        final ViewGroup parent = (ViewGroup) this.adView.getParent();
        parent.removeView(this.adView);


        String isOn = ((MyojiFalconryApplication)getApplication()).adSetting;
        if(isOn.equals("0")) {

            this.adView = new AdView(this);
            this.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            // The size comes from createGridLayout, inherited from the base class, and must be set
            // before loadAd is called.
            AdSize adSize = createGridLayout();
            this.adView.setAdSize(adSize);
            parent.addView(this.adView);

            this.adView.loadAd(callback_);
        }

    }

    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Pausing before super.onPause and resuming after super.onResume keeps the ad paused while
        // the activity is out of the foreground.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
