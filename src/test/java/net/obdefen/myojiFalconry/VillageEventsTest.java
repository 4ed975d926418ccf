/*
 * Robolectric tests for the timed village events and the falconry hunt, each run on a player
 * registered from a fresh install before the test. An event is forced in two steps. First notDue
 * writes the current time into the keys of events that would otherwise come first, and the wanted
 * event's key is set to 0 where needed. Then MainActivity.refreshTask is run and the confirm
 * dialog carrying that event's request code is accepted. Screens are followed through
 * getNextStartedActivity, and results are read from the villageHistory, falconryHistory and
 * mission tables. Hunt tests keep the HawkActivity in a field so stopHunt can cancel its timers
 * afterwards.
 */
package net.obdefen.myojiFalconry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import app.dialog.ConfirmDialogFragment;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.util.GoldUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 村の出来事 (メイン画面のタイマーが出すダイアログから開く画面) と鷹狩。登録済みのプレイヤーで、
 * 出来事の時刻や持ち物を出来事が来る形にしてから、メイン画面のタイマーの処理を回す。
 */
@RunWith(RobolectricTestRunner.class)
public class VillageEventsTest {

    private GameDatabase user;
    private SharedPreferences prefs;
    /**
     * Set only by the hunt tests and left null in the others; stopHunt checks it after every test.
     */
    private HawkActivity hawk;

    /** タイトルの「はじめる」で追加データを落とし、国を作る。チュートリアルは終えたことにする。 */
    @Before
    public void register() {
        // Starts from a fresh install, so the gameDbId wait below sees the value written by this
        // run's download.
        RegisteredPlayer.freshInstall();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getString(R.string.app_name), 0);
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        // Pressing soil raises confirm dialog 104. Accepting it starts the data download, which
        // counts as finished once gameDbId in the preferences is nonzero.
        top.findViewById(R.id.soil).performClick();
        click(waitForDialog(top, 104), R.id.dialog_confirm_positive);
        waitUntil(() -> prefs.getInt("gameDbId", 0) != 0);
        // The registration fields are assigned directly and run() is called, skipping the form.
        // The idle call then lets work posted to the main thread finish.
        UserRegistActivity regist = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
        regist.myojiName = "鷹野";
        regist.nickname = "太郎";
        regist.partnerName = "花子";
        regist.uuid = "uuid-village-events";
        regist.countryId = "1";
        regist.run();
        idle();
        // commit is synchronous, so the flag is already written when the next activity reads the
        // preferences.
        prefs.edit().putBoolean("isTutorial", false).commit();
        // Fetched after registration, so this is the database that registration filled.
        user = GameDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** 鷹狩のタイマー (デーモン) を次のテストに残さない。 */
    @After
    public void stopHunt() {
        // falconryTimer is null when the hunt was declined or has ended. Each target map also
        // carries its own Timer under "timer", and every one is cancelled.
        if (hawk != null) {
            if (hawk.falconryTimer != null) {
                hawk.falconryTimer.cancel();
            }
            for (Object target : hawk.targets) {
                ((Timer) ((Map) target).get("timer")).cancel();
            }
        }
    }

    // ---- 出来事 ----

    @Test
    public void imperialEnvoyRaisesTheRankByOne() {
        // With visitTime at now that event cannot come first, and imperialTime at 0 makes the
        // envoy due, so refreshTask raises dialog 112.
        notDue("visitTime");
        user.saveDefault("imperialTime", "0");
        ImperialActivity imperial = accept(village(), 112, ImperialActivity.class);
        assertEquals(1, prefs.getInt("officeRank", 0));
        assertEquals(1, user.getOfficeRankHistory().size());
        // The expected title is read from the master CountryDatabase for rank 1, the rank that a
        // single promotion from 0 reaches.
        String title = master().getOfficeRankName(1);
        assertTrue(((TextView) imperial.findViewById(R.id.mainMessageText)).getText().toString().contains(title));

        // The first right-button press shows the appointment text and records history kind "13".
        // The second press returns to MainActivity.
        imperial.findViewById(R.id.rightButton).performClick();
        assertEquals("官位「" + title + "」に任命されました！",
                ((TextView) imperial.findViewById(R.id.TextView_list_user_id)).getText().toString());
        assertEquals(1, history("13"));
        imperial.findViewById(R.id.rightButton).performClick();
        assertNextScreen(imperial, MainActivity.class);
    }

    @Test
    public void sageQuizPaysARightAnswer() {
        notDue("visitTime", "imperialTime");
        GodActivity god = accept(village(), 113, GodActivity.class);
        assertNotNull(user.getDefaultValue("godTime"));
        // 順位は名字由来net (サーバー代替) から届く
        waitUntil(() -> god.dialog.stopTime != Long.MAX_VALUE);
        // randomId must equal the rank that the master myoji table stores for randomName.
        assertEquals(rank(god.randomName), god.randomId);

        long before = GoldUtil.getBalance(god);
        int itemsBefore = user.queryItems("0", false).size();
        // 押すのは見えている文字 (次へ → OK → メイン画面に戻る) のところ
        TextView label = god.findViewById(R.id.okButton);
        RegisteredPlayer.tapOn(label);
        assertEquals("OK", label.getText().toString());
        assertTrue(((TextView) god.findViewById(R.id.textView1)).getText().toString().contains(god.randomName));
        ((EditText) god.findViewById(R.id.editText)).setText(Integer.toString(god.randomId));
        RegisteredPlayer.tapOn(label);
        assertEquals("メイン画面に戻る", label.getText().toString());
        assertTrue(((TextView) god.findViewById(R.id.textView1)).getText().toString().startsWith("よくできたな。ご褒美に"));
        // The reward takes one of two forms: at least 100 more rice, or one more item from
        // queryItems("0", false). Either form passes.
        assertTrue(GoldUtil.getBalance(god) >= before + 100 || user.queryItems("0", false).size() > itemsBefore);
        assertEquals(1, history("11"));
    }

    @Test
    public void theMerchantsArtShowsOverTheItemButton() {
        // With seller false and bootTime 0, the main screen decides on the merchant while it
        // opens. The test then expects seller to be true and the merchant art on itemButton.
        prefs.edit().putBoolean("seller", false).putLong("bootTime", 0L).commit();
        MainActivity main = village();
        assertTrue(prefs.getBoolean("seller", false));
        View art = main.findViewById(R.id.itemButton);
        assertEquals(R.drawable.btn_item_seller, shadowOf(art.getBackground()).getCreatedFromResId());
        // 押される imageButton の上に描かれ、見えている
        ViewGroup frame = (ViewGroup) art.getParent();
        // A higher child index in the same parent is drawn later, so the art sits on top of
        // imageButton and is shown.
        assertTrue(art.isShown() && frame.indexOfChild(art) > frame.indexOfChild(main.findViewById(R.id.imageButton)));
    }

    @Test
    public void sageQuizGivesNothingForAWrongAnswer() {
        notDue("visitTime", "imperialTime");
        GodActivity god = accept(village(), 113, GodActivity.class);
        waitUntil(() -> god.dialog.stopTime != Long.MAX_VALUE);
        long before = GoldUtil.getBalance(god);
        god.findViewById(R.id.rightButton).performClick();
        ((EditText) god.findViewById(R.id.editText)).setText(god.randomId + " ");
        god.findViewById(R.id.rightButton).performClick();
        assertEquals("残念、不正解じゃ。次回は頑張るのじゃ", ((TextView) god.findViewById(R.id.textView1)).getText().toString());
        assertEquals(before, GoldUtil.getBalance(god));
        assertEquals(0, history("11"));
        god.findViewById(R.id.rightButton).performClick();
        assertNextScreen(god, MainActivity.class);
    }

    @Test
    public void famousVisitorIsLoggedAndLeavesAGift() {
        notDue("visitTime", "imperialTime", "godTime");
        // Today's date as a yyyyMMdd integer is stored in loginBonusDate before comeFamousTime is
        // set to 0, which makes the famous visitor due.
        prefs.edit().putInt("loginBonusDate", Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()))).commit();
        user.saveDefault("comeFamousTime", "0");
        ComeFamousActivity famous = accept(village(), 125, ComeFamousActivity.class);
        String name = famous.myojiName + famous.famousName;
        assertEquals(name + "がやってきました", ((TextView) famous.findViewById(R.id.rightExplain)).getText().toString());
        assertEquals(1, history("20"));

        // famous.myojiName plus famous.famousName forms the visitor's full name, which is expected
        // both in the arrival text and as the gift dialog title.
        long before = GoldUtil.getBalance(famous);
        famous.findViewById(R.id.chinaEnvoyButton).performClick();
        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals(name, ((TextView) gift.findViewById(R.id.titleTextView)).getText().toString());
        long gained = GoldUtil.getBalance(famous) - before;
        // There are two allowed outcomes. Either 100 to 299 rice was gained with no kind "21"
        // history row, or no rice was gained and item famous.itemId is now owned.
        assertTrue(gained >= 100 && gained <= 299 ? history("21") == 0 : gained == 0 && user.hasItem(famous.itemId));
        // 二度目は何ももらえない
        famous.findViewById(R.id.chinaEnvoyButton).performClick();
        // A second press of chinaEnvoyButton must not change the balance again.
        assertEquals(before + gained, GoldUtil.getBalance(famous));
        gift.findViewById(R.id.okButton).performClick();
        assertNextScreen(famous, MainActivity.class);
    }

    @Test
    public void nambanVisitorsComeToALargeVillage() {
        notDue("visitTime", "imperialTime", "godTime", "battleTime");
        // A house of 600 residents is saved before southSeaTime is set to 0. battleTime is also
        // set to now so that event cannot come first.
        user.saveResident("南蛮", 600, "4", "4", "0");
        user.saveDefault("southSeaTime", "0");
        SouthSeaActivity southSea = accept(village(), 115, SouthSeaActivity.class);
        // The first btnEvBack press shows the gift text and the share button and records kind
        // "28". The second press leaves for MainActivity.
        southSea.findViewById(R.id.btnEvBack).performClick();
        assertEquals("南蛮人から火縄銃をもらいました", ((TextView) southSea.findViewById(R.id.txtEvContents)).getText().toString());
        assertEquals(View.VISIBLE, southSea.findViewById(R.id.btnEvShare).getVisibility());
        assertEquals(1, history("28"));
        southSea.findViewById(R.id.btnEvShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(southSea).getNextStartedActivity().getAction());
        southSea.findViewById(R.id.btnEvBack).performClick();
        assertNextScreen(southSea, MainActivity.class);
    }

    @Test
    public void nohGivesOneMoreHunt() {
        notDue("visitTime", "imperialTime", "godTime");
        // These purchases make the noh event come in this test. Each buy first tops rice up to
        // 10000, so the cost never fails for lack of rice.
        buy(675);
        buy(806); // 能面は能装束を持っていないと買えない
        NoActivity noh = accept(village(), 117, NoActivity.class);
        festival(noh, R.id.ok, R.id.makeTweet, "27");
    }

    @Test
    public void teaGivesOneMoreHuntAndNamesTheGuest() {
        notDue("visitTime", "imperialTime", "godTime", "battleTime");
        // The house saved as 茶屋 becomes the guest, named with the suffix 殿.
        user.saveResident("茶屋", 3, "4", "4", "0");
        buy(647);
        TeaActivity tea = accept(village(), 118, TeaActivity.class);
        assertEquals("茶屋殿", tea.guestName);
        festival(tea, R.id.nextButton, R.id.leftButton3, "29");
    }

    @Test
    public void yabusameGivesOneMoreHunt() {
        // 流鏑馬と相撲は曜日 (yyyyMMdd % 7) で来る: ダイアログの OK と同じ onDialogResult から開く
        YabusameActivity yabusame = accept(127, YabusameActivity.class);
        // Calling onDialogResult directly also writes yabusameTime, which this checks.
        assertNotNull(user.getDefaultValue("yabusameTime"));
        festival(yabusame, R.id.button, R.id.shareBtn_sno, "27");
    }

    @Test
    public void sumoGivesOneMoreHunt() {
        SumoActivity sumo = accept(128, SumoActivity.class);
        assertNotNull(user.getDefaultValue("sumoTime"));
        festival(sumo, R.id.main_next, R.id.cancel, "27");
    }

    @Test
    public void utaGivesOneMoreHuntToAHighRank() {
        notDue("visitTime", "imperialTime", "godTime", "comeFamousTime");
        // Office rank 288 and today's loginBonusDate are written together in one commit before the
        // uta dialog 130 is expected.
        prefs.edit().putInt("officeRank", 288)
                .putInt("loginBonusDate", Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())))
                .commit();
        UtaActivity uta = accept(village(), 130, UtaActivity.class);
        festival(uta, R.id.button, R.id.shareButton, "27");
    }

    @Test
    public void noEventDuringTheTutorialNorWithinAMinuteOfTheLast() {
        // While isTutorial is true at tutorialScene 4, refreshTask must not raise the sage dialog
        // 113.
        prefs.edit().putBoolean("isTutorial", true).putInt("tutorialScene", 4).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.refreshTask.run();
        idle();
        assertNull(dialog(main, 113));

        // With lastEventTime at now, the second screen is within a minute of the last event. No
        // event comes, so imperialTime is never written.
        prefs.edit().putBoolean("isTutorial", false).putLong("lastEventTime", System.currentTimeMillis()).commit();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.refreshTask.run();
        idle();
        assertNull(dialog(again, 113));
        assertNull(user.getDefaultValue("imperialTime"));
    }

    // ---- 鷹狩 ----

    @Test
    public void falconryHuntSpendsOneHuntAndEndsAfterSixtySeconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // button20 opens HawkActivity. Accepting its dialog 101 spends one hunt, leaving "9" of
        // the registration's "10", and starts falconryTimer.
        main.findViewById(R.id.button20).performClick();
        hawk = next(main, HawkActivity.class);
        click(waitForDialog(hawk, 101), R.id.dialog_confirm_positive);
        assertEquals("9", user.getDefaultValue("remainFalconryCount"));
        assertNotNull(hawk.falconryTimer);

        // 一刻ごとに残り時間が減り、獲物が一つ出る (右か左から、コマ送りの絵 hawk_<獲物>_<向き>)
        hawk.falconryTask.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) hawk.findViewById(R.id.timeText)).getText().toString().matches("残り時間 (60|59)秒"));

        // 60 秒たつと結果。何も捕まえなければ稲も記録も増えない
        long before = GoldUtil.getBalance(hawk);
        // lastFalconryTime is in seconds. Setting it 61 seconds back makes the next tick see the
        // 60-second limit passed, show result dialog 102 and clear falconryTimer.
        hawk.lastFalconryTime = System.currentTimeMillis() / 1000 - 61;
        hawk.falconryTask.run();
        ConfirmDialogFragment result = waitForDialog(hawk, 102);
        assertEquals("獲物を0捕まえ、0稲を獲得しました！", message(result));
        assertNull(hawk.falconryTimer);
        assertEquals(before, GoldUtil.getBalance(hawk));
        assertEquals(0, user.getFalconryCount());
        click(result, R.id.dialog_confirm_positive);
        assertNextScreen(hawk, MainActivity.class);
    }

    @Test
    public void aCaughtPreyBecomesRiceAFinanceRowMissionProgressAndHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button20).performClick();
        hawk = next(main, HawkActivity.class);
        // 画面のコマは時計を進めたときだけ進める (既定ではコマごとに時計が進み、獲物は出たとたん飛び去る)
        ShadowChoreographer.setPaused(true);
        click(waitForDialog(hawk, 101), R.id.dialog_confirm_positive);
        long before = GoldUtil.getBalance(hawk);
        // Mission 1 progress is read before the catch so that an increase of exactly one can be
        // checked afterwards.
        int progress = missionProgress(1);

        // 獲物が 0.8 秒後に鷹の真上に来るところで鷹匠をタップする (獲物の速さは前のコマとの差)
        int falconX = hawk.falconView.getLeft() + hawk.falconView.getWidth() / 2;
        // Holds each target's centre from the previous pass. The difference between passes is its
        // movement over 40 ms of frame clock.
        Map<Object, Float> lastX = new HashMap<>();
        long end = System.currentTimeMillis() + 30_000;
        // Stops at the first catch, or fails after 30 seconds of real time.
        while (hawk.catchCount == 0) {
            assertFalse("nothing caught", System.currentTimeMillis() > end);
            // The frame clock is paused, so each pass advances it by exactly 40 ms and moves the
            // prey by one step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            sleep(110); // 獲物ごとの当たり判定 (100 ms ごとの Timer) が一度来る
            shadowOf(Looper.getMainLooper()).idle();
            for (Object target : hawk.targets.toArray()) {
                View prey = (View) ((Map) target).get("imageView");
                // The prey centre is its left edge plus the animated translation plus half its
                // width.
                float x = prey.getLeft() + prey.getTranslationX() + prey.getWidth() / 2f;
                Float last = lastX.put(target, x);
                // The position 800 ms ahead is predicted as x + (x - last) / 40 * 800. For
                // example, last 100 and x 110 give 110 + 200 = 310. The tap happens only when that
                // prediction is within 40 px of falconX and countText is "0".
                if (last != null && x != last && hawk.countText.equals("0")
                        && Math.abs(x + (x - last) / 40 * 800 - falconX) < 40) {
                    tap(hawk.findViewById(R.id.birdView));
                }
            }
        }

        // 60 秒たつと結果: 稲、収支の記録、ミッション、鷹狩の記録
        hawk.lastFalconryTime = System.currentTimeMillis() / 1000 - 61;
        hawk.falconryTask.run();
        ConfirmDialogFragment result = waitForDialog(hawk, 102);
        long points = 0;
        // Points are summed from each captured map's "point", and every captured target must have
        // at least one falconryHistory row.
        for (Object caught : hawk.captured) {
            points += (Integer) ((Map) caught).get("point");
            assertTrue(falconryHistory(((Map) caught).get("target").toString()) >= 1);
        }
        assertTrue(points > 0);
        assertEquals("獲物を" + hawk.captured.size() + "捕まえ、" + points + "稲を獲得しました！", message(result));
        // The sum must also be the rice gained, the hunt count must be 1 and mission 1 progress
        // must have risen by one.
        assertEquals(before + points, GoldUtil.getBalance(hawk));
        assertEquals(1, user.getFalconryCount());
        assertEquals(progress + 1, missionProgress(1));
    }

    @Test
    public void decliningTheHuntSpendsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button20).performClick();
        hawk = next(main, HawkActivity.class);
        // Declining dialog 101 leaves the count at "10", starts no timer and returns to
        // MainActivity.
        click(waitForDialog(hawk, 101), R.id.dialog_confirm_negative);
        assertEquals("10", user.getDefaultValue("remainFalconryCount"));
        assertNull(hawk.falconryTimer);
        assertNextScreen(hawk, MainActivity.class);
    }

    @Test
    public void noHuntIsLeftAskToCharge() {
        // With no hunts left and lastFalconryCountAddTime at now, no refill happens first. So
        // button20 raises dialog 141 and the main screen stays open.
        user.saveDefault("remainFalconryCount", "0");
        user.saveDefault("lastFalconryCountAddTime", Long.toString(System.currentTimeMillis()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button20).performClick();
        assertNotNull(waitForDialog(main, 141));
        assertFalse(main.isFinishing());
    }

    // ---- 下ごしらえ ----

    /** 祭り: 一度目で鷹狩回数が一つ増え記録され、共有が出る。二度目でメイン画面へ。 */
    private void festival(Activity screen, int ok, int share, String historyKind) {
        // The count before the first press is the baseline. Only the first press adds one, and the
        // second press must leave it at remain + 1.
        int remain = Integer.parseInt(user.getDefaultValue("remainFalconryCount"));
        screen.findViewById(ok).performClick();
        assertEquals(Integer.toString(remain + 1), user.getDefaultValue("remainFalconryCount"));
        assertEquals(1, history(historyKind));
        assertEquals(View.VISIBLE, screen.findViewById(share).getVisibility());
        screen.findViewById(share).performClick();
        // Sharing opens a chooser intent rather than a specific app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(ok).performClick();
        assertEquals(Integer.toString(remain + 1), user.getDefaultValue("remainFalconryCount"));
        assertNextScreen(screen, MainActivity.class);
    }

    /** 先に来る出来事の時刻を今にして、来ないようにする。 */
    private void notDue(String... keys) {
        // Writing the current time into each key keeps those events from coming before the one
        // under test.
        for (String key : keys) {
            user.saveDefault(key, Long.toString(System.currentTimeMillis()));
        }
    }

    /** 商人の「その他」の棚から一つ買う。 */
    private void buy(int itemId) {
        // Rice is reset to 10000 before each purchase. tabButton4 selects the shelf, and the row
        // is found by matching "item_id" in itemList.
        user.saveEncryptedInePoints(false, 10000);
        ItemSellerActivity seller = Robolectric.buildActivity(ItemSellerActivity.class).setup().get();
        seller.findViewById(R.id.tabButton4).performClick();
        int row = 0;
        while ((Integer) ((Map) seller.itemList.get(row)).get("item_id") != itemId) {
            row++;
        }
        ((ListView) seller.findViewById(R.id.listView1)).performItemClick(null, row, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.numberPut)).setText("1");
        dialog.findViewById(R.id.button_ok).performClick();
        idle();
        assertTrue(user.hasItem(itemId));
    }

    /** メイン画面を開き、タイマーの出来事の確認 (PostTask 1) を回す。 */
    private MainActivity village() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // refreshTask is run by hand instead of waiting for the screen's timer, then the looper
        // idles so the event dialog is shown.
        main.refreshTask.run();
        idle();
        return main;
    }

    /** 出来事のダイアログ (requestCode) に OK し、開いた画面を返す。 */
    private <T extends Activity> T accept(MainActivity main, int requestCode, Class<T> type) {
        // After accepting, MainActivity must have started the given screen and be finishing; next
        // builds that screen from the started intent.
        click(waitForDialog(main, requestCode), R.id.dialog_confirm_positive);
        return next(main, type);
    }

    /** ダイアログの OK と同じ結果をメイン画面に渡して、開いた画面を返す。 */
    private <T extends Activity> T accept(int requestCode, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog result handler is called directly with BUTTON_POSITIVE, which is the path the
        // dialog's OK takes.
        main.onDialogResult(requestCode, Dialog.BUTTON_POSITIVE, null);
        return next(main, type);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Each getNextStartedActivity call consumes one recorded intent, so this must be the first
        // read after the action.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
        // 画面が前に出るとフォーカスが来る (鷹狩の画面はそこで鷹を置く)
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    private static void assertNextScreen(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    /** 指で鷹匠を一度たたく (押して離す)。 */
    private static void tap(View view) {
        // Down and up are sent at view-local point (10, 10), with the up event 50 ms after the
        // down.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private int missionProgress(int missionId) {
        Cursor c = user.getReadableDatabase().rawQuery("SELECT progress FROM mission WHERE mission_id=?", new String[]{Integer.toString(missionId)});
        // Returns -1 when no mission row exists, so a missing mission cannot pass as progress 0.
        int n = c.moveToNext() ? c.getInt(0) : -1;
        c.close();
        return n;
    }

    private int falconryHistory(String prey) {
        Cursor c = user.getReadableDatabase().rawQuery("SELECT total_count FROM falconryHistory WHERE prey_filename=?", new String[]{prey});
        // A prey never caught has no row and counts as 0.
        int n = c.moveToNext() ? c.getInt(0) : 0;
        c.close();
        return n;
    }

    private int history(String kind) {
        // COUNT(*) always yields one row, so the cursor is read without checking moveToNext.
        Cursor c = user.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM villageHistory WHERE history_kind=?", new String[]{kind});
        c.moveToNext();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private static CountryDatabase master() {
        return CountryDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    private static int rank(String myoji) {
        Cursor c = master().getReadableDatabase().rawQuery("SELECT rank FROM myoji WHERE myoji_kanji=?", new String[]{myoji});
        c.moveToNext();
        int rank = c.getInt(0);
        c.close();
        return rank;
    }

    private static ConfirmDialogFragment waitForDialog(FragmentActivity activity, int requestCode) {
        // The one-slot array lets the lambda keep the dialog it found, so the dialog is not looked
        // up a second time.
        ConfirmDialogFragment[] found = new ConfirmDialogFragment[1];
        waitUntil(() -> (found[0] = dialog(activity, requestCode)) != null);
        return found[0];
    }

    private static ConfirmDialogFragment dialog(FragmentActivity activity, int requestCode) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a dialog that is actually showing matches; a dismissed fragment still in the
            // manager returns null.
            if (f instanceof ConfirmDialogFragment && ((ConfirmDialogFragment) f).getRequestCode() == requestCode
                    && ((ConfirmDialogFragment) f).getDialog() != null && ((ConfirmDialogFragment) f).getDialog().isShowing()) {
                return (ConfirmDialogFragment) f;
            }
        }
        return null;
    }

    private static String message(ConfirmDialogFragment dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    private static void click(ConfirmDialogFragment dialog, int button) {
        dialog.getDialog().findViewById(button).performClick();
        idle();
    }

    private static void idle() {
        // Advances the main looper clock by 100 ms and runs everything due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, 10);
    }

    /** 裏のタスクとタイマーを待ちながらメインルーパーを回す (seconds 秒まで)。 */
    private static void waitUntil(BooleanSupplier condition, int seconds) {
        // On each round the looper idles for 100 ms and the thread sleeps for 30 ms of real time,
        // so background threads and Timers can progress. The assertion fails once the deadline
        // passes.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            idle();
            sleep(30);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interruption becomes a test failure rather than being ignored.
            throw new AssertionError(e);
        }
    }
}
