/*
 * Sets up process-wide services when the app starts: a Calligraphy default-font interceptor
 * installed through ViewPump, an optional BackgroundTask, Mobile Ads and an AppOpenManager. It
 * then requests a settings JSON through FormPoster and copies two boolean flags from it into
 * public fields.
 */
package net.obdefen.myojiFalconry;

import app.ui.BackgroundTask;
import app.ui.EmptyHolder;

import app.net.FormPoster;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

import cz.msebera.android.httpclient.NameValuePair;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.Interceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyojiFalconryApplication extends Application {

    /**
     * The omamori activities show their banner only while this equals "0"; nothing in this class
     * changes it.
     */
    public String adSetting = "0";

    public boolean showAppsWebView = false;
    public boolean showCollapsibleBanner = false;

    @Override
    public void onCreate() {
        super.onCreate();

        //フォントのロード
        ArrayList interceptors = new ArrayList<>();

        interceptors.add(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("rounded-mplus-1p-heavy.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        ));

        ViewPump.Builder viewPump = ViewPump.builder();
        // The list is raw, so each element is cast back to Interceptor. ViewPump.init has to run
        // before views are inflated for the default font to apply.
        for (Object interceptor : interceptors) viewPump.addInterceptor((Interceptor) interceptor);
        ViewPump.init(viewPump.build());

        // BackgroundTask with mode 2 starts only when the stored position preference is non-empty.
        if(this.getSharedPreferences(getText(R.string.shared_preference_tag).toString(),MODE_PRIVATE).getString(getText(R.string.position).toString(),"").length()!=0) {
            try {
                BackgroundTask mbroadCast = new BackgroundTask(this,2);
                mbroadCast.execute(new Void[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Google Mobile Ads を初期化
        MobileAds.initialize(this, new EmptyHolder());

        AppOpenManager appOpenManager = new AppOpenManager(this);


        String jsonUrl = getText(R.string.url).toString() +
                "www.app-vendor.example/android/myojiFalconry/settings.json";

        try {
            List<NameValuePair> post_params = new ArrayList();

            FormPoster loader = new FormPoster();
            loader.request(jsonUrl, post_params);

            String responseText = loader.getResponseText();

            // With a null response, both flags keep false, and keys absent from the JSON also keep
            // their defaults. A parse error is caught, so a flag assigned before the error stays
            // set.
            if(responseText != null) {

                JSONObject jsonObject = new JSONObject(responseText);

                if (jsonObject.has("showAppsWebView")) {
                    this.showAppsWebView = jsonObject.getBoolean("showAppsWebView");
                }

                if (jsonObject.has("showCollapsibleBanner")) {
                    this.showCollapsibleBanner = jsonObject.getBoolean("showCollapsibleBanner");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
