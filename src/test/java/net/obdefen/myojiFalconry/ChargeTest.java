/*
 * Tests the rice charge screen for a player that register() sets up before each test. The tests
 * cover the page URL built from the uuid, a product link that starts a purchase but grants
 * nothing, charges paid on the server side that are applied once, a starter pack's items, and a
 * store-held purchase that is granted once. Paid charges are added by appending lines to
 * charges.tsv in the folder named by the gameserver.data system property. What the server received
 * is read by reflection from a static server object and filtered to this uuid. Waits poll with
 * RegisteredPlayer.waitUntil.
 */
package net.obdefen.myojiFalconry;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import app.ui.GameDatabase;
import app.util.GoldUtil;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 稲チャージ (ChargeActivity): サーバー代替のチャージのページ、ストアの代替 (払われない) への購入、
 * サーバーが記録している未反映のチャージ (chargeJSON.htm → applyCharge.htm)。
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    private GameDatabase user;
    private String uuid;

    @Before
    public void register() {
        RegisteredPlayer.register();
        user = RegisteredPlayer.user();
        // The uuid is read under the key "uuid", with an empty default, and is later used to
        // filter server records.
        uuid = RegisteredPlayer.prefs().getString("uuid", "");
    }

    private static void idle() {
        // idleFor also advances the looper clock by 100 ms, so tasks posted with a short delay run
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static ChargeActivity openCharge() {
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        idle();
        return charge;
    }

    private static String text(ChargeActivity charge, int id) {
        return ((TextView) charge.findViewById(id)).getText().toString();
    }

    /** サーバー代替 (テスト実行のリスナーが起こしたもの) の欄。 */
    private static Object server(String field) {
        try {
            // Loading through the system class loader reaches the class set up outside
            // Robolectric's own loader, so the static server field holds the running instance.
            Class<?> standIn = ClassLoader.getSystemClassLoader().loadClass("net.obdefen.myojiFalconry.start.ServerStandIn");
            Field server = standIn.getDeclaredField("server");
            server.setAccessible(true);
            Object instance = server.get(null);
            Field f = instance.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(instance);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** サーバー代替が受け取った記録 (pointRecords, purchases) のうち、この uuid のもの。 */
    @SuppressWarnings("unchecked")
    private List<Map<String, String>> received(String list) {
        List<Map<String, String>> all = (List<Map<String, String>>) server(list);
        List<Map<String, String>> mine = new ArrayList<>();
        // Records from every test share this list, so it is filtered by uuid while its monitor is
        // held, and a copy is returned.
        synchronized (all) {
            for (Map<String, String> r : all) {
                if (uuid.equals(r.get("uuid"))) {
                    mine.add(r);
                }
            }
        }
        return mine;
    }

    @SuppressWarnings("unchecked")
    private static boolean applied(int paymentId) {
        // Applied payment ids are kept as decimal strings.
        Set<String> applied = (Set<String>) server("appliedCharges");
        synchronized (applied) {
            return applied.contains(Integer.toString(paymentId));
        }
    }

    /** ストアが払ったチャージをサーバー代替のデータフォルダの charges.tsv に書く。 */
    private int storePaid(String itemNumber) throws Exception {
        // The id lies between 100000 and 900099999 (100000 + 899999999), which makes clashes with
        // other tests' ids unlikely.
        int paymentId = 100000 + new Random().nextInt(900000000);
        File charges = new File(System.getProperty("gameserver.data"), "charges.tsv");
        // One tab-separated line of id, uuid and item number; CREATE plus APPEND makes the file if
        // it is missing and keeps earlier lines.
        Files.write(charges.toPath(), (paymentId + "\t" + uuid + "\t" + itemNumber + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return paymentId;
    }

    @Test
    public void theChargePageComesFromTheServerWithThePlayersUuid() throws Exception {
        user.saveEncryptedInePoints(false, 300);
        ChargeActivity charge = openCharge();
        // The balance saved above shows up in the title as 300.
        assertEquals("稲チャージ　現在300稲", text(charge, R.id.titleTextView));

        String url = shadowOf((WebView) charge.findViewById(R.id.chargewebview)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:18080/myojiFalconryWeb/chargeAndroid.htm?uuid=" + uuid, url);
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("href='29210.htm'"));
        assertTrue(page.contains("href='29251.htm'"));
    }

    @Test
    public void aProductLinkStartsAPurchaseThatTheStoreLeavesUnpaid() {
        ShadowLog.clear();
        ChargeActivity charge = openCharge();
        WebView web = charge.findViewById(R.id.chargewebview);
        // Returning true means the WebView does not load the product link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://127.0.0.1:18080/myojiFalconryWeb/29212.htm"));
        idle();

        assertTrue(ShadowLog.getLogsForTag("BillingClient").stream().anyMatch(l -> l.msg.contains("29212")));
        assertEquals(0, GoldUtil.getGold(charge));
        // Nothing is recorded on the server, because the purchase is never paid.
        assertTrue(received("purchases").isEmpty());
        assertTrue(received("pointRecords").isEmpty());
    }

    @Test
    public void pendingChargesAreGrantedOnceAsTheServerRecordsThem() throws Exception {
        int first = storePaid("29211");
        ChargeActivity charge = openCharge();
        // Clicking chargeBackButton is what this test relies on to fetch and apply the pending
        // charges.
        charge.findViewById(R.id.chargeBackButton).performClick();
        // Both the local balance and the server's applied set must change before the test goes on.
        RegisteredPlayer.waitUntil(() -> GoldUtil.getGold(charge) == 2200 && applied(first), 10);
        assertEquals("稲チャージ　現在2200稲", text(charge, R.id.titleTextView));
        RegisteredPlayer.waitUntil(() -> !received("pointRecords").isEmpty(), 10);
        Map<String, String> record = received("pointRecords").get(0);
        assertEquals("2200", record.get("change"));
        assertEquals("2200", record.get("points"));
        assertEquals("20", record.get("kind"));

        // 反映済みのものは二度と来ない: 次に払われた分だけが入る
        int second = storePaid("29210");
        charge.findViewById(R.id.chargeBackButton).performClick();
        RegisteredPlayer.waitUntil(() -> applied(second), 10);
        idle();
        assertEquals(3200, GoldUtil.getGold(charge));
    }

    @Test
    public void theStarterPackGivesItsRiceAndItems() throws Exception {
        storePaid("29250");
        ChargeActivity charge = openCharge();
        charge.findViewById(R.id.chargeBackButton).performClick();
        RegisteredPlayer.waitUntil(() -> GoldUtil.getGold(charge) == 10000, 10);
        // Pairs of item_id and item_count; the owned list must have exactly these five rows.
        int[][] items = {{2, 5}, {8, 5}, {25, 1}, {203, 1}, {227, 1}};
        List<?> owned = user.queryItems("0", false);
        assertEquals(items.length, owned.size());
        for (int[] item : items) {
            boolean found = false;
            for (Object o : owned) {
                Map<?, ?> m = (Map<?, ?>) o;
                if (m.get("item_id").equals(item[0])) {
                    assertEquals(item[1], m.get("item_count"));
                    found = true;
                }
            }
            assertTrue("item " + item[0], found);
        }
    }

    @Test
    public void aPurchaseTheStoreHoldsIsGrantedOnceAndConsumed() {
        // The purchase is already held by the store, so opening the screen grants it without any
        // click.
        BillingClient.recordPurchase("29212");
        ChargeActivity charge = openCharge();
        RegisteredPlayer.waitUntil(() -> GoldUtil.getGold(charge) == 4500 && !received("pointRecords").isEmpty(), 10);
        assertEquals("稲チャージ　現在4500稲", text(charge, R.id.titleTextView));
        assertEquals("4500", received("pointRecords").get(0).get("change"));
        assertEquals("20", received("pointRecords").get(0).get("kind"));

        // 消費済み: 開き直しても二度は入らない
        ChargeActivity again = openCharge();
        idle();
        assertEquals(4500, GoldUtil.getGold(again));
        // A second screen keeps 4500 and the server still holds a single record, so the purchase
        // was granted only once.
        assertEquals(1, received("pointRecords").size());
    }
}
