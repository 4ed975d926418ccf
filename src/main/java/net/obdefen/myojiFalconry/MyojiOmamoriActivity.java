/*
 * Hosts the myoji omamori help fragment in R.id.contents and passes it the myojiKanji string taken
 * from the intent extras. The layout's banner view is removed, and a new banner ad is added and
 * loaded only when the application's adSetting is "0". The adView field then receives the
 * activity's pause, resume and destroy callbacks.
 */
package net.obdefen.myojiFalconry;

import app.ui.MenuBaseActivity;
import app.ui.MyojiOmamoriHelpFragment;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MyojiOmamoriActivity extends MenuBaseActivity {

    //広告View
    public AdView adView;

    public String myojiKanji = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_menu_contents);

        // 値の引継ぎ
        if(savedInstanceState == null || savedInstanceState.isEmpty()) {
            if(getIntent().getExtras()!=null){
                if(getIntent().getExtras().get("myojiKanji")!=null) {
                    myojiKanji = getIntent().getExtras().getString("myojiKanji");
                }
            }
        }

        // おまもり使い方画面を表示
        if (savedInstanceState == null) {
            Fragment fragment = new MyojiOmamoriHelpFragment();

            // データを渡したい場合
            Bundle bundle = new Bundle();
            bundle.putString("myojiKanji",  myojiKanji);
            fragment.setArguments(bundle);

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.contents, fragment, "HowToUseMyojiOmamoriFragment");
            transaction.commit();
        }

        //広告呼び出し
        adView=(AdView)this.findViewById(R.id.banner);

        AdRequest request = new AdRequest.Builder().build();

        // Removal happens every time. For any adSetting other than "0", the screen has no banner
        // and adView keeps pointing at the removed layout view.
        ViewGroup parentView = (ViewGroup)adView.getParent();
        parentView.removeView(adView);

        MyojiFalconryApplication application = (MyojiFalconryApplication) getApplication();
        String adSetting = application.adSetting;
        if(adSetting.equals("0")) {

            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdSize adSize = createGridLayout();
            adView.setAdSize(adSize);
            parentView.addView(adView);

            adView.loadAd(request);

        }
    }

    @Override
    public void onDestroy()
    {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        // pause runs before super.onPause, resume after super.onResume, and destroy before
        // super.onDestroy.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
