/*
 * Robolectric tests for the title screen's start-up work, driven by properties files placed in the
 * game server's data folder. They cover notice marquees, a popup shown once per id, the stats
 * report and encrypted user database backup, the version notice, the update bonus and mission
 * seeding, and music and BGM settings. Before each test, cached database and user-data singletons
 * are cleared and notification permission is granted; after it, every file written through serve
 * is deleted. The static helpers (register, downloadMasterData, menu, dialog, prefs, waitUntil,
 * idleFor) are package-visible. Waiting interleaves 50 ms looper steps with short real sleeps so
 * background tasks can finish.
 */
package net.obdefen.myojiFalconry;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.dialog.ConfirmDialogFragment;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.SessionManager;
import app.util.GoldUtil;
import net.lingala.zip4j.ZipFile;
import net.obdefen.util.string.IneCrypt;

import static net.obdefen.myojiFalconry.RegisteredPlayer.choose;
import static net.obdefen.myojiFalconry.RegisteredPlayer.listDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** タイトル画面 (TopActivity): お知らせ、ポップアップ、起動時の送信とバックアップ、版ごとの準備、音楽と BGM。 */
@RunWith(RobolectricTestRunner.class)
public class TitleScreenTest {

    /** サーバー代替のデータフォルダに置いた (テストが消す) ファイル */
    private final List<File> served = new ArrayList<>();

    /**
     * Also called in the middle of aFreshInstallSeedsTheMissionsWithoutABonus to make the next
     * start build its singletons anew.
     */
    @Before
    public void freshInstall() throws Exception {
        // 別の起動のシングルトンは前のテストのファイルを指したままになる
        CountryDatabase.instance = null;
        GameDatabase.instance = null;
        // These static fields are private, so they are reached by reflection and set to null.
        Field data = MyojiFalconryUserData.class.getDeclaredField("instance");
        data.setAccessible(true);
        data.set(null, null);
        // IneCrypt keeps its own static reference to the user data, so it is cleared as well.
        Field ine = IneCrypt.class.getDeclaredField("myojiFalconryUserData");
        ine.setAccessible(true);
        ine.set(null, null);
        // 通知の許可を尋ねる画面は開かない
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    /**
     * JUnit creates a new instance for each test, so served only holds the files that test wrote.
     */
    @After
    public void removeServed() {
        for (File f : served) {
            f.delete();
        }
    }

    @Test
    public void noticeMarqueesShowTheNoticesAndEachTapOpensItsOwnLink() throws Exception {
        // Two notices, each with its own link, so the test can show that every tap opens its own
        // URL.
        serve("notice.properties", "message", "城下に市が立ちました", "url", "http://127.0.0.1/a",
                "message2", "鷹狩の季節です", "url2", "http://127.0.0.1/b");
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        TextView first = top.findViewById(R.id.marqueetext);
        TextView second = top.findViewById(R.id.marqueetext2);
        // The second marquee only becomes visible after the notices have loaded, so it is the
        // signal to wait for.
        waitUntil(() -> second.getVisibility() == View.VISIBLE);

        assertEquals("城下に市が立ちました", first.getText().toString());
        assertEquals("鷹狩の季節です", second.getText().toString());
        first.performClick();
        // The opened intent carries the notice's URL as its data.
        assertEquals("http://127.0.0.1/a", shadowOf(top).getNextStartedActivity().getDataString());
        second.performClick();
        assertEquals("http://127.0.0.1/b", shadowOf(top).getNextStartedActivity().getDataString());
    }

    @Test
    public void noNoticeKeepsTheMarqueesHiddenAndTheTitleTapOpensNothing() {
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        // 中身のないお知らせでもポップアップの確認 (MainTask) まで進む
        waitUntil(() -> top.findViewById(R.id.layout11).getVisibility() == View.GONE && idleFor(500));
        assertEquals(View.GONE, top.findViewById(R.id.layout12).getVisibility());
        top.findViewById(R.id.textView6).performClick();
        assertNull(shadowOf(top).getNextStartedActivity());
    }

    @Test
    public void popupShowsOncePerIdAndItsTapOpensThePopupLink() throws Exception {
        // The image URL is built from R.string.url, so the app fetches it from the same server.
        String image = RuntimeEnvironment.getApplication().getText(R.string.url) + "x/images/kamon/1.png";
        serve("popup.properties", "popupId", "7", "popupImageUrl", image, "popupLinkUrl", "http://127.0.0.1/popup");
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        ViewGroup popup = top.findViewById(R.id.popup_content);
        // The popup is added as a single child of popup_content once its image is ready.
        waitUntil(() -> popup.getChildCount() == 1);

        popup.findViewById(R.id.image_window).performClick();
        assertEquals("http://127.0.0.1/popup", shadowOf(top).getNextStartedActivity().getDataString());

        // 同じ id は二度目の起動では出ない
        TopActivity again = Robolectric.buildActivity(TopActivity.class).setup().get();
        // A token of "7" shows the second start has read the popup id. The extra 500 ms gives it
        // time to add a popup, so the zero-child assertion is meaningful.
        waitUntil(() -> "7".equals(again.token) && idleFor(500));
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.popup_content)).getChildCount());
    }

    @Test
    public void aRegisteredPlayersStartReportsTheStatsAndBacksUpTheUserDatabase() throws Exception {
        String uuid = register();
        Robolectric.buildActivity(TopActivity.class).setup();
        // Both the backup flag and the population must be recorded before the user record is
        // checked.
        waitUntil(() -> "1".equals(serverUser(uuid).getProperty("backup"))
                && serverUser(uuid).getProperty("population") != null);

        Properties user = serverUser(uuid);
        // 本人と伴侶の二人
        assertEquals("2", user.getProperty("population"));
        assertEquals("鷹野", user.getProperty("myoji"));
        ZipFile zip = new ZipFile(new File(data(), "userDb/" + user.getProperty("userId") + ".zip"));
        assertTrue(zip.isEncrypted());
        // The password is the uuid's first 8 characters followed by the userId. For example, a
        // uuid starting "1234abcd" and userId 5 give "1234abcd5".
        zip.setPassword((uuid.substring(0, 8) + user.getProperty("userId")).toCharArray());
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unzipped");
        zip.extractAll(out.getPath());
        // A non-empty database file after extraction shows the password and the contents are
        // right.
        assertTrue(new File(out, "myojiFalconryUser.db").length() > 0);
    }

    @Test
    public void aStartWithoutAUuidSendsNothing() throws Exception {
        // The user files are counted before and after, so a start with no uuid must leave the
        // count unchanged.
        int users = usersOnServer();
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        waitUntil(() -> top.findViewById(R.id.layout11).getVisibility() == View.GONE && idleFor(500));
        assertEquals(users, usersOnServer());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheVersionNotice() throws Exception {
        // Installed version 20 against the server's latestVersion 21.
        installedVersion(20);
        serve("versionUp.properties", "latestVersion", "21", "message", "新しい版が出ました");
        downloadMasterData(Robolectric.buildActivity(TopActivity.class).setup().get());
        // 次の起動は版ごとの準備、同じ版での二度目の起動が版の確認を送る
        Robolectric.buildActivity(TopActivity.class).setup();
        // Clears alerts from earlier starts, so the latest alert can only come from the third
        // start.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(TopActivity.class).setup();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("新しい版が出ました",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anUpdateGivesTheBonusOnceAndSeedsTheMissions() throws Exception {
        String uuid = register();
        // A stored versionCode of 19, below the installed 20, marks this start as an update.
        prefs().edit().putInt("versionCode", 19).commit();
        installedVersion(20);
        // The balance is read through a plain FragmentActivity before any TopActivity runs, so it
        // excludes the bonus.
        long before = GoldUtil.getBalance(Robolectric.buildActivity(FragmentActivity.class).get());
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        idleFor(300);

        assertNotNull(dialog(top, "アップデート特典"));
        // For example, a starting balance of 500 must become 1500 after the update.
        assertEquals(before + 1000, GoldUtil.getBalance(top));
        assertEquals(20, prefs().getInt("versionCode", 0));
        // Every mission in the master data must have a row in the game database.
        for (Object row : CountryDatabase.getInstance(top).getMissions()) {
            int id = Integer.parseInt(((Map) row).get("mission_id").toString());
            assertFalse("mission " + id, GameDatabase.getInstance(top).getMission(id).isEmpty());
        }
        // 同じ版のままの起動では出ない
        TopActivity again = Robolectric.buildActivity(TopActivity.class).setup().get();
        idleFor(300);
        assertNull(dialog(again, "アップデート特典"));
        // The balance is unchanged on the second start, so the bonus is given only once per
        // version change.
        assertEquals(before + 1000, GoldUtil.getBalance(again));
        assertTrue(uuid.length() > 8);
    }

    @Test
    public void aFreshInstallSeedsTheMissionsWithoutABonus() throws Exception {
        installedVersion(20);
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        // No versionCode was stored beforehand, so this counts as a fresh install, not an update.
        downloadMasterData(top);
        // Resetting singletons here makes the next start behave as a separate start of the app.
        freshInstall();
        TopActivity next = Robolectric.buildActivity(TopActivity.class).setup().get();
        idleFor(300);
        assertNull(dialog(next, "アップデート特典"));
        // The installed version is still recorded even though no bonus is given.
        assertEquals(20, prefs().getInt("versionCode", 0));
        assertFalse(CountryDatabase.getInstance(next).getMissions().isEmpty());
        // The first master mission is checked for a seeded row.
        int id = Integer.parseInt(((Map) CountryDatabase.getInstance(next).getMissions().get(0)).get("mission_id").toString());
        assertFalse(GameDatabase.getInstance(next).getMission(id).isEmpty());
    }

    @Test
    public void theMusicButtonTurnsTheMusicOffAndOnAgain() {
        // Without a media info provider, the MediaPlayer shadow cannot prepare the R.raw tracks.
        playableSounds();
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        SessionManager bgm = SessionManager.getInstance(top);
        View music = top.findViewById(R.id.music);

        // Turning music off stores "0" and leaves the player null.
        music.performClick();
        assertEquals("0", prefs().getString("music", ""));
        assertNull(bgm.player);
        // A new start reads the stored "0" and does not create a player.
        Robolectric.buildActivity(TopActivity.class).setup();   // 次の起動でも鳴らない
        assertNull(bgm.player);
        music.performClick();
        assertEquals("1", prefs().getString("music", ""));
        // Turning music back on stores "1" and creates a playing player.
        assertTrue(bgm.player.isPlaying());
    }

    @Test
    public void theChosenBgmPlaysAndIsKeptForTheNextStart() {
        playableSounds();
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        downloadMasterData(top);
        menu(top, 5);
        // Menu entry 5 opens list 112. Choosing row 1 selects senkoku_emaki2 and stores 1 under
        // "bgm".
        choose(top, 112, 1);
        SessionManager bgm = SessionManager.getInstance(top);
        assertEquals(R.raw.senkoku_emaki2, bgm.trackId);
        assertEquals(1, prefs().getInt("bgm", 0));

        // After play(-1), the next start must keep the chosen track and keep it playing.
        bgm.play(-1);
        Robolectric.buildActivity(TopActivity.class).setup();
        assertEquals(R.raw.senkoku_emaki2, bgm.trackId);
        assertTrue(bgm.player.isPlaying());
    }

    @Test
    public void closingTheBgmListKeepsTheChosenBgm() {
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        downloadMasterData(top);
        menu(top, 5);
        // Closing the list without choosing leaves "bgm" at its default of 0.
        listDialog(top, 112).getDialog().findViewById(R.id.dialog_close).performClick();
        idleFor(100);
        assertEquals(0, prefs().getInt("bgm", 0));
    }

    // ---- 下ごしらえ ----

    /** 追加データを落とし (メニュー → 106 → OK)、国「鷹野」を作った登録済みのプレイヤーの uuid。 */
    static String register() {
        // The master data is needed so getAllCountries has rows.
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        downloadMasterData(top);
        UserRegistActivity regist = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
        // The form fields are set directly and run is called, skipping validation and the dialogs.
        regist.myojiName = "鷹野";
        regist.nickname = "太郎";
        regist.partnerName = "花子";
        regist.uuid = UUID.randomUUID().toString();
        // The player's country is the first country in the master data.
        regist.countryId = ((Map) CountryDatabase.getInstance(regist).getAllCountries().get(0)).get("country_id").toString();
        regist.run();
        idleFor(100);
        return regist.uuid;
    }

    /** メニューから追加データ (マスターデータ) を落とす。 */
    static void downloadMasterData(TopActivity top) {
        // Here the master data is fetched through the menu button (R.id.sky) and dialog 106, not
        // through the start button.
        top.findViewById(R.id.sky).performClick();
        waitUntil(() -> dialog(top, 106) != null);
        dialog(top, 106).getDialog().findViewById(R.id.dialog_confirm_positive).performClick();
        // The completion dialog is matched by its message text, not by a request code.
        waitUntil(() -> dialog(top, "追加データの取得が完了しました。") != null);
        dialog(top, "追加データの取得が完了しました。").getDialog().findViewById(R.id.dialog_confirm_positive).performClick();
        idleFor(100);
    }

    /** メニュー (リスト 111) の index 番目を押す。 */
    static void menu(TopActivity top, int index) {
        top.findViewById(R.id.sky).performClick();
        choose(top, 111, index);
    }

    /** 出ている確認ダイアログで、request code の合うもの (なければ null)。 */
    static ConfirmDialogFragment dialog(FragmentActivity activity, int requestCode) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only dialogs that are currently showing count, so one already dismissed is not
            // returned.
            if (f instanceof ConfirmDialogFragment && ((ConfirmDialogFragment) f).getRequestCode() == requestCode
                    && ((ConfirmDialogFragment) f).getDialog() != null && ((ConfirmDialogFragment) f).getDialog().isShowing()) {
                return (ConfirmDialogFragment) f;
            }
        }
        return null;
    }

    /** 出ている確認ダイアログで、題か本文がその文字のもの (なければ null)。 */
    static ConfirmDialogFragment dialog(FragmentActivity activity, String text) {
        // A dialog matches if either its title or its message equals the text exactly.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialogFragment && ((ConfirmDialogFragment) f).getDialog() != null
                    && ((ConfirmDialogFragment) f).getDialog().isShowing()
                    && (text.equals(f.getArguments().getString("title")) || text.equals(f.getArguments().getString("message")))) {
                return (ConfirmDialogFragment) f;
            }
        }
        return null;
    }

    static android.content.SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, and the file is named by app_name.
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getString(R.string.app_name), 0);
    }

    /** サーバー代替のデータフォルダ (GameServer が知らせる) */
    static File data() {
        return new File(System.getProperty("gameserver.data"));
    }

    /** サーバー代替に届いた、その uuid のユーザー (まだなければ空) */
    static Properties serverUser(String uuid) {
        // listFiles returns null when the users folder does not exist yet, and the loop then
        // covers an empty array.
        File[] files = new File(data(), "users").listFiles();
        for (File f : files == null ? new File[0] : files) {
            Properties u = new Properties();
            try (InputStreamReader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                u.load(in);
            } catch (Exception e) {
                continue;
            }
            if (uuid.equals(u.getProperty("uuid"))) {
                return u;
            }
        }
        // An empty Properties means no record with that uuid, so callers keep polling.
        return new Properties();
    }

    private static int usersOnServer() {
        String[] files = new File(data(), "users").list();
        // A missing folder counts as zero users.
        return files == null ? 0 : files.length;
    }

    /** サーバー代替のデータフォルダにファイルを置く (キーと値の組) */
    private void serve(String name, String... entries) throws Exception {
        Properties p = new Properties();
        // entries must alternate key and value. An odd count throws when reading entries[i + 1].
        for (int i = 0; i < entries.length; i += 2) {
            p.setProperty(entries[i], entries[i + 1]);
        }
        File f = new File(data(), name);
        try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
            // Writing through a UTF-8 Writer keeps the Japanese text readable in the stored file.
            p.store(out, null);
        }
        // Recorded so removeServed deletes the file after the test.
        served.add(f);
    }

    /** 入っているアプリの版 (マニフェストに versionCode がないため) */
    private static void installedVersion(int versionCode) {
        // The shadow's internal PackageInfo is changed in place, so the app's later package-info
        // lookups see the new versionCode.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionCode = versionCode;
    }

    /** Robolectric の MediaPlayer に R.raw の音を鳴らせるようにする */
    private static void playableSounds() {
        // Every data source gets a default MediaInfo, so preparing any sound succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** メインルーパーを回しながら待つ (10 秒まで) */
    static void waitUntil(BooleanSupplier condition) {
        // It throws AssertionError instead of declaring a checked exception, so callers need no
        // throws clause.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idleFor(50);
        }
    }

    /** ルーパーと裏の仕事を ms のあいだ進める (常に true) */
    static boolean idleFor(long ms) {
        // The do-while always runs at least once. For example, idleFor(0) still advances the
        // looper 50 ms and sleeps 20 ms.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure.
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        // It returns true so it can be chained with && inside a waitUntil condition.
        return true;
    }
}
