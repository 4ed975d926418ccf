/*
 * Robolectric tests follow the app from start to a registered player: the Application's font,
 * remote flags and premium check; the splash moving to the title screen; the start button
 * downloading master data through confirm dialogs 104 and 105; the opening video leading to
 * registration; and registration's checks, country map and stored results. Tests share state
 * through the app's SharedPreferences and through files written into the game server's data
 * folder, whose path comes from the gameserver.data system property. Background work is awaited by
 * idling the main looper in short steps until a condition holds, for up to ten seconds.
 */
package net.obdefen.myojiFalconry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.ConfirmDialogFragment;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * アプリの起動、タイトル画面の「はじめる」(マスターデータのダウンロード)、オープニングと初回登録。
 * サーバーはテスト実行が起動する代替 (stubs/gameserver)。
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndRegistrationTest {

    /**
     * Robolectric gives each test one Application. It is cast so the test can read its public
     * fields and call onCreate again.
     */
    private final MyojiFalconryApplication app = (MyojiFalconryApplication) RuntimeEnvironment.getApplication();

    @Test
    public void applicationLoadsTheFontTheRemoteFlagsAndThePremiumCheck() throws Exception {
        // 初回: 設定は代替サーバーの既定 (どちらも false)、uuid がないのでプレミアム確認はしない
        assertFalse(app.showAppsWebView);
        // adSetting is compared as a string, and "1" later marks the premium answer.
        assertEquals("0", app.adSetting);
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        // The start button (R.id.soil) only differs from the default typeface if the app's font
        // was loaded and applied.
        assertNotEquals(Typeface.DEFAULT, ((Button) top.findViewById(R.id.soil)).getTypeface());
        // The web view stays GONE because showAppsWebView is false on this first start.
        assertEquals(View.GONE, top.findViewById(R.id.web).getVisibility());

        // 次の起動: uuid があり、サーバーがプレミアムと答え、設定でフラグが立つ
        File data = new File(System.getProperty("gameserver.data"));
        // The two files written below change what the server returns. They are deleted in finally
        // so later tests get the defaults again even if an assertion fails.
        File settings = new File(data, "settings.json");
        File premium = new File(data, "premium.txt");
        // The same uuid goes into premium.txt and into prefs. The nanoTime suffix makes it differ
        // from run to run.
        String uuid = "premium-" + System.nanoTime();
        Files.write(premium.toPath(), (uuid + "\n").getBytes(StandardCharsets.UTF_8));
        Files.write(settings.toPath(), "{\"showAppsWebView\":true,\"showCollapsibleBanner\":true}".getBytes(StandardCharsets.UTF_8));
        try {
            // commit writes synchronously, so the onCreate call below already sees the uuid.
            prefs().edit().putString("uuid", uuid).commit();
            // Robolectric は Application を一度しか作らないので、次の起動の onCreate を呼ぶ
            app.onCreate();
            assertTrue(app.showAppsWebView);
            assertTrue(app.showCollapsibleBanner);
            // The flags are asserted straight after onCreate, but the premium result arrives
            // later, so this polls until adSetting turns "1".
            waitUntil(() -> app.adSetting.equals("1"));
        } finally {
            settings.delete();
            premium.delete();
        }
    }

    @Test
    public void splashOpensTheTitleScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Straight after setup nothing has been started yet, so the title screen opens only after
        // a delay.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Advances the main looper clock by one second so the splash's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // getNextStartedActivity also consumes the intent from the shadow's queue.
        assertEquals(TopActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void freshInstallStartDownloadsTheMasterDataThenOpensTheOpening() throws Exception {
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        top.findViewById(R.id.soil).performClick();
        assertFalse(top.findViewById(R.id.soil).isEnabled());

        // サーバーの gameDbId が端末の 0 と違う → ダウンロードの確認 (104)
        ConfirmDialogFragment ask = waitForDialog(top, 104);
        assertTrue(top.findViewById(R.id.soil).isEnabled());
        assertTrue(ask.getArguments().getString("message").startsWith("追加データのダウンロードが必要です"));
        // press clicks the positive button, which starts the download and unpacking.
        press(ask);

        // DownloadDataTask が展開を終えると完了 (105)、OK で新しいプレイヤーはオープニングへ
        press(waitForDialog(top, 105));
        assertTrue(started(top, OpeningActivity.class));

        // gameDbId moves from 0 to 1. Setting it to 1 in advance, as the village test does, skips
        // the download prompt.
        assertEquals(1, prefs().getInt("gameDbId", 0));
        // マスターの国の表をアプリ自身の問い合わせで読む
        List<Map<String, Object>> countries = CountryDatabase.getInstance(top).getCountriesByArea(1);
        // 61 rows for area 1. The map test expects the same count of castles.
        assertEquals(61, countries.size());
        assertEquals("尾張", countries.get(0).get("country_name"));
        // Item images from two different folders are unpacked into filesDir.
        assertTrue(new File(top.getFilesDir(), "item/1/kuwa.png").isFile());
        assertTrue(new File(top.getFilesDir(), "item/4/nagaya_1.png").isFile());
    }

    @Test
    public void startWithTheServersDataGoesStraightToTheVillage() throws Exception {
        // A stored gameDbId of 1 plus a uuid is what makes the title screen go straight to
        // MainActivity.
        prefs().edit().putInt("gameDbId", 1).putString("uuid", "known-player").commit();
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();

        top.findViewById(R.id.soil).performClick();
        // started consumes queued intents, so each poll only checks intents started since the last
        // one.
        waitUntil(() -> started(top, MainActivity.class));

        assertTrue(top.isFinishing());
        // Dialog 104 was never added, so dialog returns null.
        assertNull(dialog(top, 104));
    }

    @Test
    public void openingSkipOrItsEndOpensTheRegistration() throws Exception {
        OpeningActivity skipped = Robolectric.buildActivity(OpeningActivity.class).setup().get();
        skipped.findViewById(R.id.skipButton).performClick();
        assertEquals(UserRegistActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());

        OpeningActivity watched = Robolectric.buildActivity(OpeningActivity.class).setup().get();
        VideoView video = watched.findViewById(R.id.myVideoView);
        // The VideoView shadow exposes the completion listener. Calling it with a null player
        // simulates the video ending without playing it.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(UserRegistActivity.class.getName(), shadowOf(watched).getNextStartedActivity().getComponent().getClassName());
        assertTrue(watched.isFinishing());
    }

    @Test
    public void registerMakesThePlayersCountryAndOpensTheVillage() throws Exception {
        // The registration map and country names come from the master data, so it is downloaded
        // first.
        downloadMasterData();
        UserRegistActivity regist = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
        ((EditText) regist.findViewById(R.id.EditMyoji)).setText("鷹野");
        ((EditText) regist.findViewById(R.id.EditName)).setText("隼人");
        ((EditText) regist.findViewById(R.id.EditPartner)).setText("千代");

        // 顔: 7番目 (女2)、伴侶: 1番目 (子だくさん系(男))
        regist.findViewById(R.id.ownIconButton).performClick();
        pick(6);
        regist.findViewById(R.id.spouseIconButton).performClick();
        pick(0);

        // 地図: マスターの area 1 の国ごとにお城があり、2番目の国を選ぶ
        regist.findViewById(R.id.btnCountry).performClick();
        // Idling lets the map dialog show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog map = ShadowDialog.getLatestDialog();
        FrameLayout form = map.findViewById(R.id.form);
        // One child per area-1 country, the same 61 as the master query returns.
        assertEquals(61, form.getChildCount());
        form.getChildAt(1).performClick();
        assertEquals("美濃", ((TextView) map.findViewById(R.id.selectedCountryText)).getText().toString());
        map.dismiss();

        regist.findViewById(R.id.btnRegist).performClick();
        waitUntil(() -> started(regist, MainActivity.class));
        assertTrue(regist.isFinishing());

        SharedPreferences prefs = prefs();
        // 36 characters matches the canonical string form of a UUID.
        assertEquals(36, prefs.getString("uuid", "").length());
        assertEquals("鷹野", prefs.getString("myoji", ""));
        assertEquals("隼人", prefs.getString("nickname", ""));
        assertEquals(2, prefs.getInt("country", 0));
        assertTrue(prefs.getBoolean("isTutorial", false));

        GameDatabase game = GameDatabase.getInstance(regist);
        HashMap country = game.getCountry(2);
        // kind and own_flg come back as strings, while population comes back as an Integer.
        assertEquals("1", country.get("kind"));
        assertEquals("美濃", country.get("country_name"));
        Map own = (Map) game.getResidentsSummary().get(0);
        assertEquals("鷹野", own.get("myoji"));
        // Population 2 counts the player and the spouse.
        assertEquals(2, own.get("population"));
        assertEquals("1", own.get("own_flg"));
        assertEquals("千代", game.getDefaultValue("spouseName"));
        // Picking position 6 is stored as ownKind "2" and ownSex "1". Picking position 0 for the
        // spouse is stored as spouseKind "1" and spouseSex "0".
        assertEquals("2", game.getDefaultValue("ownKind"));
        assertEquals("1", game.getDefaultValue("ownSex"));
        assertEquals("1", game.getDefaultValue("spouseKind"));
        assertEquals("0", game.getDefaultValue("spouseSex"));
    }

    @Test
    public void registerRefusesAnEmptyFieldWithItsNotice() throws Exception {
        UserRegistActivity regist = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
        // Each call clicks register and expects the notice for the first empty field. Filling one
        // more field between calls walks through the checks in order: myoji, nickname, partner,
        // then country.
        assertNotice(regist, "国の名前は必ず入力してください");
        ((EditText) regist.findViewById(R.id.EditMyoji)).setText("鷹野");
        assertNotice(regist, "ニックネームは必ず入力してください");
        ((EditText) regist.findViewById(R.id.EditName)).setText("隼人");
        assertNotice(regist, "伴侶の名前を入力してください");
        ((EditText) regist.findViewById(R.id.EditPartner)).setText("千代");
        assertNotice(regist, "国は必ず選択してください");

        // No uuid was stored and no village was opened, so every refusal happened before
        // registration.
        assertEquals("", prefs().getString("uuid", ""));
        assertFalse(started(regist, MainActivity.class));
    }

    @Test
    public void termsAndPrivacyShowTheServersTexts() throws Exception {
        UserRegistActivity regist = Robolectric.buildActivity(UserRegistActivity.class).setup().get();

        regist.findViewById(R.id.btnPrivacy).performClick();
        // Privacy and terms both use request code 100, the same code as the registration notices.
        ConfirmDialogFragment privacy = waitForDialog(regist, 100);
        assertEquals("プライバシーポリシー", privacy.getArguments().getString("title"));
        assertTrue(privacy.getArguments().getString("message").startsWith("プライバシーポリシー"));
        press(privacy);

        regist.findViewById(R.id.btnTerms).performClick();
        // This works because the dismissed privacy dialog is removing, and dialog skips removing
        // fragments.
        ConfirmDialogFragment terms = waitForDialog(regist, 100);
        assertEquals("利用規約", terms.getArguments().getString("title"));
        // 本文の "&appName" はアプリの名前に置き換わる
        assertTrue(terms.getArguments().getString("message").startsWith("戦国鷹狩 利用規約"));
    }

    // ---- 手順 ----

    /** 新しいプレイヤーの「はじめる」でマスターデータを入れる (104 → 105) */
    private void downloadMasterData() throws Exception {
        // A fresh TopActivity on the same prefs. If gameDbId were already 1, dialog 104 would
        // never show and the wait would time out.
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        top.findViewById(R.id.soil).performClick();
        press(waitForDialog(top, 104));
        press(waitForDialog(top, 105));
    }

    /**
     * Clicks register, waits for the code-100 notice, checks its exact text, then dismisses it so
     * the next call can find a new one.
     */
    private void assertNotice(UserRegistActivity regist, String message) throws Exception {
        regist.findViewById(R.id.btnRegist).performClick();
        ConfirmDialogFragment notice = waitForDialog(regist, 100);
        assertEquals(message, notice.getArguments().getString("message"));
        press(notice);
    }

    /** 顔選びのダイアログで position 番目を選ぶ */
    private static void pick(int position) {
        // Idling first ensures the face dialog opened by the preceding click is the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // The row view is built from the adapter, and position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** activity から type の画面が開かれたか (それまでに開かれたものは読み捨てる) */
    private static boolean started(Activity activity, Class<? extends Activity> type) {
        // The loop drains the queue until it finds a match or runs out. Intents without a
        // component are skipped.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    private SharedPreferences prefs() {
        // The preferences file is named by the app_name string.
        return app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    private static ConfirmDialogFragment dialog(FragmentActivity activity, int requestCode) {
        // Only fragments that are added and not removing count, so a dialog already pressed away
        // is not found again.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialogFragment && f.isAdded() && !f.isRemoving()
                    && ((ConfirmDialogFragment) f).getRequestCode() == requestCode) {
                return (ConfirmDialogFragment) f;
            }
        }
        return null;
    }

    private static ConfirmDialogFragment waitForDialog(FragmentActivity activity, int requestCode) throws Exception {
        // The fragment can exist before its Dialog is created, and press needs getDialog to be
        // non-null, so both are awaited.
        waitUntil(() -> dialog(activity, requestCode) != null && dialog(activity, requestCode).getDialog() != null);
        return dialog(activity, requestCode);
    }

    private static void press(ConfirmDialogFragment dialog) {
        dialog.getDialog().findViewById(R.id.dialog_confirm_positive).performClick();
        // Idling after the click lets the dialog's result handling run before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 裏のタスクが終わるまで (最大 10 秒) メインルーパーを回す */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, because the wait is for real background threads.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each pass advances the looper by 100 ms of simulated time, then sleeps 20 ms of real
            // time so worker threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
