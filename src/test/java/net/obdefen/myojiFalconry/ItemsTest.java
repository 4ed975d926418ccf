package net.obdefen.myojiFalconry;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ui.GameDatabase;
import app.util.GoldUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static net.obdefen.myojiFalconry.RegisteredPlayer.choose;
import static net.obdefen.myojiFalconry.RegisteredPlayer.listDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 所有アイテム (ItemOwnActivity) と商人 (ItemSellerActivity) の画面。登録済みのプレイヤーで開き、
 * アイテムと稲はゲームの持ち物のデータベースに置く。
 */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

    private GameDatabase user;

    @Before
    public void register() {
        RegisteredPlayer.register();
        user = RegisteredPlayer.user();
    }

    private void give(int itemId, int count) {
        // The master item map for the id is stored with the given count added.
        user.addItemCount(count, RegisteredPlayer.master().getItem(itemId));
    }

    private void giveRice(long rice) {
        user.saveEncryptedInePoints(false, rice);
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 100 ms so that posted list and dialog updates
        // are applied before assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static ItemOwnActivity openOwn() {
        ItemOwnActivity own = Robolectric.buildActivity(ItemOwnActivity.class).setup().get();
        idle();
        return own;
    }

    /** 商人の画面を開く。行商人がいるかどうかはタイトル画面が開くたびに決まる: ここではいない日にする。 */
    private static ItemSellerActivity openSeller() {
        // With "seller" false the merchant is away, which blocks items that need the merchant
        // present.
        RegisteredPlayer.prefs().edit().putBoolean("seller", false).commit();
        ItemSellerActivity seller = Robolectric.buildActivity(ItemSellerActivity.class).setup().get();
        idle();
        return seller;
    }

    private static List<Object> ids(List<?> items) {
        List<Object> ids = new ArrayList<>();
        for (Object item : items) {
            // Ids keep their stored type; callers compare them with boxed ints, so a match needs
            // Integer values.
            ids.add(((Map<?, ?>) item).get("item_id"));
        }
        return ids;
    }

    private static int row(List<?> items, int itemId) {
        // Returns -1 when the item is not listed.
        return ids(items).indexOf(itemId);
    }

    /** 一覧の行をタップする。 */
    private static void tap(FragmentActivity activity, int listId, int position) {
        ((ListView) activity.findViewById(listId)).performItemClick(null, position, position);
        idle();
    }

    private static String[] menu(FragmentActivity activity, int requestCode) {
        // A menu's entries are the "items" string array in the list-dialog fragment's arguments.
        return listDialog(activity, requestCode).getArguments().getStringArray("items");
    }

    /** 個数の入力ダイアログ (edit_number_item_sell) に数を入れて決める。 */
    private static String enterCount(String count) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The guide text is read before the count is entered and returned, e.g. "120稲で売ることができます…".
        String guide = ((TextView) dialog.findViewById(R.id.tv_number)).getText().toString();
        ((EditText) dialog.findViewById(R.id.et_number)).setText(count);
        dialog.findViewById(R.id.btn_select).performClick();
        idle();
        return guide;
    }

    private static void confirm(FragmentActivity activity, int requestCode) {
        RegisteredPlayer.click(RegisteredPlayer.waitForDialog(activity, requestCode), R.id.dialog_confirm_positive);
    }

    private static String message(FragmentActivity activity, int requestCode) {
        return RegisteredPlayer.message(RegisteredPlayer.waitForDialog(activity, requestCode));
    }

    private static int count(ItemOwnActivity own, int itemId) {
        int row = row(own.itemList, itemId);
        // A missing row counts as 0, so an item used up or sold out reads as zero; item_count is
        // parsed through toString, which accepts either a string or a number.
        return row < 0 ? 0 : Integer.parseInt(((Map<?, ?>) own.itemList.get(row)).get("item_count").toString());
    }

    private static Class<?> next(FragmentActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        try {
            // Returns null when nothing was started or the intent names no component.
            return next == null || next.getComponent() == null ? null : Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // ---- 所有アイテム ----

    @Test
    public void ownedItemsShowByTabRareOnlyAndSortedByPrice() {
        give(101, 1);   // 木刀 400 (武具)
        give(103, 1);   // 名刀 鷹切 8000 (武具, レア)
        give(111, 1);   // 陣笠 300 (防具)
        give(203, 1);   // 長屋 (建物)
        give(25, 1);    // 鷹の餌 (その他)
        ItemOwnActivity own = openOwn();
        ListView list = own.findViewById(R.id.item_list);
        // Before any tab is chosen, all five given items are listed.
        assertEquals(5, list.getAdapter().getCount());

        own.findViewById(R.id.button_armortab).performClick();
        // The armour tab holds both weapons and armour, in id order until a sort is picked.
        assertEquals(Arrays.asList(101, 103, 111), ids(own.itemList));
        ((CheckBox) own.findViewById(R.id.ch_box_rare)).setChecked(true);
        assertEquals(Arrays.asList(103), ids(own.itemList));
        ((CheckBox) own.findViewById(R.id.ch_box_rare)).setChecked(false);

        own.findViewById(R.id.tv_filter).performClick();
        // Entry 1 of dialog 111 sorts by price: 300 < 400 < 8000 gives 111, 101, 103.
        choose(own, 111, 1); // 価格順
        assertEquals(Arrays.asList(111, 101, 103), ids(own.itemList));
        // A row title is the item name followed by " x" and the count.
        assertEquals("陣笠 x1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());

        own.findViewById(R.id.button_paddytab).performClick();
        assertEquals(Arrays.asList(203), ids(own.itemList));
        own.findViewById(R.id.button_otherstab).performClick();
        assertEquals(Arrays.asList(25), ids(own.itemList));
    }

    @Test
    public void equippingRaisesTheAttackShownAndUnequippingTakesItBack() {
        give(102, 1);   // 打刀: 攻撃 10
        ItemOwnActivity own = openOwn();
        TextView header = own.findViewById(R.id.tv_own_talk);
        assertEquals("所有アイテム\n(攻撃 0 防御0)", header.getText().toString());

        tap(own, R.id.item_list, row(own.itemList, 102));
        // Weapons use menu request 112, and equip and unequip both confirm through request 102.
        assertArrayEquals(new String[]{"装備", "商人に売る"}, menu(own, 112));
        choose(own, 112, 0);
        assertEquals("アイテムを装備しますか？", message(own, 102));
        confirm(own, 102);
        // The 打刀's attack of 10 shows in the header after it is equipped.
        assertEquals("所有アイテム\n(攻撃 10 防御0)", header.getText().toString());

        tap(own, R.id.item_list, row(own.itemList, 102));
        choose(own, 112, 0);
        assertEquals("装備を外しますか？", message(own, 102));
        confirm(own, 102);
        assertEquals("所有アイテム\n(攻撃 0 防御0)", header.getText().toString());
        // item_fit goes back to "0" after unequipping; row 0 is the only item.
        assertEquals("0", ((Map<?, ?>) own.itemList.get(0)).get("item_fit"));
    }

    @Test
    public void sellingPaysATenthOfThePriceForEachUnitSold() {
        give(102, 3);   // 打刀 1200 → 一つ 120 稲
        ItemOwnActivity own = openOwn();
        long rice = GoldUtil.getGold(own);

        tap(own, R.id.item_list, row(own.itemList, 102));
        choose(own, 112, 1);
        // A tenth of 1200 is 120 per unit, so selling 2 pays 240.
        assertTrue(enterCount("2").startsWith("120稲で売ることができます"));
        assertEquals(rice + 240, GoldUtil.getGold(own));
        assertEquals(1, count(own, 102));

        // 持っている数より多くは売れない
        tap(own, R.id.item_list, row(own.itemList, 102));
        choose(own, 112, 1);
        enterCount("2");
        // Only 1 is left, so asking for 2 gives dialog 100 and changes neither the rice nor the
        // count.
        assertEquals("所持数を超えています", message(own, 100));
        assertEquals(rice + 240, GoldUtil.getGold(own));
        assertEquals(1, count(own, 102));
    }

    @Test
    public void usingAPaddyItemStartsItsEffect() {
        give(1, 2);     // 鍬 (田の道具, 一時間)
        ItemOwnActivity own = openOwn();

        tap(own, R.id.item_list, row(own.itemList, 1));
        // Paddy items use menu request 114.
        assertArrayEquals(new String[]{"使う", "商人に売る"}, menu(own, 114));
        choose(own, 114, 0);
        enterCount("1");
        // Using one unit adds one active item and leaves 2 - 1 = 1.
        assertEquals(1, user.getActiveUsedItems().size());
        assertEquals(1, count(own, 1));
    }

    @Test
    public void expellingAResidentGoesThroughTheResidentList() {
        give(28, 1);    // 追放状 (その他, 効果 19)
        user.saveResident("佐藤", 3, "1", "1", "0");
        ItemOwnActivity own = openOwn();

        tap(own, R.id.item_list, row(own.itemList, 28));
        // Other-kind items use menu request 116, and "使う" starts the expel list rather than a
        // count dialog.
        assertArrayEquals(new String[]{"使う", "商人に売る"}, menu(own, 116));
        choose(own, 116, 0);
        Intent started = shadowOf(own).getNextStartedActivity();
        assertEquals(ExpelResidentListActivity.class.getName(), started.getComponent().getClassName());
        // The owned-items screen finishes once the expel list is started.
        assertTrue(own.isFinishing());

        ExpelResidentListActivity expel = Robolectric.buildActivity(ExpelResidentListActivity.class, started).setup().get();
        idle();
        int sato = -1;
        int self = -1;
        for (int i = 0; i < expel.residents.size(); i++) {
            Map<?, ?> resident = (Map<?, ?>) expel.residents.get(i);
            if (resident.get("myoji").equals("佐藤")) {
                sato = i;
            } else if (resident.get("own_flg").equals("1")) {
                self = i;
            }
        }
        ListView list = expel.findViewById(R.id.resident_list);
        assertEquals(expel.residents.size(), list.getAdapter().getCount());

        tap(expel, R.id.resident_list, self);
        // Picking oneself gives dialog 100, which must be dismissed before the next tap.
        assertEquals("自分自身は追放できません", message(expel, 100));
        RegisteredPlayer.click(RegisteredPlayer.waitForDialog(expel, 100), R.id.dialog_confirm_positive);

        tap(expel, R.id.resident_list, sato);
        // Request 101 confirms expelling another house.
        assertEquals("佐藤家を追放しますか？", message(expel, 101));
        confirm(expel, 101);
        for (Object resident : user.getResidentsSummary()) {
            assertFalse("佐藤".equals(((Map<?, ?>) resident).get("myoji")));
        }
        // Once the expulsion is confirmed, the expel list starts the owned-items screen again.
        assertEquals(ItemOwnActivity.class, next(expel));
        assertEquals(0, count(openOwn(), 28));   // 追放状は使うとなくなる
    }

    @Test
    public void anItemTheMerchantDoesNotTakeHasNoSellEntry() {
        give(161, 1);   // 天下の名物茶碗 (武具, item_seller 9)
        give(227, 1);   // 天守 (建物, item_seller 9)
        ItemOwnActivity own = openOwn();
        tap(own, R.id.item_list, row(own.itemList, 161));
        // An item with item_seller 9 gets no sell entry, leaving only equip.
        assertArrayEquals(new String[]{"装備"}, menu(own, 112));
        // The open menu is closed so that the next tap builds a fresh one.
        listDialog(own, 112).getDialog().findViewById(R.id.dialog_close).performClick();
        idle();
        tap(own, R.id.item_list, row(own.itemList, 227));
        // The building gets menu request 113 with no entries at all.
        assertArrayEquals(new String[0], menu(own, 113));
    }

    @Test
    public void noMoreThanTwentyPaddyItemsWorkAtOnce() {
        give(2, 25);    // 鎌
        ItemOwnActivity own = openOwn();
        tap(own, R.id.item_list, row(own.itemList, 2));
        choose(own, 114, 0);
        // 21 is over the limit of 20, so the count is refused and nothing takes effect.
        enterCount("21");
        assertEquals("同時に使用できる水田のアイテムは20個までです", message(own, 100));
        assertEquals(0, user.getActiveUsedItems().size());
        RegisteredPlayer.click(RegisteredPlayer.waitForDialog(own, 100), R.id.dialog_confirm_positive);

        tap(own, R.id.item_list, row(own.itemList, 2));
        choose(own, 114, 0);
        enterCount("20");
        assertEquals(20, user.getActiveUsedItems().size());
        // Using 20 of 25 leaves 5 owned.
        assertEquals(5, count(own, 2));

        // 20 個が効いている間は、使うを選ぶとその旨だけが出る
        tap(own, R.id.item_list, row(own.itemList, 2));
        choose(own, 114, 0);
        // With 20 already active, choosing "使う" goes straight to the limit message without a count
        // dialog.
        assertEquals("同時に使用できる水田のアイテムは20個までです", message(own, 100));
    }

    @Test
    public void equippingAtTheTutorialsLastSceneEndsTheTutorial() {
        RegisteredPlayer.prefs().edit().putBoolean("isTutorial", true).putInt("tutorialScene", 4).commit();
        give(102, 1);
        ItemOwnActivity own = openOwn();
        // Opening the screen at scene 4 moves it to 5.
        assertEquals(5, RegisteredPlayer.prefs().getInt("tutorialScene", 0));
        // Request 99 is the tutorial's message dialog, confirmed here before any item is tapped.
        confirm(own, 99);
        tap(own, R.id.item_list, row(own.itemList, 102));
        choose(own, 112, 0);
        confirm(own, 102);
        assertTrue(message(own, 100).startsWith("武器の装備ができました。"));
        // Equipping in this scene removes both tutorial keys from the preferences.
        assertFalse(RegisteredPlayer.prefs().contains("isTutorial"));
        assertFalse(RegisteredPlayer.prefs().contains("tutorialScene"));
    }

    // ---- 商人 ----

    @Test
    public void buyingAddsTheItemTakesTheRiceAndTellsTheServer() throws Exception {
        giveRice(5000);
        ItemSellerActivity seller = openSeller();
        assertEquals("アイテム購入 5000稲", ((TextView) seller.findViewById(R.id.titleText)).getText().toString());

        tap(seller, R.id.listView1, row(seller.itemList, 102)); // 打刀 1200
        Dialog buy = ShadowDialog.getLatestDialog();
        ((EditText) buy.findViewById(R.id.numberPut)).setText("2");
        buy.findViewById(R.id.button_ok).performClick();
        idle();

        // 5000 - 2 × 1200 = 2600.
        assertEquals(2600, GoldUtil.getGold(seller));
        assertEquals("アイテム購入 2600稲", ((TextView) seller.findViewById(R.id.titleText)).getText().toString());
        assertEquals(2, Integer.parseInt(((Map<?, ?>) user.queryItems("0", false).get(0)).get("item_count").toString()));
        String uuid = RegisteredPlayer.prefs().getString("uuid", "");
        // The server record arrives asynchronously, so the test polls until one exists for this
        // uuid.
        RegisteredPlayer.waitUntil(() -> serverRecord("pointRecords", uuid) != null, 10);
        Map<String, String> record = serverRecord("pointRecords", uuid);
        assertEquals("2600", record.get("points"));
        // change is the signed spend of -2400, and points is the balance left afterwards.
        assertEquals("-2400", record.get("change"));
        assertEquals("01", record.get("kind"));
        assertEquals("102", record.get("item_id"));
    }

    @Test
    public void buyingThreePaddyToolsFulfilsTheirMission() {
        Robolectric.buildActivity(MainActivity.class).setup(); // 村の画面が任務を用意する
        giveRice(5000);
        ItemSellerActivity seller = openSeller();
        tap(seller, R.id.listView1, row(seller.itemList, 1)); // 鍬 (田の道具) 300
        Dialog buy = ShadowDialog.getLatestDialog();
        ((EditText) buy.findViewById(R.id.numberPut)).setText("3");
        buy.findViewById(R.id.button_ok).performClick();
        idle();
        // Three paddy tools at 300 each bring mission 6's progress to 3.
        assertEquals(3, user.getMission(6).get("progress")); // 任務 6: 田の道具を3つ買う
    }

    @Test
    public void theTutorialsWakizashiIsSoldWithoutTheMerchantAndLeadsOnToEquipping() {
        RegisteredPlayer.prefs().edit().putBoolean("isTutorial", true).putInt("tutorialScene", 3).commit();
        // Rice ends at 0, so the single 脇差 costs exactly the 100 given here.
        giveRice(100);
        ItemSellerActivity seller = openSeller();
        confirm(seller, 100); // チュートリアル4: 脇差を買いましょう
        tap(seller, R.id.listView1, row(seller.itemList, 200));
        Dialog buy = ShadowDialog.getLatestDialog();
        ((EditText) buy.findViewById(R.id.numberPut)).setText("1");
        buy.findViewById(R.id.button_ok).performClick();
        idle();
        assertTrue(message(seller, 99).startsWith("脇差が買えましたね。"));
        assertEquals(0, GoldUtil.getGold(seller));
        confirm(seller, 99);
        // Confirming the tutorial dialog sends the player back to the village screen.
        assertEquals(MainActivity.class, next(seller));
        openOwn();
        // After the purchase, the owned-items screen reaches scene 5, where equipping ends the
        // tutorial.
        assertEquals(5, RegisteredPlayer.prefs().getInt("tutorialScene", 0));
    }

    @Test
    public void theTabsShowEachKindTheMerchantSells() {
        ItemSellerActivity seller = openSeller();
        assertFalse(ids(seller.itemList).contains(227)); // 売らない建物
        assertFalse(ids(seller.itemList).contains(26) || ids(seller.itemList).contains(27)); // 使者の贈り物 (亜細亜・南蛮の鍵)
        // Each row holds the expected selectedTab first, then the item_kind values allowed on that
        // tab; for example, tabButton2 is tab 2 with kinds 2 and 3.
        String[][] tabs = {{"2", "2", "3"}, {"3", "4"}, {"4", "5"}};
        int[] buttons = {R.id.tabButton2, R.id.tabButton3, R.id.tabButton4};
        for (int t = 0; t < tabs.length; t++) {
            seller.findViewById(buttons[t]).performClick();
            assertEquals(Integer.parseInt(tabs[t][0]), seller.selectedTab);
            assertFalse(seller.itemList.isEmpty());
            List<String> kinds = Arrays.asList(tabs[t]).subList(1, tabs[t].length);
            for (Object item : seller.itemList) {
                assertTrue(kinds.contains(((Map<?, ?>) item).get("item_kind")));
                // No tab may list an item with item_seller 9.
                assertFalse("9".equals(((Map<?, ?>) item).get("item_seller")));
            }
            assertEquals(seller.itemList.size(), ((ListView) seller.findViewById(R.id.listView1)).getAdapter().getCount());
        }
        // After the loop, the last tab is still selected, and it must list item 25.
        assertTrue(ids(seller.itemList).contains(25));
    }

    @Test
    public void tooLittleRiceOffersTheChargeScreen() {
        giveRice(100);
        ItemSellerActivity seller = openSeller();
        tap(seller, R.id.listView1, row(seller.itemList, 102));
        // 100 rice is less than 1200, so dialog 101 offers the charge screen.
        assertEquals("稲が足りません", message(seller, 101));
        confirm(seller, 101);
        assertEquals(ChargeActivity.class, next(seller));
        // Nothing is bought and the rice stays at 100.
        assertEquals(0, user.queryItems("0", false).size());
        assertEquals(100, GoldUtil.getGold(seller));
    }

    @Test
    public void theMerchantsChecksComeBeforeThePurchase() {
        giveRice(50000);
        ItemSellerActivity seller = openSeller();

        // 商人がいる時だけの品
        tap(seller, R.id.listView1, row(seller.itemList, 3));
        // Item 3 needs the merchant present, and openSeller set "seller" to false.
        assertTrue(message(seller, 100).startsWith("今は商人が居ないため購入できません"));
        RegisteredPlayer.click(RegisteredPlayer.waitForDialog(seller, 100), R.id.dialog_confirm_positive);

        // 名刀 鷹切 は打刀を持っていないと買えない
        seller.prefs.edit().putBoolean("seller", true).commit();
        tap(seller, R.id.listView1, row(seller.itemList, 103));
        assertEquals("このアイテムを手に入れるには打刀が必要です", message(seller, 100));
        RegisteredPlayer.click(RegisteredPlayer.waitForDialog(seller, 100), R.id.dialog_confirm_positive);

        // 効いている豊作祈願の札、持っている鷹匠の免状は買えない
        user.insertUsedItem(RegisteredPlayer.master().getItem(24));
        tap(seller, R.id.listView1, row(seller.itemList, 24));
        assertEquals("このアイテムはすでに持っています", message(seller, 100));
        RegisteredPlayer.click(RegisteredPlayer.waitForDialog(seller, 100), R.id.dialog_confirm_positive);
        give(803, 1);
        tap(seller, R.id.listView1, row(seller.itemList, 803));
        assertEquals("このアイテムはすでに持っています", message(seller, 100));
        RegisteredPlayer.click(RegisteredPlayer.waitForDialog(seller, 100), R.id.dialog_confirm_positive);

        // 打刀を持てば鷹切の購入ダイアログが出る
        give(102, 1);
        tap(seller, R.id.listView1, row(seller.itemList, 103));
        // The count dialog appears only after every check passes, and the rice is still unchanged
        // at 50000.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.numberPut));
        assertEquals(50000, GoldUtil.getGold(seller));
    }

    /** サーバー代替 (テスト実行のリスナーが起こしたもの) が受け取った記録で、その uuid の最後のもの。 */
    @SuppressWarnings("unchecked")
    static Map<String, String> serverRecord(String list, String uuid) {
        try {
            // The class is loaded through the system class loader, outside Robolectric's sandbox
            // loader, so its static field holds the instance set up by the run listener.
            Class<?> standIn = ClassLoader.getSystemClassLoader().loadClass("net.obdefen.myojiFalconry.start.ServerStandIn");
            Field server = standIn.getDeclaredField("server");
            server.setAccessible(true);
            // The field is static, so get is called with null.
            Object instance = server.get(null);
            Field records = instance.getClass().getDeclaredField(list);
            records.setAccessible(true);
            List<Map<String, String>> all = (List<Map<String, String>>) records.get(instance);
            // The list is read under its own monitor, which keeps it consistent with any writer
            // that locks the same list.
            synchronized (all) {
                Map<String, String> last = null;
                for (Map<String, String> r : all) {
                    // Calling equals on uuid tolerates records that have no "uuid" entry.
                    if (uuid.equals(r.get("uuid"))) {
                        last = r;
                    }
                }
                // Returns the newest matching record, or null, which waitUntil keeps polling on.
                return last;
            }
        } catch (ReflectiveOperationException e) {
            // A missing class or field fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }
}
