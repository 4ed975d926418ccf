/*
 * Robolectric tests of the battle screens. Each test builds a battle activity for a player from
 * RegisteredPlayer.register and drives it by clicking its controls many times. It waits on a
 * public flag the activity sets when the fight ends, then checks the rice balance from GoldUtil,
 * the user database and the preferences. Targets come from the master database through neighbour
 * and firstOfArea and reach the map battles as the countryMap extra. holdCountries writes extra
 * won countries first so that a single win lands on a milestone count. The win helpers then close
 * the result and reward dialogs in the order the activity shows them, and find locates controls by
 * their visible text.
 */
package net.obdefen.myojiFalconry;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.util.GoldUtil;

import static net.obdefen.myojiFalconry.RegisteredPlayer.master;
import static net.obdefen.myojiFalconry.RegisteredPlayer.prefs;
import static net.obdefen.myojiFalconry.RegisteredPlayer.user;
import static net.obdefen.myojiFalconry.RegisteredPlayer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 合戦: 日本・亜細亜・南蛮の制圧戦、野盗、明・南蛮の襲来と、その勝ち負けと褒美。 */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {

    @Before
    public void setUp() {
        RegisteredPlayer.register();
    }

    /** 自国の隣国 (攻め込める国) の一つ。 */
    private static HashMap neighbour() {
        // Takes the first id of the own country's comma-separated attack_country_id list ("12, 15"
        // gives 12) and returns a copy of that master row.
        HashMap own = master().getCountry(prefs().getInt("country", 0));
        String first = own.get("attack_country_id").toString().split(",")[0];
        return new HashMap(master().getCountry(Integer.parseInt(first.trim())));
    }

    /** 画面の中から文字の一致する view を探す。 */
    private static View find(View root, String text) {
        // Depth-first, parent before children: the first exact text match wins, so
        // "戦いに勝利!!10,000稲獲得" must match with its comma; null means no view carries that text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void japanBattleWonByTappingTakesTheCountryAndPaysTheRice() {
        Robolectric.buildActivity(MainActivity.class).setup(); // 村の画面が任務を用意する
        HashMap country = neighbour();
        int countryId = Integer.parseInt(country.get("country_id").toString());
        JapanBattleActivity battle = open(JapanBattleActivity.class, country);
        // The balance is read before the fight so the reward can be checked as a difference.
        long before = GoldUtil.getBalance(battle);
        fightJapan(battle);

        View root = battle.getWindow().getDecorView();
        assertNotNull(find(root, "戦いに勝利!!10,000稲獲得"));
        // Kind "2" marks a country won by battle, the same value holdCountries writes.
        assertEquals("2", user().getCountry(countryId).get("kind"));
        assertEquals(before + 10000, GoldUtil.getBalance(battle));
        // 任務「国を3つ制圧する」「国を5つ治める」
        assertEquals(1, user().getMission(5).get("progress"));
        assertEquals(1, user().getMission(8).get("progress"));

        // OK: 家宝を手に入れる
        find(root, "OK").performClick();
        // A wait on a condition that is already true, placed between the OK click and the treasure
        // check, as in the other win helpers.
        waitUntil(() -> true, 1);
        int treasure = Integer.parseInt(country.get("treasure_item_id").toString());
        // A treasure_item_id of 0 is skipped: no item is expected then.
        if (treasure != 0) {
            assertTrue(user().hasItem(treasure));
        }
    }

    /** 日本の合戦を始めて、勝つまで攻め続ける。 */
    private static JapanBattleActivity fightJapan(JapanBattleActivity battle) {
        battle.findViewById(R.id.start).performClick();
        // The appeal button is tapped and the end is read from myStart, the flag the lost-battle
        // test waits on as well.
        tapUntil(battle.findViewById(R.id.textAppealButton), () -> battle.myStart);
        return battle;
    }

    /** 亜細亜の合戦を始めて、終わるまで攻め続ける。 */
    private static AsiaBattleActivity fightAsia(AsiaBattleActivity battle) {
        // Asia is started with skipButton and Europe with gotoReward; both are then tapped on
        // their battle control and end on battleEnded.
        battle.findViewById(R.id.skipButton).performClick();
        tapUntil(battle.findViewById(R.id.battleStartButton), () -> battle.battleEnded);
        return battle;
    }

    /** 南蛮の合戦を始めて、終わるまで攻め続ける。 */
    private static EuropeBattleActivity fightEurope(EuropeBattleActivity battle) {
        battle.findViewById(R.id.gotoReward).performClick();
        tapUntil(battle.findViewById(R.id.battle_tap_area), () -> battle.battleEnded);
        return battle;
    }

    private static <T extends android.app.Activity> T open(Class<T> type, HashMap country) {
        // Every map battle gets its target the same way, as the countryMap extra; setup runs the
        // activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("countryMap", country);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tapUntil(View target, java.util.function.BooleanSupplier ended) {
        // All 400 clicks happen before ended is first checked; the loop does not stop once the
        // fight is over.
        for (int i = 0; i < 400; i++) {
            target.performClick();
        }
        waitUntil(ended, 10);
    }

    /** 自国以外でこの地域の最初の国。 */
    private static HashMap firstOfArea(int area) {
        // Element 0 of the area's master list is looked up again by its id so the whole master row
        // is copied.
        Map first = (Map) master().getCountriesByArea(area).get(0);
        return new HashMap(master().getCountry(Integer.parseInt(first.get("country_id").toString())));
    }

    @Test
    public void aJapanBattleRecreatedAfterARotationKeepsItsCountry() {
        HashMap country = neighbour();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JapanBattleActivity.class).putExtra("countryMap", country);
        ActivityController<JapanBattleActivity> battle = Robolectric.buildActivity(JapanBattleActivity.class, intent).setup();
        // recreate destroys and rebuilds the activity with the same intent, so the title must
        // still come from countryMap: head "X" and country "Y" give "X家(Y)に攻め込みました".
        battle.recreate();
        assertEquals(country.get("head_name") + "家(" + country.get("country_name") + ")に攻め込みました",
                ((TextView) battle.get().findViewById(R.id.samuraiBattleTitle)).getText().toString());
    }

    @Test
    public void japanBattleLostCostsARetainerHouseItsPeople() {
        // Adds a 佐藤 household of 30 people, so the player enters the battle with 2 + 30.
        user().saveResident("佐藤", 30, "2", "0", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JapanBattleActivity.class)
                .putExtra("countryMap", neighbour());
        JapanBattleActivity battle = Robolectric.buildActivity(JapanBattleActivity.class, intent).setup().get();
        // 敵の兵力が桁違い: 一度の攻撃で青の指標が尽きる
        battle.passiveSkillUpAttack = 1.0e9;
        battle.findViewById(R.id.start).performClick();
        // The start click alone ends this fight, so no taps are made before waiting on myStart.
        waitUntil(() -> battle.myStart, 10);

        String message = RegisteredPlayer.message(RegisteredPlayer.waitForDialog(battle, 101));
        assertTrue(message, message.contains("佐藤家") && message.contains("人が連れ去られました"));
        // The number after 佐藤家 in the loss message is the people taken: "佐藤家12人" leaves 2 + 30 -
        // 12 = 20.
        assertEquals(RegisteredPlayer.user().getTotalPopulation(), 2 + 30 - Integer.parseInt(
                message.replaceAll("(?s).*佐藤家(\\d+)人.*", "$1")));
    }

    @Test
    public void asiaBattleWonTakesTheCountryAndPays55000() {
        // Area 2 feeds AsiaBattleActivity here and area 3 EuropeBattleActivity; the won country is
        // stored with its area.
        HashMap country = firstOfArea(2);
        int countryId = Integer.parseInt(country.get("country_id").toString());
        AsiaBattleActivity battle = open(AsiaBattleActivity.class, country);
        long before = GoldUtil.getBalance(battle);
        fightAsia(battle);

        assertNotNull(find(battle.getWindow().getDecorView(), "戦いに勝利!!55,000稲獲得"));
        assertEquals("2", user().getCountry(countryId).get("kind"));
        assertEquals(2, user().getCountry(countryId).get("area"));
        // The screen shows 55,000 grouped with a comma while the balance grows by the plain 55000.
        assertEquals(before + 55000, GoldUtil.getBalance(battle));
    }

    @Test
    public void europeBattleWonTakesTheCountryAndPays510000() {
        HashMap country = firstOfArea(3);
        int countryId = Integer.parseInt(country.get("country_id").toString());
        EuropeBattleActivity battle = open(EuropeBattleActivity.class, country);
        long before = GoldUtil.getBalance(battle);
        fightEurope(battle);

        assertNotNull(find(battle.getWindow().getDecorView(), "戦いに勝利!!510,000稲獲得"));
        assertEquals("2", user().getCountry(countryId).get("kind"));
        assertEquals(before + 510000, GoldUtil.getBalance(battle));
    }

    @Test
    public void banditRaidWonLogsTheVictoryAndEndsInRiceOrAVassalOffer() {
        // The bandit battle takes no intent extras; start_t begins it, action_stop is tapped 400
        // times, then the test waits on f2.
        BattleActivity battle = Robolectric.buildActivity(BattleActivity.class).setup().get();
        long before = GoldUtil.getBalance(battle);

        battle.findViewById(R.id.start_t).performClick();
        View enemy = battle.findViewById(R.id.action_stop);
        for (int i = 0; i < 400; i++) {
            enemy.performClick();
        }
        waitUntil(() -> battle.f2, 10);
        View root = battle.getWindow().getDecorView();
        assertNotNull(find(root, "戦いに勝利!!"));

        find(root, "OK").performClick();
        // After OK the raid ends in one of two dialogs: 101 reports rice left behind, 102 offers
        // the bandits as retainers.
        waitUntil(() -> RegisteredPlayer.dialog(battle, 101) != null || RegisteredPlayer.dialog(battle, 102) != null, 10);
        if (RegisteredPlayer.dialog(battle, 101) != null) {
            String message = RegisteredPlayer.message(RegisteredPlayer.dialog(battle, 101));
            // The whole message is replaced by the captured number, so "…3人は250稲を置いていきました" yields
            // 250 and the balance must rise by that much.
            long reward = Long.parseLong(message.replaceAll("(?s).*人は(\\d+)稲を置いていきました", "$1"));
            assertEquals(before + reward, GoldUtil.getBalance(battle));
        } else {
            // 家臣にする: 家臣の上限 (10) に収まれば家が加わる
            RegisteredPlayer.click(RegisteredPlayer.dialog(battle, 102), R.id.dialog_confirm_positive);
            String message = RegisteredPlayer.message(RegisteredPlayer.waitForDialog(battle, 101));
            assertEquals(battle.enemyMyoji + "家が家臣に加わりました!", message);
            // The new household adds enemyPopulation to the 2 people the player had.
            assertEquals(2 + battle.enemyPopulation, user().getTotalPopulation());
        }
    }

    @Test
    public void fleeingBanditsLosesRiceAndLogsIt() {
        BattleActivity battle = Robolectric.buildActivity(BattleActivity.class).setup().get();
        // The balance is set to 500 before fleeing so the loss can be read off it.
        user().saveEncryptedInePoints(false, 500);

        // end_t flees without fighting.
        battle.findViewById(R.id.end_t).performClick();

        String message = RegisteredPlayer.message(RegisteredPlayer.waitForDialog(battle, 101));
        long stolen = Long.parseLong(message.replaceAll("(?s).*人に(\\d+)稲を奪われました", "$1"));
        // The stolen amount lies from 10 to 100: with 40 the balance is 460 and the newest rice
        // history entry is -40.
        assertTrue(stolen >= 10 && stolen <= 100);
        assertEquals(500 - stolen, GoldUtil.getBalance(battle));
        Map last = (Map) user().getIneUseHistory().get(0);
        assertEquals(-stolen, Long.parseLong(last.get("ine").toString()));
    }

    @Test
    public void mingInvasionWonGivesTheFirstItem() {
        ChinaBattleActivity battle = Robolectric.buildActivity(ChinaBattleActivity.class).setup().get();
        // chinaFightButton starts the Ming fight, btnViewReport is tapped, battleEnd ends it and
        // item 800 is the reward.
        winInvasion(battle, R.id.chinaFightButton, R.id.btnViewReport, () -> battle.battleEnd, 800);
    }

    @Test
    public void nambanInvasionWonGivesItsItem() {
        RomaBattleActivity battle = Robolectric.buildActivity(RomaBattleActivity.class).setup().get();
        // infam01 starts the namban fight, battle_tap_area is tapped, battleFinished ends it and
        // item 836 is the reward.
        winInvasion(battle, R.id.infam01, R.id.battle_tap_area, () -> battle.battleFinished, 836);
    }

    @Test
    public void retreatingFromAnInvasionWithUnderAThousandPeopleTakesNoOneAndGoesHome() {
        int population = user().getTotalPopulation();
        ChinaBattleActivity ming = Robolectric.buildActivity(ChinaBattleActivity.class).setup().get();
        // chinaRetreatButton and famous01 are the retreat buttons; each starts MainActivity, and
        // the total population must not change.
        ming.findViewById(R.id.chinaRetreatButton).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(ming).getNextStartedActivity().getComponent().getClassName());

        RomaBattleActivity namban = Robolectric.buildActivity(RomaBattleActivity.class).setup().get();
        namban.findViewById(R.id.famous01).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(namban).getNextStartedActivity().getComponent().getClassName());
        assertEquals(population, user().getTotalPopulation());
    }

    /** 侵攻の戦い: 始めて敵を 400 回たたき、勝ったら OK で品 itemId が入る。 */
    private static void winInvasion(Activity battle, int start, int enemyId, BooleanSupplier ended, int itemId) {
        battle.findViewById(start).performClick();
        View enemy = battle.findViewById(enemyId);
        for (int i = 0; i < 400; i++) {
            enemy.performClick();
        }
        waitUntil(ended, 10);
        View root = battle.getWindow().getDecorView();
        assertNotNull(find(root, "戦いに勝利!!"));

        find(root, "OK").performClick();
        // The reward item arriving in the user database is the end condition, not a dialog.
        waitUntil(() -> user().hasItem(itemId), 10);
    }

    /** この地域で、自国と攻め先のほかに n ヶ国を持っている (DB へ勝ったときと同じ書き方で) ことにする。 */
    private static void holdCountries(int area, int n, int target) {
        int own = prefs().getInt("country", 0);
        // Walks the area's master list in order, saving countries as won (kind "2") until n are
        // added; own, target and already saved countries are skipped, so fewer than n are added if
        // too few remain.
        for (Object o : master().getCountriesByArea(area)) {
            int id = Integer.parseInt(((Map) o).get("country_id").toString());
            if (n > 0 && id != own && id != target && user().getCountry(id).isEmpty()) {
                user().saveCountry(((Map) o).get("head_name").toString(), id, "2", area);
                n--;
            }
        }
    }

    /** 一番新しい dialog の button を押す。 */
    private static void tapLatestDialog(int button) {
        // getLatestDialog is the most recently shown dialog, so calls must follow the order in
        // which the activity shows them.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(button).performClick();
        waitUntil(() -> true, 1);
    }

    private static String latestDialogText(int id) {
        return ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** 日本の合戦に勝ち、結果の OK と家宝の dialog を閉じる。 */
    private static JapanBattleActivity winJapan(HashMap country) {
        JapanBattleActivity battle = fightJapan(open(JapanBattleActivity.class, country));
        find(battle.getWindow().getDecorView(), "OK").performClick();
        waitUntil(() -> true, 1);
        // Closes the notice that follows the result OK.
        tapLatestDialog(R.id.dialog_notice_close_button);
        return battle;
    }

    @Test
    public void japanBattleWonAtTheHeldMilestonesRaisesTheRank() {
        HashMap country = neighbour();
        // Four countries saved plus the won target make five won countries beside the own one; the
        // win sets rank 38 and shows a notice.
        holdCountries(1, 4, Integer.parseInt(country.get("country_id").toString()));

        JapanBattleActivity battle = winJapan(country);

        assertEquals(38, prefs().getInt("officeRank", 0));
        Map last = (Map) user().getOfficeRankHistory().get(0);
        assertEquals(38, Integer.parseInt(last.get("office_rank").toString()));
        // This second notice must be closed before JapanActivity is started.
        tapLatestDialog(R.id.dialog_notice_close_button);
        assertEquals(JapanActivity.class.getName(),
                shadowOf(battle).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void japanBattleWonAtSixtyHeldGivesItem973AndTheUnityScene() {
        HashMap country = neighbour();
        // 59 saved plus the won target make 60.
        holdCountries(1, 59, Integer.parseInt(country.get("country_id").toString()));

        JapanBattleActivity battle = winJapan(country);

        assertTrue(user().hasItem(973));
        assertEquals("天下統一！", latestDialogText(R.id.dialog_notice_title));
        tapLatestDialog(R.id.dialog_notice_close_button);
        assertEquals(UnityJapanActivity.class.getName(),
                shadowOf(battle).getNextStartedActivity().getComponent().getClassName());
    }

    /** 亜細亜の合戦に勝ち、結果の OK と家宝の dialog を閉じる。 */
    private static AsiaBattleActivity winAsia(HashMap country) {
        AsiaBattleActivity battle = fightAsia(open(AsiaBattleActivity.class, country));
        find(battle.getWindow().getDecorView(), "OK").performClick();
        waitUntil(() -> true, 1);
        tapLatestDialog(R.id.battleButton3);
        return battle;
    }

    @Test
    public void asiaBattleWonAtEightHeldGivesRank298AndAtTwelveItem940AndTheUnityScene() {
        HashMap country = firstOfArea(2);
        // Seven saved plus the target make 8 in area 2.
        holdCountries(2, 7, Integer.parseInt(country.get("country_id").toString()));
        AsiaBattleActivity battle = winAsia(country);
        assertEquals(298, prefs().getInt("officeRank", 0));
        assertEquals("朝鮮を制覇！", latestDialogText(R.id.titleText));

        java.util.List asia = master().getCountriesByArea(2);
        // The last country of the area list is the second target; 3 more saved plus this win bring
        // area 2 from 8 to 12.
        HashMap next = new HashMap(master().getCountry(Integer.parseInt(((Map) asia.get(asia.size() - 1)).get("country_id").toString())));
        holdCountries(2, 3, Integer.parseInt(next.get("country_id").toString()));
        battle = winAsia(next);
        assertTrue(user().hasItem(940));
        tapLatestDialog(R.id.battleButton3);
        assertEquals(UnityAsiaActivity.class.getName(),
                shadowOf(battle).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void europeBattleWonAtSeventeenHeldGivesItem972AndOpensTheEnding() {
        HashMap country = firstOfArea(3);
        // Sixteen saved plus the target make 17 in area 3.
        holdCountries(3, 16, Integer.parseInt(country.get("country_id").toString()));
        EuropeBattleActivity battle = fightEurope(open(EuropeBattleActivity.class, country));
        find(battle.getWindow().getDecorView(), "OK").performClick();
        waitUntil(() -> true, 1);
        tapLatestDialog(R.id.item_exit); // 戦利品

        assertTrue(user().hasItem(972));
        assertEquals("世界制覇！", latestDialogText(R.id.title));
        // The world conquest dialog uses the same exit button, and closing it starts
        // EndingActivity.
        tapLatestDialog(R.id.item_exit);
        assertEquals(EndingActivity.class.getName(),
                shadowOf(battle).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nambanInvasionWonWithTenHeldBringsThePopesEnvoyWithItem27() {
        for (int i = 0; i < 9; i++) {
            // Nine copies of item 836 are given first; the win adds the tenth.
            user().incrementItem(master().getItem(836));
        }
        RomaBattleActivity battle = Robolectric.buildActivity(RomaBattleActivity.class).setup().get();
        battle.findViewById(R.id.infam01).performClick();
        View enemy = battle.findViewById(R.id.battle_tap_area);
        for (int i = 0; i < 400; i++) {
            enemy.performClick();
        }
        waitUntil(() -> battle.battleFinished, 10);
        find(battle.getWindow().getDecorView(), "OK").performClick();
        waitUntil(() -> user().hasItem(836), 10);
        // Closing the reward dialog starts RomaEnvoyActivity instead of the village.
        tapLatestDialog(R.id.ok);
        Intent next = shadowOf(battle).getNextStartedActivity();
        assertEquals(RomaEnvoyActivity.class.getName(), next.getComponent().getClassName());

        RomaEnvoyActivity envoy = Robolectric.buildActivity(RomaEnvoyActivity.class, next).setup().get();
        // The same button gives item 27 on the first click and returns to the village on the
        // second.
        envoy.findViewById(R.id.prev_page_button).performClick();
        assertTrue(user().hasItem(27));
        envoy.findViewById(R.id.prev_page_button).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(envoy).getNextStartedActivity().getComponent().getClassName());
    }
}
