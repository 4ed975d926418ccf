/*
 * Robolectric tests of the alliance talks, the Ming envoy, the ending movie and the two unity
 * scenes. Each test starts from a player made by RegisteredPlayer.register and builds one
 * activity. It drives that activity by clicks or by calling a shadow listener, then reads the
 * master and user databases and the preferences through RegisteredPlayer's helpers, or the
 * activity the scene started next.
 */
package net.obdefen.myojiFalconry;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static net.obdefen.myojiFalconry.RegisteredPlayer.master;
import static net.obdefen.myojiFalconry.RegisteredPlayer.prefs;
import static net.obdefen.myojiFalconry.RegisteredPlayer.tapOn;
import static net.obdefen.myojiFalconry.RegisteredPlayer.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 同盟の使者、明・南蛮の使者、天下統一のあと (エンディング)。 */
@RunWith(RobolectricTestRunner.class)
public class AllianceEnvoyTest {

    @Before
    public void setUp() {
        RegisteredPlayer.register();
    }

    @Test
    public void allianceNegotiationEndsAsAllyOrRefusal() {
        HashMap own = master().getCountry(prefs().getInt("country", 0));
        // The first id of the comma-separated attack_country_id list is the target: "12, 15" gives
        // 12 after trim.
        int target = Integer.parseInt(own.get("attack_country_id").toString().split(",")[0].trim());
        // The master row is copied into its own HashMap, which goes in the intent as the
        // Serializable countryMap extra.
        HashMap country = new HashMap(master().getCountry(target));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JapanAllianceActivity.class)
                .putExtra("countryMap", country);
        JapanAllianceActivity alliance = Robolectric.buildActivity(JapanAllianceActivity.class, intent).setup().get();

        // 押すのは見えている文字 (次へ → OK → 戻る) のところ
        TextView label = alliance.findViewById(R.id.main_next);
        tapOn(label); // 次へ: 相性から成否
        assertEquals("OK", label.getText().toString());
        tapOn(label); // OK
        assertEquals("戻る", label.getText().toString());
        String message = ((TextView) alliance.findViewById(R.id.message)).getText().toString();
        String head = country.get("head_name").toString();
        // The outcome is decided inside the activity, so the test follows whichever branch it
        // took, reading isGaikokujinShown as the success flag.
        if (alliance.isGaikokujinShown) {
            assertEquals(head + "家との同盟が成立しました！", message);
            // Success stores the target in the user database with kind "3"; failure leaves no row,
            // so getCountry returns an empty map.
            assertEquals("3", user().getCountry(target).get("kind"));
        } else {
            assertEquals(head + "家との同盟に失敗しました", message);
            assertTrue(user().getCountry(target).isEmpty());
        }
    }

    @Test
    public void mingEnvoyGivesItem26AndReturnsToTheVillage() {
        ChinaEnvoyActivity envoy = Robolectric.buildActivity(ChinaEnvoyActivity.class).setup().get();

        // The same button gives item 26 on the first click and leaves for the village on the
        // second.
        envoy.findViewById(R.id.chinaEnvoyButton).performClick();
        assertTrue(user().hasItem(26));
        assertTrue(((TextView) envoy.findViewById(R.id.textEnvoyMessageEx)).getText().toString()
                .startsWith("明の使者から"));

        envoy.findViewById(R.id.chinaEnvoyButton).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(envoy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void endingRaisesTheRankTo301AndOpensTheVillageWhenTheMovieEnds() {
        EndingActivity ending = Robolectric.buildActivity(EndingActivity.class).setup().get();

        // The rank is raised while the activity is set up, before the movie plays; history entry 0
        // is the newest record.
        assertEquals(301, prefs().getInt("officeRank", 0));
        Map last = (Map) user().getOfficeRankHistory().get(0);
        assertEquals(301, Integer.parseInt(last.get("office_rank").toString()));

        android.widget.VideoView video = ending.findViewById(R.id.myVideoView);
        // Fires the VideoView's completion listener directly with a null player, as the end of the
        // movie would.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(ending).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unityScenesAreAPlainViewAndOpenTheVillageWhenTheyEnd() {
        UnityJapanActivity japan = Robolectric.buildActivity(UnityJapanActivity.class).setup().get();
        japan.findViewById(R.id.backButton).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(japan).getNextStartedActivity().getComponent().getClassName());
        // The back button both starts MainActivity and finishes the scene.
        assertTrue(japan.isFinishing());

        UnityAsiaActivity asia = Robolectric.buildActivity(UnityAsiaActivity.class).setup().get();
        asia.findViewById(R.id.backButton).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(asia).getNextStartedActivity().getComponent().getClassName());
        assertTrue(asia.isFinishing());
    }
}
