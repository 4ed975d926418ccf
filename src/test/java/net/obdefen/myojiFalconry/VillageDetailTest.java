/*
 * Robolectric tests for the village detail screen, its omamori choice, the paged retainer list and
 * the famous visitor list, each run on a registered player. Each test seeds rows through the
 * GameDatabase field set before it, then builds the activity and reads its text views. openVillage
 * is the shared way in: it goes through MainActivity's button15 and checks the started intent.
 * Figures filled in by background work or the game server are polled with
 * RegisteredPlayer.waitUntil before they are asserted.
 */
package net.obdefen.myojiFalconry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;


import app.ui.GameDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import static net.obdefen.myojiFalconry.RegisteredPlayer.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 村の詳細と家臣の一覧 (家臣一覧・有名武将一覧)。
 */
@RunWith(RobolectricTestRunner.class)
public class VillageDetailTest {

    /**
     * Reassigned before every test, so seeded rows always go into the database of the player
     * registered for that test.
     */
    private GameDatabase user;

    @Before
    public void registered() {
        RegisteredPlayer.register();
        user = RegisteredPlayer.user();
    }

    @Test
    public void villageDetailFromTheMoveMenuShowsTheFiguresAndTheOwnRanking() {
        user.saveEncryptedInePoints(true, 12345);
        user.insertIneUseHistory("12", "鷹狩", "", "ine1.png", 300, 12645);
        user.saveCountry("家2", 2, "2", 1);
        // 次の起動でタイトルが村の様子をサーバーへ送り、順位がつく
        Robolectric.buildActivity(TopActivity.class).setup();
        // The rank exists only after TopActivity has sent the village figures. ownRanking returns
        // an empty string until the server answers with a nonzero rank, so this polls for up to 10
        // seconds.
        RegisteredPlayer.waitUntil(() -> ownRanking().startsWith("{\"rank\":"), 10);
        VillageDetailActivity village = openVillage();

        // Each value comes from the rows seeded above. The single 300-point use record gives one
        // hunt and 300 points. The 12345 saved rice shows with a thousands separator as 12,345.
        assertEquals("鷹狩得点 300", text(village, R.id.inetext));
        assertEquals("鷹狩回数 1", text(village, R.id.count));
        assertTrue(text(village, R.id.countrylank).startsWith("家臣数2(最大"));
        assertEquals("12,345稲", text(village, R.id.gold));
        assertEquals("名字数1家", text(village, R.id.namecount));
        assertEquals("制圧数1", text(village, R.id.seiin));
        // The rank suffix arrives later than the other figures, so it is polled before the exact
        // pattern is checked.
        RegisteredPlayer.waitUntil(() -> text(village, R.id.villagename).contains("位)"), 10);
        assertTrue(text(village, R.id.villagename).matches("鷹野家 \\(家臣数\\d+位\\)"));
    }

    @Test
    public void theServersNoticeRunsOnTheVillageDetail() throws Exception {
        // The notice file goes in the directory named by the gameserver.data system property. The
        // finally block deletes it so later tests see no notice.
        java.io.File notice = new java.io.File(System.getProperty("gameserver.data"), "notice.properties");
        java.nio.file.Files.write(notice.toPath(), "message3=村に市が立ちました\n".getBytes("UTF-8"));
        try {
            VillageDetailActivity village = openVillage();
            RegisteredPlayer.waitUntil(() -> text(village, R.id.textMessage).equals("村に市が立ちました"), 10);
        } finally {
            notice.delete();
        }
    }

    @Test
    public void theOmamoriChoiceOpensEachOfTheThreeOmamoriScreens() {
        // Index i here is also the position chosen in list dialog 111, so this order must match
        // the dialog's items.
        Class<?>[] screens = {SengokuOmamoriActivity.class, MyojiOmamoriActivity.class, KamonOmamoriActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // A new village screen is opened on each pass because each choice starts an activity,
            // and getNextStartedActivity consumes the recorded intent.
            VillageDetailActivity village = openVillage();
            village.findViewById(R.id.omamori).performClick();
            choose(village, 111, i);
            assertEquals(screens[i].getName(), shadowOf(village).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theRetainerListShowsAHundredHousesAPage() {
        // The 149 houses, together with any the player already has, overflow the first page of
        // 100. The later assertion of 50 expects the remaining page to hold exactly 50.
        for (int i = 0; i < 149; i++) {
            user.saveResident("家" + i, 3, "1", "1", "0");
        }
        ResidentListActivity list = Robolectric.buildActivity(ResidentListActivity.class).setup().get();
        ListView houses = list.findViewById(R.id.resident_list);
        assertEquals(100, houses.getAdapter().getCount());
        assertTrue(list.findViewById(R.id.prev_page_button).isEnabled());
        list.findViewById(R.id.prev_page_button).performClick();
        RegisteredPlayer.waitUntil(() -> true, 1);
        assertEquals(50, houses.getAdapter().getCount());
    }

    @Test
    public void famousVisitorsAreListedAndShowTheirPortrait() {
        // Only the kind "20" row counts as a visitor and the kind "2" row must stay out, so the
        // list holds one entry. The portrait title is the name without the rest of the history
        // text.
        user.insertVillageHistory("鷹野隼人がやってきました", "20");
        user.insertVillageHistory("稲が実りました", "2");
        FamousResidentListActivity list = Robolectric.buildActivity(FamousResidentListActivity.class).setup().get();
        ListView visitors = list.findViewById(R.id.residentListView);
        assertEquals(1, visitors.getAdapter().getCount());

        visitors.performItemClick(null, 0, 0);
        Dialog portrait = ShadowDialog.getLatestDialog();
        assertEquals("鷹野隼人", ((TextView) portrait.findViewById(R.id.tv_message)).getText().toString());
    }

    /** 村の画面の下の並びから村の詳細を開く。 */
    private static VillageDetailActivity openVillage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RegisteredPlayer.waitUntil(() -> true, 1);
        main.findViewById(R.id.button15).performClick();
        // The intent from button15 is reused to build the detail screen, so it receives whatever
        // extras MainActivity put in.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VillageDetailActivity.class.getName(), next.getComponent().getClassName());
        VillageDetailActivity village = Robolectric.buildActivity(VillageDetailActivity.class, next).setup().get();
        RegisteredPlayer.waitUntil(() -> true, 1);
        return village;
    }

    /** サーバーの代わりが答える自分の順位 (家臣数)。 */
    private static String ownRanking() {
        // The URL is the protocol and game_server string resources followed by the ranking path,
        // with kind=1 and the stored uuid URL-encoded. A body containing "rank":0 means no rank
        // yet; that body and any IOException both give an empty string, so callers keep polling.
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        try {
            java.net.URL url = new java.net.URL(app.getString(R.string.protocol) + app.getString(R.string.game_server)
                    + "/myojiFalconryWeb/ownRankingJSON.htm?kind=1&uuid="
                    + java.net.URLEncoder.encode(RegisteredPlayer.prefs().getString("uuid", ""), "UTF-8"));
            try (java.io.InputStream in = url.openStream()) {
                String body = new String(in.readAllBytes(), "UTF-8");
                return body.contains("\"rank\":0") ? "" : body;
            }
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /**
     * The cast requires id to name a TextView; any other view type throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
