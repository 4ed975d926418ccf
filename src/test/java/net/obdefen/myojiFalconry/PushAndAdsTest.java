/*
 * Robolectric tests for push handling and for the ad entry points. MyFcmListenerService is started
 * directly with intents in the shape of a message broadcast or a new-token broadcast. The tests
 * check the notification it posts and whether the token ends up saved in shared preferences, both
 * by the service and by TopActivity at startup. The ad tests switch
 * MyojiFalconryApplication.adSetting between "0" and "1" and check AppOpenManager's loading and
 * the banner AdView each screen adds. Polling and idling come from BoardAndRankingTest, and a
 * registered player comes from RegisteredPlayer.
 */
package net.obdefen.myojiFalconry;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static net.obdefen.myojiFalconry.BoardAndRankingTest.idleFor;
import static net.obdefen.myojiFalconry.BoardAndRankingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * プッシュ通知 (MyFcmListenerService、トークンの登録) と広告の入口 (広告の代替は何も読み込まない)。
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndAdsTest {

    @Test
    public void pushMessageShowsANotificationThatOpensSplash() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 代替の Firebase が渡す形: data の各値がインテントの extras
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender")
                .putExtra("message", "新しい家臣が来ました");
        Robolectric.buildService(MyFcmListenerService.class, push).create().startCommand(0, 1);
        waitFor(() -> shadowOf(manager).getNotification(0) != null);

        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("channelId", notification.getChannelId());
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("新しい家臣が来ました", shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // Tests one bit, so the intent may carry other flags as long as CLEAR_TOP is set.
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void pushWithoutMessageShowsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender")
                .putExtra("other", "x");
        Robolectric.buildService(MyFcmListenerService.class, push).create().startCommand(0, 1);
        assertFalse(idleFor(() -> shadowOf(manager).getNotification(0) != null, 2));
    }

    @Test
    public void newTokenIsRegisteredWithTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        // A random token means a matching saved value can only come from this run.
        String token = UUID.randomUUID().toString();
        Intent newToken = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token);
        Robolectric.buildService(MyFcmListenerService.class, newToken).create().startCommand(0, 1);
        // 登録の送信が通ったときだけ保存される
        waitFor(() -> token.equals(app.getSharedPreferences(app.getString(R.string.shared_preference_tag), Context.MODE_PRIVATE)
                .getString("oldregId", null)));

        // タイトル画面も起動のたびにトークンを取って登録する (MultiTypeHolder 9)
        app.getSharedPreferences(app.getString(R.string.shared_data_name_settings), Context.MODE_PRIVATE).edit()
                .remove("oldregId").commit();
        Robolectric.buildActivity(TopActivity.class).setup();
        waitFor(() -> app.getSharedPreferences(app.getString(R.string.shared_data_name_settings), Context.MODE_PRIVATE)
                .getString("oldregId", "").length() != 0);
    }

    @Test
    public void appOpenAdLoadsOnStartUnlessAdsAreOffAndTheAppGoesOn() {
        MyojiFalconryApplication app = (MyojiFalconryApplication) RuntimeEnvironment.getApplication();
        AppOpenManager manager = new AppOpenManager(app);

        // 課金していない (adSetting "0"): 前に出るたびに読み込みを頼み、代替は何も返さない
        app.adSetting = "0";
        manager.onStart();
        assertNotNull(manager.loadCallback);
        BoardAndRankingTest.idle();
        assertNull(manager.appOpenAd);
        assertEquals(0, manager.loadTime);

        // 広告なし (adSetting "1"): 何も読み込まない
        MyojiFalconryApplication paid = app;
        AppOpenManager manager2 = new AppOpenManager(paid);
        paid.adSetting = "1";
        manager2.onStart();
        assertNull(manager2.loadCallback);

        // 起動の流れは止まらない: タイトル画面が開く
        app.adSetting = "0";
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        BoardAndRankingTest.idle();
        // Starting the title screen with no ad loaded must not close it.
        assertFalse(top.isFinishing());
    }

    @Test
    public void omamoriBannersGoThroughTheAdStandInUntilARestoredPremiumTurnsThemOff() {
        RegisteredPlayer.register();
        MyojiFalconryApplication app = (MyojiFalconryApplication) RuntimeEnvironment.getApplication();

        // 課金していない: レイアウトの広告枠を新しい AdView に差し替え、読み込みは何も返さず画面は出る
        MyojiOmamoriActivity myoji = Robolectric.buildActivity(MyojiOmamoriActivity.class).setup().get();
        BoardAndRankingTest.idle();
        // The layout's banner slot is gone, and the new AdView is the last child of the contents
        // frame, with nothing loaded into it.
        assertNull(myoji.findViewById(R.id.banner));
        ViewGroup frame = (ViewGroup) myoji.findViewById(R.id.contents).getParent();
        assertEquals(myoji.adView, frame.getChildAt(frame.getChildCount() - 1));
        assertEquals(0, myoji.adView.getChildCount());
        assertNotNull(myoji.getSupportFragmentManager().findFragmentById(R.id.contents));
        SengokuOmamoriActivity sengoku = Robolectric.buildActivity(SengokuOmamoriActivity.class).setup().get();
        assertNotNull(sengoku.adView.getParent());
        // The warlord screen's layout slot is also replaced by an AdView that is attached to the
        // view tree.
        assertNull(sengoku.findViewById(R.id.sengoku_omamori_adView));
        // AdBaseActivity の画面も同じ: 村の詳細の広告枠は画面幅の AdView に差し替わる
        VillageDetailActivity village = Robolectric.buildActivity(VillageDetailActivity.class).setup().get();
        assertNull(village.findViewById(R.id.adView));
        assertNotNull(village.adView.getParent());
        assertEquals(View.VISIBLE, village.adView.getVisibility());

        // 広告なし (29230) を購入の復元で取り戻すと adSetting が "1" になり、広告枠は足されない
        String token = BillingClient.recordPurchase("29230").getPurchaseToken();
        try {
            TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
            TitleScreenTest.menu(top, 4);
            // The value is polled because the restore reaches adSetting only after the billing
            // callbacks run.
            waitFor(() -> "1".equals(app.adSetting));
            KamonOmamoriActivity kamon = Robolectric.buildActivity(KamonOmamoriActivity.class).setup().get();
            ViewGroup kamonFrame = (ViewGroup) kamon.findViewById(R.id.contents).getParent();
            // With ads off the frame keeps only the contents child, and the kamon AdView is never
            // attached.
            assertEquals(1, kamonFrame.getChildCount());
            assertNull(kamon.adView.getParent());
            assertNotNull(kamon.getSupportFragmentManager().findFragmentById(R.id.contents));
            assertEquals(View.GONE, Robolectric.buildActivity(VillageDetailActivity.class).setup().get()
                    .adView.getVisibility());
        } finally {
            // 記録した購入は次のテストに残さない
            BillingClient store = BillingClient.newBuilder(app).setListener((code, purchases) -> { }).build();
            store.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
                public void onBillingSetupFinished(int responseCode) { }
                public void onBillingServiceDisconnected() { }
            });
            store.consumeAsync(token, (code, t) -> { });
        }
    }
}
