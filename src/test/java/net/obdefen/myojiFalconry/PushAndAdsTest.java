package net.obdefen.myojiFalconry;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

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
        assertFalse(top.isFinishing());
    }
}
