/*
 * Robolectric tests for the main village screen: what happens when it opens, its buttons and
 * navigation bars, and the mission list, each on a registered player. Tests seed state through
 * preferences, the player's GameDatabase, or rows appended to tab-separated files in the game
 * server's data directory, then open the screen with openMain, which also empties the
 * started-activity record. Dialogs are found by request code: RegisteredPlayer.dialog for confirm
 * dialogs and choiceDialog for list dialogs. Navigation is checked by the class named in the next
 * started intent.
 */
package net.obdefen.myojiFalconry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.ListDialogFragment;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.MenuClickListener3;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static net.obdefen.myojiFalconry.RegisteredPlayer.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 村 (MainActivity) の画面: 開いたときの処理、ボタン、任務。登録済みのプレイヤーで開く。
 */
@RunWith(RobolectricTestRunner.class)
public class VillageTest {

    /**
     * Static, so it keeps counting across test instances in one run. Each present row gets a new
     * id: 9 followed by the count, such as 91 and then 92.
     */
    private static int presents;
    private GameDatabase user;

    @Before
    public void register() {
        try {
            RegisteredPlayer.register();
        } catch (AssertionError e) {
            // ヘルパーの確かめ (uuid) が登録のスレッドより先に走ることがある: 登録の終わりを待つ
        }
        // Whether or not register's own check passed, the test goes on only once a uuid is stored.
        RegisteredPlayer.waitUntil(() -> prefs().getString("uuid", "").length() > 0, 10);
        user = RegisteredPlayer.user();
    }

    private static SharedPreferences prefs() {
        return RegisteredPlayer.prefs();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** requestCode の確認ダイアログが出るのを待って肯定のボタンを押す。 */
    static void confirm(FragmentActivity activity, int requestCode) {
        // Waits for confirm dialog requestCode to show, then presses its positive button.
        RegisteredPlayer.click(RegisteredPlayer.waitForDialog(activity, requestCode), R.id.dialog_confirm_positive);
    }

    private static void endTutorial() {
        prefs().edit().putBoolean("isTutorial", false).commit();
    }

    private static MainActivity openMain() {
        // Building through setup runs the open-time work, and the idle then lets posted tasks run
        // once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // 開かれた画面の記録は全体で一つ: 前の画面のものを捨てる
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** サーバー代替 (テスト実行の始めに surefire のリスナーが起こしたもの) のデータフォルダのファイル。 */
    static File serverFile(String name) throws Exception {
        // The class is loaded through the system class loader, not Robolectric's own. Its static
        // field server then gives the running instance, whose dataDir field holds the folder.
        Class<?> standIn = ClassLoader.getSystemClassLoader().loadClass("net.obdefen.myojiFalconry.start.ServerStandIn");
        Field server = standIn.getDeclaredField("server");
        server.setAccessible(true);
        Object instance = server.get(null);
        Field dataDir = instance.getClass().getDeclaredField("dataDir");
        dataDir.setAccessible(true);
        return new File((File) dataDir.get(instance), name);
    }

    static void appendServerRow(String table, String row) throws Exception {
        // CREATE and APPEND add one UTF-8 line, ending in a newline, without clearing rows written
        // by earlier tests.
        Files.write(serverFile(table).toPath(), (row + "\n").getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
    }

    private static ListDialogFragment choiceDialog(MainActivity main, int requestCode) {
        // Idles once and looks once. Unlike waitForDialog it does not wait and does not require
        // the dialog to be showing, and it returns null when none matches.
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ListDialogFragment && ((ListDialogFragment) f).getRequestCode() == requestCode) {
                return (ListDialogFragment) f;
            }
        }
        return null;
    }

    private static Class<?> next(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Returns null when nothing was started or the intent names no component, which lets tests
        // assert that no screen opened.
        return intent == null || intent.getComponent() == null ? null
                : classOf(intent.getComponent().getClassName());
    }

    private static Class<?> classOf(String name) {
        try {
            // An unknown class name becomes a test failure.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // ---- 開いたとき ----

    @Test
    public void firstOpenShowsTheCountryAndTheFirstTutorialStep() {
        MainActivity main = openMain();

        // Values for a newly registered player: two family members and no office rank.
        assertEquals("2人", text(main, R.id.text2));
        assertEquals("官位なし", text(main, R.id.text3));
        assertNotNull(RegisteredPlayer.dialog(main, 99));
        // 一度きり: 次からは場面 2
        assertEquals(2, prefs().getInt("tutorialScene", 0));
        // マスターの任務がプレイヤーの DB に入る
        assertEquals(10, user.getActiveMissions().size());
        // チュートリアル中はプレゼントを取りに行かない
        assertNull(RegisteredPlayer.dialog(main, 100));
    }

    @Test
    public void theNewsButtonShowsTheNewestInformationAndOpensIt() throws Exception {
        long now = System.currentTimeMillis();
        // Row fields are id, title, time in milliseconds and body. The newer row, 72, must come
        // first in itemList.
        appendServerRow("information.tsv", "71\t古いお知らせ\t" + (now - 100000) + "\t前のこと");
        appendServerRow("information.tsv", "72\t鷹狩祭り\t" + now + "\t<p>祭りがはじまります</p>");
        endTutorial();
        MainActivity main = openMain();

        View news = main.findViewById(R.id.informationButton);
        // The news button becomes visible only once the information rows have been fetched.
        RegisteredPlayer.waitUntil(() -> news.getVisibility() == View.VISIBLE, 10);
        assertEquals(72, main.itemList.get(0).get("informationId"));

        news.performClick();
        RegisteredPlayer.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.indformationHTML) != null, 10);

        // お知らせの一覧 (button7): 日付は「yyyy/MM/dd HH:mm」で出る
        main.findViewById(R.id.button7).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dList);
        View row = list.getAdapter().getView(0, null, list);
        // The first row's date must be the newer row's time, formatted as yyyy/MM/dd HH:mm in the
        // test's time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date(now)),
                ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void aHouseInTheRetainerListShowsItsMembers() {
        user.saveResident("佐藤", 3, "1", "1", "0");
        ResidentListActivity list = Robolectric.buildActivity(ResidentListActivity.class).setup().get();
        int sato = 0;
        // Walks residents until the 佐藤 row is found; its index is the list position clicked.
        while (!"佐藤".equals(((Map<?, ?>) list.residents.get(sato)).get("myoji"))) {
            sato++;
        }
        ((ListView) list.findViewById(R.id.resident_list)).performItemClick(null, sato, sato);
        choose(list, 111, 0);   // 家の構成
        assertEquals("佐藤家の構成", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.familyList_detailTitle)).getText().toString());
    }

    @Test
    public void aPresentIsGivenOnceAndAddsItsRice() throws Exception {
        String uuid = prefs().getString("uuid", "");
        // Row fields are id, title, 300 rice, 0, and the uuid that makes the present belong to
        // this player.
        appendServerRow("presents.tsv", "9" + (++presents) + "\tお祝いの稲\t300\t0\t" + uuid);
        endTutorial();
        // The balance is read from an unlaunched MainActivity, so the present has not been fetched
        // yet.
        long before = app.util.GoldUtil.getGold(Robolectric.buildActivity(MainActivity.class).get());

        MainActivity main = openMain();
        // 稲の額は ineTextView に書かれる (text1 は開いたときの額のまま)
        RegisteredPlayer.waitUntil(() -> ((before + 300) + "稲").equals(text(main, R.id.ineTextView)), 10);
        assertNotNull(RegisteredPlayer.dialog(main, 100));

        // もう一度開いても、二度はもらえない
        MainActivity again = openMain();
        // Twenty idles give the present fetch about 2 seconds of looper time; no second dialog 100
        // or extra rice may appear.
        for (int i = 0; i < 20; i++) {
            idle();
        }
        assertNull(RegisteredPlayer.dialog(again, 100));
        assertEquals(before + 300, app.util.GoldUtil.getGold(again));
    }

    @Test
    public void theFamilyGrowsAfterFiveDays() {
        endTutorial();
        // Six days since the last boot makes the family grow to three and shows dialog 100.
        // lastBootTime is then reset to within the last minute.
        prefs().edit().putLong("lastBootTime", System.currentTimeMillis() - 6L * 24 * 3600 * 1000).commit();

        MainActivity main = openMain();

        assertEquals("3人", text(main, R.id.text2));
        assertNotNull(RegisteredPlayer.dialog(main, 100));
        assertTrue(prefs().getLong("lastBootTime", 0) > System.currentTimeMillis() - 60000);
    }

    @Test
    public void theFamilyDoesNotGrowBeforeFiveDays() {
        endTutorial();
        // Four days is under the five-day threshold, so the family stays at two.
        prefs().edit().putLong("lastBootTime", System.currentTimeMillis() - 4L * 24 * 3600 * 1000).commit();

        MainActivity main = openMain();

        assertEquals("2人", text(main, R.id.text2));
    }

    @Test
    public void theHuntTimerRefillsOneAnHourUpToTen() {
        // A count of 7 with the last refill 150 minutes ago gives two full hours, so the count
        // becomes 9.
        user.saveDefault("remainFalconryCount", "7");
        user.saveDefault("lastFalconryCountAddTime", Long.toString(System.currentTimeMillis() - 150 * 60000L));
        ActivityController<MainActivity> village = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = village.get();

        RegisteredPlayer.waitUntil(() -> "9".equals(text(main, R.id.mainActivity_task_elem_hawkCountText)), 10);
        assertEquals("9", user.getDefaultValue("remainFalconryCount"));

        // 他のアプリへ行って戻っても数え続ける
        village.pause().stop().restart().start().resume();
        user.saveDefault("remainFalconryCount", "8");
        // Thirty hours back would add 30, but the count stops at 10.
        user.saveDefault("lastFalconryCountAddTime", Long.toString(System.currentTimeMillis() - 30 * 3600000L));
        RegisteredPlayer.waitUntil(() -> "10".equals(text(main, R.id.mainActivity_task_elem_hawkCountText)), 10);
        assertEquals("10", user.getDefaultValue("remainFalconryCount"));
    }

    // ---- ボタン ----

    @Test
    public void huntOpensTheHawkScreen() {
        MainActivity main = openMain();
        main.findViewById(R.id.button20).performClick();
        assertEquals(HawkActivity.class, next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void withNoHuntsLeftTheFalconChargeIsOfferedAndUnpaidAddsNone() {
        user.saveDefault("remainFalconryCount", "0");
        MainActivity main = openMain();
        main.findViewById(R.id.button20).performClick();
        // Accepting dialog 141 leads to the charge list 113. Choice 2 adds no hunts and starts no
        // screen.
        confirm(main, 141);

        assertNotNull(choiceDialog(main, 113));
        choose(main, 113, 2);
        for (int i = 0; i < 10; i++) {
            idle();
        }
        assertEquals("0", user.getDefaultValue("remainFalconryCount"));
        assertNull(next(main));
    }

    @Test
    public void theFalconChargeButtonListsThreePacks() {
        MainActivity main = openMain();
        main.findViewById(R.id.button19).performClick();
        ListDialogFragment charge = choiceDialog(main, 113);
        // The charge list has exactly three items, and choosing the first sets the count to "10".
        assertEquals(3, charge.getArguments().getStringArray("items").length);
        choose(main, 113, 0);
        assertEquals("10", user.getDefaultValue("remainFalconryCount"));
    }

    @Test
    public void theVideoForOneMoreHuntGivesNothingWhenNoAdLoads() {
        // No ad loads in the test, so the video hides button10 and leaves the count at 4.
        user.saveDefault("remainFalconryCount", "4");
        MainActivity main = openMain();
        main.findViewById(R.id.button10).performClick();
        confirm(main, 140);

        assertEquals(View.INVISIBLE, main.findViewById(R.id.button10).getVisibility());
        assertEquals("4", user.getDefaultValue("remainFalconryCount"));
    }

    @Test
    public void theVideoIsNotOfferedAtTheCap() {
        // With the count as registration leaves it, button10 offers no confirm dialog 140 and
        // shows dialog 100 instead.
        MainActivity main = openMain();
        main.findViewById(R.id.button10).performClick();
        idle();
        assertNull(RegisteredPlayer.dialog(main, 140));
        assertNotNull(RegisteredPlayer.dialog(main, 100));
    }

    @Test
    public void financesListTheRiceRecords() {
        user.insertIneUseHistory("13", "お祝い", "", "ine1.png", 300, 1300);
        MainActivity main = openMain();
        main.findViewById(R.id.linearLayoutCon1).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("国の財政記録", ((TextView) dialog.findViewById(R.id.dLabel)).getText().toString());
        // The dialog lists one row per rice record, and the record inserted above guarantees at
        // least one row.
        assertEquals(user.getIneUseHistory().size(), ((ListView) dialog.findViewById(R.id.dList)).getAdapter().getCount());
        assertTrue(((ListView) dialog.findViewById(R.id.dList)).getAdapter().getCount() >= 1);
    }

    @Test
    public void retainersOpenTheResidentLists() {
        MainActivity main = openMain();
        main.findViewById(R.id.linearLayoutCon2).performClick();
        // Choice 0 opens ResidentListActivity and choice 1 opens FamousResidentListActivity. Each
        // choice needs its own main screen because the first one finishes.
        choose(main, 112, 0);
        assertEquals(ResidentListActivity.class, next(main));

        MainActivity other = openMain();
        other.findViewById(R.id.linearLayoutCon2).performClick();
        choose(other, 112, 1);
        assertEquals(FamousResidentListActivity.class, next(other));
    }

    @Test
    public void officeRanksShowTheHistoryAndTheList() {
        MainActivity main = openMain();
        main.findViewById(R.id.linearLayoutCon3).performClick();
        // Choice 1 shows every office rank from the master data. The list is dismissed before the
        // menu is reopened, so getLatestDialog returns the history dialog.
        choose(main, 111, 1);
        Dialog list = ShadowDialog.getLatestDialog();
        assertEquals("官位一覧", ((TextView) list.findViewById(R.id.form_title)).getText().toString());
        assertEquals(CountryDatabase.getInstance(main).getOfficeRanks().size(),
                ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
        list.dismiss();

        main.findViewById(R.id.linearLayoutCon3).performClick();
        choose(main, 111, 0);
        Dialog history = ShadowDialog.getLatestDialog();
        assertEquals("官位の記録", ((TextView) history.findViewById(R.id.form_title)).getText().toString());
    }

    @Test
    public void theDrawerSlidesOpenAndShut() {
        MainActivity main = openMain();
        main.findViewById(R.id.button6).performClick();
        // menuOpen changes after the slide, so it is polled instead of read right after the click.
        RegisteredPlayer.waitUntil(() -> main.menuOpen, 10);
        main.findViewById(R.id.button6).performClick();
        RegisteredPlayer.waitUntil(() -> !main.menuOpen, 10);
    }

    @Test
    public void theNewsListOpensAnEntry() throws Exception {
        appendServerRow("information.tsv", "81\t田植えの季節\t" + System.currentTimeMillis() + "\t<p>田植え</p>");
        endTutorial();
        MainActivity main = openMain();
        // The news list can be opened only once the fetched rows are in itemList.
        RegisteredPlayer.waitUntil(() -> !main.itemList.isEmpty(), 10);

        main.findViewById(R.id.button7).performClick();
        idle();
        Dialog list = ShadowDialog.getLatestDialog();
        assertEquals("お知らせ", ((TextView) list.findViewById(R.id.dLabel)).getText().toString());
        ListView entries = list.findViewById(R.id.dList);
        assertEquals(main.itemList.size(), entries.getAdapter().getCount());
        entries.performItemClick(null, 0, 0);
        // The wait ends only when a new dialog, different from the list, shows the entry's HTML.
        RegisteredPlayer.waitUntil(() -> ShadowDialog.getLatestDialog() != list
                && ShadowDialog.getLatestDialog().findViewById(R.id.indformationHTML) != null, 10);
    }

    @Test
    public void howToPlayBgmAndBackToTitle() {
        MainActivity main = openMain();
        // button9 toggles music between "0" and "1". Each read uses the opposite default, so a
        // missing key fails the check.
        main.findViewById(R.id.button9).performClick();
        assertEquals("0", prefs().getString("music", "1"));
        main.findViewById(R.id.button9).performClick();
        assertEquals("1", prefs().getString("music", "0"));

        main.findViewById(R.id.button11).performClick();
        // Accepting dialog 101 goes back to TopActivity.
        confirm(main, 101);
        assertEquals(TopActivity.class, next(main));

        MainActivity other = openMain();
        other.findViewById(R.id.button8).performClick();
        assertEquals(HowToUseActivity.class, next(other));
    }

    @Test
    public void itemsLeadToOwnedItemsOrTheSeller() {
        MainActivity main = openMain();
        RegisteredPlayer.tapOn(main.findViewById(R.id.itemButton)); // 見えている「アイテム」
        choose(main, 211, 0);
        assertEquals(ItemOwnActivity.class, next(main));

        MainActivity other = openMain();
        other.findViewById(R.id.imageButton).performClick();
        choose(other, 211, 1);
        assertEquals(ItemSellerActivity.class, next(other));
    }

    @Test
    public void everyNavigationBarNamesEachHandlerAsTheVillageDoes() {
        // The index into words is a MenuClickListener3 index. Index 0 maps to null, so no screen
        // may label a button with index 0.
        String[] words = {null, "掲示板", "アイテム", "任務", "移動", "収穫", "順位", "稲", "村"};
        Class<?>[] screens = {VillageDetailActivity.class, FamousResidentListActivity.class, FaqActivity.class, ChargeActivity.class,
                HowToUseActivity.class, ResidentListActivity.class, BbsActivity.class, ItemOwnActivity.class,
                ItemSellerActivity.class, JapanActivity.class, AsiaActivity.class, EuropeActivity.class};
        for (Class<?> screen : screens) {
            Map<Integer, String> named = new TreeMap<>();
            navigationWords(Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get()
                    .getWindow().getDecorView(), named);
            // Each screen must carry at least six labelled navigation buttons.
            assertTrue(screen.getSimpleName(), named.size() >= 6);
            for (Map.Entry<Integer, String> button : named.entrySet()) {
                assertEquals(screen.getSimpleName(), words[button.getKey()], button.getValue());
            }
        }
    }

    /** NavigationBaseActivity の handler が付いたボタンの文字を handler の番号ごとに集める。 */
    private static void navigationWords(View view, Map<Integer, String> named) {
        // Walks the whole view tree from the decor view. A later button with the same index
        // overwrites the earlier one.
        if (shadowOf(view).getOnClickListener() instanceof MenuClickListener3) {
            named.put(((MenuClickListener3) shadowOf(view).getOnClickListener()).index, ((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            navigationWords(((ViewGroup) view).getChildAt(i), named);
        }
    }

    @Test
    public void theMoveMenuAndTheNavigationBarOpenTheirScreens() {
        MainActivity items = openMain();
        items.findViewById(R.id.button13).performClick();
        // The move menu's item button leads to list dialog 211 rather than straight to a screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.itemButton).performClick();
        assertNotNull(choiceDialog(items, 211));

        // Each pair is a move-menu button and the screen it must start; each pair gets a fresh
        // main screen.
        Object[][] screens = {{R.id.villageButton, MainActivity.class}, {R.id.harvestButton, VillageDetailActivity.class},
                {R.id.japanButton, JapanActivity.class}};
        for (Object[] button : screens) {
            MainActivity main = openMain();
            main.findViewById(R.id.button13).performClick();
            ShadowDialog.getLatestDialog().findViewById((Integer) button[0]).performClick();
            assertEquals(button[1], next(main));
        }
        // Navigation bar buttons paired with the screens they must start.
        Object[][] nav = {{R.id.button15, VillageDetailActivity.class}, {R.id.button14, RankingActivity.class},
                {R.id.button16, ChargeActivity.class}, {R.id.button17, MainActivity.class}, {R.id.button18, BbsActivity.class}};
        for (Object[] button : nav) {
            MainActivity main = openMain();
            main.findViewById((Integer) button[0]).performClick();
            assertEquals(button[1], next(main));
        }
    }

    @Test
    public void conquestOpensFromRank297AndTheWestFrom300() {
        MainActivity main = openMain();
        main.findViewById(R.id.button13).performClick();
        // Without an office rank the world button gives no list 212 and shows dialog 100 instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.worldButton).performClick();
        idle();
        assertNull(choiceDialog(main, 212));
        assertNotNull(RegisteredPlayer.dialog(main, 100));

        // At rank 298, choice 0 must open AsiaActivity, and choice 1 must not open EuropeActivity.
        prefs().edit().putInt("officeRank", 298).commit();
        MainActivity ranked = openMain();
        ranked.findViewById(R.id.button13).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.worldButton).performClick();
        choose(ranked, 212, 1);
        assertNotEquals(EuropeActivity.class, next(ranked));
        ranked.findViewById(R.id.button13).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.worldButton).performClick();
        choose(ranked, 212, 0);
        assertEquals(AsiaActivity.class, next(ranked));
    }

    // ---- 任務 ----

    @Test
    public void aFinishedMissionGivesItsRewardOnce() {
        MainActivity main = openMain();
        // 任務 1 (鷹狩を1回する、報酬 100 稲) を達成した状態に
        user.advanceMissionProgress(1);

        main.findViewById(R.id.button12).performClick();
        idle();
        Dialog missions = ShadowDialog.getLatestDialog();
        ListView open = missions.findViewById(R.id.listView);
        // The clicked row is found by mission_id in main.pendingEntries, so the test does not
        // depend on the list order.
        int row = positionOf(main.pendingEntries, 1);
        open.performItemClick(null, row, row);
        idle();
        // 二度目はもらえない
        open.performItemClick(null, row, row);
        idle();

        // Two clicks give exactly one rice record of 100 and one cleared mission.
        List history = user.getIneUseHistory();
        assertEquals(1, history.size());
        assertEquals(100, ((Map) history.get(0)).get("ine"));
        assertEquals(1, user.getClearedMissions().size());

        // 達成のタブに出る
        missions.findViewById(R.id.missionClearButton).performClick();
        assertEquals(View.VISIBLE, missions.findViewById(R.id.listView2).getVisibility());
        assertEquals(1, ((ListView) missions.findViewById(R.id.listView2)).getAdapter().getCount());
    }

    @Test
    public void anUnfinishedMissionGivesNothing() {
        MainActivity main = openMain();
        main.findViewById(R.id.button12).performClick();
        idle();
        Dialog missions = ShadowDialog.getLatestDialog();
        // Mission 1 is not advanced here, so clicking it adds no rice record and clears nothing.
        int row = positionOf(main.pendingEntries, 1);
        ((ListView) missions.findViewById(R.id.listView)).performItemClick(null, row, row);
        assertEquals(0, user.getIneUseHistory().size());
        assertEquals(0, user.getClearedMissions().size());
    }

    private static int positionOf(List entries, int missionId) {
        for (int i = 0; i < entries.size(); i++) {
            // Compares through toString, so Integer and String ids both match. A missing mission
            // fails the test.
            if (Integer.parseInt(((Map) entries.get(i)).get("mission_id").toString()) == missionId) {
                return i;
            }
        }
        throw new AssertionError("no mission " + missionId);
    }
}
