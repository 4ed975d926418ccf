/*
 * Robolectric tests for the conquest maps: the Japan map, the Asia stage and the Nanban stage.
 * Each test registers a player, then seeds state in the game database and preferences. That state
 * is the rank, retainers, hunt history rows, rice and conquered countries. Each map is reached the
 * way a player reaches it: the village screen's move-menu dialog starts the map activity, and
 * follow checks that intent and builds the screen from it. A test then clicks castle buttons found
 * by their child index, taps an action image, and confirms dialogs by request code. Results are
 * read from the rice total, the newest rice-history row and the intent the map started next.
 */
package net.obdefen.myojiFalconry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;


import app.ui.GameDatabase;
import app.util.GoldUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import static net.obdefen.myojiFalconry.RegisteredPlayer.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 制圧の地図 (日本・亜細亜・南蛮): 移動メニューから開き、城を選び、攻め入る・同盟の使者を送る・国の記録を見る。
 */
@RunWith(RobolectricTestRunner.class)
public class ConquestMapTest {

    /**
     * The player's game database, fetched again after each registration so no test reuses another
     * test's handle.
     */
    private GameDatabase user;
    /**
     * The player's own country id from the "country" preference, or 0 if it is absent; tests treat
     * home + 1 as a neighbouring castle.
     */
    private int home;

    @Before
    public void registered() {
        RegisteredPlayer.register();
        // The database and preferences are read only after register has run.
        user = RegisteredPlayer.user();
        home = RegisteredPlayer.prefs().getInt("country", 0);
    }

    @Test
    public void japanMapFromTheMoveMenuShowsTheCastlesAndTheCountrysFigures() {
        // Seeds 1234 rice, which the map header shows as "1234稲".
        user.saveEncryptedInePoints(true, 1234);
        JapanActivity japan = openJapan();

        assertEquals("1234稲", text(japan, R.id.textView1));
        // Two people are shown straight after registration; ready relies on this when it saves
        // retainers - 2.
        assertEquals("2人", text(japan, R.id.textView2));
        assertEquals("官位なし", text(japan, R.id.textView4));
        // castle uses first id 1 on this frame, so its 61 children map to country ids 1 to 61.
        assertEquals(61, ((ViewGroup) japan.findViewById(R.id.FrameLayout2)).getChildCount());
        // Index 2 of getCompoundDrawables is the right-hand drawable, which must come from table13
        // for the player's own castle.
        assertEquals(R.drawable.table13,
                shadowOf(castle(japan, R.id.FrameLayout2, 1, home).getCompoundDrawables()[2]).getCreatedFromResId());
    }

    @Test
    public void selectingACastleShowsItsHouseAndEnablesAttackOnlyForANeighbour() {
        JapanActivity japan = openJapan();
        // Master data for the neighbour, used to build the expected "<head_name>家\n<country_name>"
        // text.
        Map neighbour = RegisteredPlayer.master().getCountry(home + 1);

        castle(japan, R.id.FrameLayout2, 1, home + 1).performClick();
        assertEquals(neighbour.get("head_name") + "家\n" + neighbour.get("country_name"), text(japan, R.id.txtCountryInfo));
        assertTrue(japan.findViewById(R.id.btnAttackWar).isEnabled());
        assertTrue(japan.findViewById(R.id.btnAttackNoWar).isEnabled());
        // A colour filter is set on the enemy portrait for another house's castle and cleared
        // again for the player's own castle further down.
        assertNotNull(((ImageView) japan.findViewById(R.id.imgEnemyCharacter)).getColorFilter());

        // The test uses country 50 as a non-neighbour, so both attack buttons must turn off again.
        castle(japan, R.id.FrameLayout2, 1, 50).performClick();
        assertFalse(japan.findViewById(R.id.btnAttackWar).isEnabled());
        assertFalse(japan.findViewById(R.id.btnAttackNoWar).isEnabled());

        castle(japan, R.id.FrameLayout2, 1, home).performClick();
        assertTrue(text(japan, R.id.txtCountryInfo).startsWith("鷹野家\n"));
        assertFalse(japan.findViewById(R.id.btnAttackWar).isEnabled());
        assertNull(((ImageView) japan.findViewById(R.id.imgEnemyCharacter)).getColorFilter());
    }

    @Test
    public void theCountryCardBeforeAnyCastleIsChosenAsksForOne() {
        JapanActivity japan = openJapan();
        // With no castle selected, the country card answers with the message dialog under request
        // code 100.
        japan.findViewById(R.id.imageView3).performClick();
        assertEquals("城を選択してください", RegisteredPlayer.message(RegisteredPlayer.waitForDialog(japan, 100)));
    }

    @Test
    public void attackingANeighbourSpendsTheRiceLogsItAndOpensTheBattle() {
        // This uses 250 retainers; the next test uses 249 and is refused, so 250 is the lowest
        // count that passes here.
        ready(2, 250, 100);
        user.saveEncryptedInePoints(true, 9500);
        JapanActivity japan = openJapan();

        castle(japan, R.id.FrameLayout2, 1, home + 1).performClick();
        // imageView1 starts the attack, and request code 101 is its confirmation.
        japan.findViewById(R.id.imageView1).performClick();
        RegisteredPlayer.click(RegisteredPlayer.waitForDialog(japan, 101), R.id.dialog_confirm_positive);

        // 9500 minus the 8000 cost leaves 1500.
        assertEquals(1500, GoldUtil.getGold(japan));
        // The newest history row records kind "9" with -8000 and the balance left after paying.
        assertSpent("9", "制圧", -8000, 1500);
        // The battle screen receives the neighbour's id inside the countryMap extra.
        assertBattle(japan, JapanBattleActivity.class, home + 1);
    }

    @Test
    public void theAttackIsRefusedBelowTheGatesAndOffersTheChargeWhenRiceIsShort() {
        // One retainer short of the 250 above, so the attack stops at the first gate message.
        ready(2, 249, 100);
        user.saveEncryptedInePoints(true, 9500);
        JapanActivity japan = openJapan();
        castle(japan, R.id.FrameLayout2, 1, home + 1).performClick();
        japan.findViewById(R.id.imageView1).performClick();
        assertEquals("まだ他国に攻め入ることができません。まずは家臣を増やしてみましょう。",
                RegisteredPlayer.message(RegisteredPlayer.waitForDialog(japan, 100)));

        // 5 国目の後は官位 40・家臣 500・鷹狩 500 から
        user.saveResident("山田", 600, "1", "1", "0");
        // Ids 10 to 14 add five saved countries, and ready left only 100 hunt records, so the
        // refusal now asks for more falconry.
        for (int id = 10; id < 15; id++) {
            user.saveCountry("家" + id, id, "2", 1);
        }
        japan = openJapan();
        castle(japan, R.id.FrameLayout2, 1, home + 1).performClick();
        japan.findViewById(R.id.imageView1).performClick();
        assertEquals("次の国に攻め入ることができません。まずは鷹狩をたくさんしてみましょう。",
                RegisteredPlayer.message(RegisteredPlayer.waitForDialog(japan, 100)));

        // After ids 15 to 19 are also saved, the gates pass and the attack reaches its
        // confirmation.
        for (int id = 15; id < 20; id++) {
            user.saveCountry("家" + id, id, "3", 1);
        }
        // 7999 is one below the 8000 cost, so confirming 101 leads to dialog 102, which starts the
        // charge screen and leaves the rice untouched.
        user.saveEncryptedInePoints(true, 7999);
        japan = openJapan();
        castle(japan, R.id.FrameLayout2, 1, home + 1).performClick();
        japan.findViewById(R.id.imageView1).performClick();
        RegisteredPlayer.click(RegisteredPlayer.waitForDialog(japan, 101), R.id.dialog_confirm_positive);
        RegisteredPlayer.click(RegisteredPlayer.waitForDialog(japan, 102), R.id.dialog_confirm_positive);
        assertEquals(7999, GoldUtil.getGold(japan));
        assertEquals(ChargeActivity.class.getName(), shadowOf(japan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAllianceEnvoySpendsTheRiceAndOpensTheNegotiation() {
        ready(2, 250, 100);
        // 6000 minus the envoy's 5000 leaves 1000.
        user.saveEncryptedInePoints(true, 6000);
        JapanActivity japan = openJapan();

        castle(japan, R.id.FrameLayout2, 1, home + 1).performClick();
        // imageView5 sends the envoy, and its confirmation is request code 103.
        japan.findViewById(R.id.imageView5).performClick();
        RegisteredPlayer.click(RegisteredPlayer.waitForDialog(japan, 103), R.id.dialog_confirm_positive);

        assertEquals(1000, GoldUtil.getGold(japan));
        assertSpent("10", "同盟", -5000, 1000);
        assertBattle(japan, JapanAllianceActivity.class, home + 1);
    }

    @Test
    public void theCountrysRecordsShowTheFinancesTheRanksAndOpenTheRetainerList() {
        // Seeding exactly one history row lets the finance list be checked for a count of 1.
        user.insertIneUseHistory("9", "制圧", "", "ine1.png", -8000, 1500);
        JapanActivity japan = openJapan();

        japan.findViewById(R.id.imagegold).performClick();
        Dialog finances = ShadowDialog.getLatestDialog();
        assertEquals("国の財政記録", ((TextView) finances.findViewById(R.id.central_title)).getText().toString());
        assertEquals(1, ((ListView) finances.findViewById(R.id.listView1)).getAdapter().getCount());

        japan.findViewById(R.id.viewPager1).performClick();
        // List dialog 111, entry 1, opens the rank list, whose row count must equal the master
        // rank table.
        choose(japan, 111, 1);
        Dialog ranks = ShadowDialog.getLatestDialog();
        assertEquals("官位一覧", ((TextView) ranks.findViewById(R.id.title)).getText().toString());
        assertEquals(RegisteredPlayer.master().getOfficeRanks().size(),
                ((ListView) ranks.findViewById(R.id.listView1)).getAdapter().getCount());

        japan.findViewById(R.id.imagePolicy).performClick();
        // List dialog 112, entry 0, leads to the retainer list screen.
        choose(japan, 112, 0);
        assertEquals(ResidentListActivity.class.getName(), shadowOf(japan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAsiaMapOpensAtRank297AndItsEntryCountryCanBeAttacked() {
        RegisteredPlayer.prefs().edit().putInt("officeRank", 297).commit();
        ready(297, 4000, 30000);
        user.saveCountry("肥前の家", 28, "2", 1);
        // Item 26 is given before opening stage 0; the merchant test below says the merchant never
        // sells it.
        user.addItemCount(1, Collections.singletonMap("item_id", 26));
        user.saveEncryptedInePoints(true, 60000);
        AsiaActivity asia = (AsiaActivity) openStage(0, AsiaActivity.class);

        // castle uses first id 51 on this frame, so its 20 buttons stand for ids 51 to 70, and 70
        // is the only attackable one checked.
        assertEquals(20, ((ViewGroup) asia.findViewById(R.id.countryFrame)).getChildCount());
        castle(asia, R.id.countryFrame, 51, 69).performClick();
        assertFalse(asia.findViewById(R.id.btnAttackWar).isEnabled());
        castle(asia, R.id.countryFrame, 51, 70).performClick();
        assertTrue(asia.findViewById(R.id.btnAttackWar).isEnabled());
        // On this map guideButton starts the attack; 60000 minus the 50000 cost leaves 10000.
        asia.findViewById(R.id.guideButton).performClick();
        RegisteredPlayer.click(RegisteredPlayer.waitForDialog(asia, 101), R.id.dialog_confirm_positive);

        assertEquals(10000, GoldUtil.getGold(asia));
        assertSpent("9", "制圧", -50000, 10000);
        assertBattle(asia, AsiaBattleActivity.class, 70);
    }

    @Test
    public void theNambanMapOpensOnlyFromRank300WithItsLastCountryAsTheEntry() {
        // At rank 299, stage 1 is refused with dialog 100 before any activity starts.
        RegisteredPlayer.prefs().edit().putInt("officeRank", 299).commit();
        MainActivity main = openMoveMenu();
        ShadowDialog.getLatestDialog().findViewById(R.id.worldButton).performClick();
        choose(main, 212, 1);
        assertEquals("このステージにはまだ進むことができません",
                RegisteredPlayer.message(RegisteredPlayer.waitForDialog(main, 100)));

        // 日本と大陸はすべて制圧済み: 隣に攻め先がないので南蛮の入口は最後の国 (90)
        for (int id = 1; id <= 121; id++) {
            // Home and ids 71 to 110 are skipped. Ids 51 to 70 get 2 as the last argument, and
            // every other id gets 1.
            if (id != home && (id <= 70 || id > 110)) {
                user.saveCountry("家" + id, id, "2", id > 50 && id <= 70 ? 2 : 1);
            }
        }
        // Raising the rank to 300 is what lets stage 1 open this time.
        ready(300, 5000, 100000);
        user.addItemCount(1, Collections.singletonMap("item_id", 27));
        user.saveEncryptedInePoints(true, 500000);
        EuropeActivity europe = (EuropeActivity) openStage(1, EuropeActivity.class);
        // The Nanban buttons sit in R.id.main starting at id 71, so country 90 is child 19.
        castle(europe, R.id.main, 71, 90).performClick();
        assertTrue(europe.findViewById(R.id.btnAttackWar).isEnabled());
        europe.findViewById(R.id.dockButton).performClick();
        RegisteredPlayer.click(RegisteredPlayer.waitForDialog(europe, 101), R.id.dialog_confirm_positive);

        // dockButton spends the whole 500000, leaving 0 rice.
        assertEquals(0, GoldUtil.getGold(europe));
        assertBattle(europe, EuropeBattleActivity.class, 90);
    }

    /** 官位・家臣・鷹狩の回数 (鷹狩の記録、稲の記録の種類 12) をそろえる。 */
    private void ready(int rank, int retainers, int hunts) {
        // commit writes synchronously, so the rank is stored before any activity is built
        // afterwards.
        RegisteredPlayer.prefs().edit().putInt("officeRank", rank).commit();
        // Two people already exist after registration, so saving retainers - 2 makes the total
        // equal retainers, e.g. 248 + 2 = 250.
        user.saveResident("山田", retainers - 2, "1", "1", "0");
        // The recursive CTE counts i from 1 to hunts and inserts one kind-12 row per step with
        // date i; for example, hunts = 100 gives 100 rows.
        user.getWritableDatabase().execSQL("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < ?) "
                + "INSERT INTO ineUseHistory (ine_use_kind, item_name, item_kind, item_image, ine, current_ine, ine_use_date) "
                + "SELECT '12', '鷹狩', '', 'ine1.png', 10, 10, i FROM n", new Object[]{hunts});
    }

    private void assertSpent(String kind, String name, int ine, int current) {
        // Entry 0 is taken as the newest history row.
        Map last = (Map) user.getIneUseHistory().get(0);
        assertEquals(kind, last.get("ine_use_kind"));
        assertEquals(name, last.get("item_name"));
        // An int compared with a map value resolves to assertEquals(Object, Object), so the stored
        // value must be an Integer for this to pass.
        assertEquals(ine, last.get("ine"));
        assertEquals(current, last.get("current_ine"));
    }

    private static void assertBattle(Activity map, Class<?> screen, int countryId) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each started
        // screen can be checked only once.
        Intent battle = shadowOf(map).getNextStartedActivity();
        assertEquals(screen.getName(), battle.getComponent().getClassName());
        // country_id is compared through toString, so either a string or a number in the map
        // passes.
        assertEquals(Integer.toString(countryId), ((Map) battle.getSerializableExtra("countryMap")).get("country_id").toString());
    }

    private static MainActivity openMoveMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RegisteredPlayer.waitUntil(() -> true, 1);
        // button13 opens the move-menu dialog, which callers then fetch with
        // ShadowDialog.getLatestDialog.
        main.findViewById(R.id.button13).performClick();
        return main;
    }

    /** 村の画面から移動メニューの「日本」で地図を開く。 */
    private static JapanActivity openJapan() {
        MainActivity main = openMoveMenu();
        ShadowDialog.getLatestDialog().findViewById(R.id.japanButton).performClick();
        return (JapanActivity) follow(main, JapanActivity.class);
    }

    /** 移動メニューの「制圧」から 亜細亜 (0) / 南蛮 (1) を選ぶ。 */
    private static Activity openStage(int stage, Class<? extends Activity> screen) {
        MainActivity main = openMoveMenu();
        ShadowDialog.getLatestDialog().findViewById(R.id.worldButton).performClick();
        // Request code 212 is the stage list: entry 0 is Asia and entry 1 is Nanban.
        choose(main, 212, stage);
        return follow(main, screen);
    }

    private static Activity follow(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building the screen from the captured intent passes its extras to the new activity.
        Activity map = Robolectric.buildActivity(screen, next).setup().get();
        RegisteredPlayer.waitUntil(() -> true, 1);
        return map;
    }

    /** 地図の城のボタン (国 id の順に並ぶ)。 */
    private static Button castle(Activity map, int frame, int firstId, int countryId) {
        // The child index is countryId - firstId; for example, Asia country 70 with first id 51 is
        // child 19.
        return (Button) ((ViewGroup) map.findViewById(frame)).getChildAt(countryId - firstId);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
