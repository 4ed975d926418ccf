/*
 * Robolectric tests for the board, the poster-country screen, the ranking screens and the about,
 * FAQ and how-to screens, run against a live game server over HTTP. Each test first seeds the
 * server by posting as other uuids through server(). It then writes the app's own uuid into shared
 * preferences with registerPlayer, builds the activity, and reads its public fields and views.
 * Network results reach the screen through the main looper, so assertions wait in waitFor, which
 * alternates looper idling with short sleeps. Dialogs are found through the fragment manager, and
 * unique() words keep searches from matching posts that other tests left on the same server.
 */
package net.obdefen.myojiFalconry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.ConfirmDialogFragment;
import app.dialog.ListDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 掲示板 (閲覧・検索・メニュー・投稿・削除・投稿者の国といいね)、ランキング (種類とページ、詳細といいね)、
 * このアプリについて・FAQ・遊び方。サーバーは代替サーバー (テスト実行の始めに起動)。
 */
@RunWith(RobolectricTestRunner.class)
public class BoardAndRankingTest {

    // ---- 掲示板 ----

    @Test
    public void boardListsPagesAndSearchesPosts() throws Exception {
        // The server keeps posts from every test, so this random word lets a search match only the
        // post made here.
        String word = unique();
        String other = UUID.randomUUID().toString();
        server("gameStatusUpdate.htm", "uuid", other, "myojiKanji", "佐藤", "population", "5");
        // Of the other player's two posts, only this one carries the word, so the search further
        // down expects exactly one hit.
        server("threadCommentCreate.htm", "uuid", other, "threadComments", "鷹が来た " + word, "os", "1");
        server("threadCommentCreate.htm", "uuid", other, "threadComments", "ほかの話", "os", "1");
        // A null myoji stores a default name in preferences and sends no country status to the
        // server.
        registerPlayer(UUID.randomUUID().toString(), null);

        BbsActivity bbs = Robolectric.buildActivity(BbsActivity.class).setup().get();
        TextView title = bbs.findViewById(R.id.bbs_title);
        // The title shows the current page number, so seeing page 1 means the first load has
        // reached the screen.
        waitFor(() -> title.getText().toString().contains("(1ページ)"));
        assertTrue(rowTexts(bbs.findViewById(R.id.list)).contains("鷹が来た " + word));

        // 検索: 今のページを検索語で読み直す
        ((TextView) bbs.findViewById(R.id.BbsSearchWordBox)).setText(word);
        // bbs_menu_6 reloads the current page filtered by the word in BbsSearchWordBox, which
        // shrinks itemList to the single matching post.
        bbs.findViewById(R.id.bbs_menu_6).performClick();
        waitFor(() -> bbs.itemList.size() == 1);
        // rowTexts ends every row with a newline, so one row reading X gives "X\n".
        assertEquals("鷹が来た " + word + "\n", rowTexts(bbs.findViewById(R.id.list)));

        // 次へ: 2 ページ目 (ヒットは 1 件なので空)、前へ: 1 ページ目に戻る
        bbs.findViewById(R.id.bbs_menu_1).performClick();
        // With one hit in total, the search stays applied and page 2 loads with no rows.
        waitFor(() -> title.getText().toString().contains("(2ページ)"));
        assertEquals(2, bbs.page);
        assertEquals(0, bbs.itemList.size());
        bbs.findViewById(R.id.bbs_menu_2).performClick();
        waitFor(() -> title.getText().toString().contains("(1ページ)"));
        assertEquals(1, bbs.itemList.size());
        // 1 ページ目ではもう戻れない
        bbs.findViewById(R.id.bbs_menu_2).performClick();
        idle();
        // On page 1 the previous button changes nothing, so a plain idle() is enough and the page
        // stays 1.
        assertEquals(1, bbs.page);
    }

    @Test
    public void boardMenuLeadsToFaqPostHowToUseAndInquiries() {
        registerPlayer(UUID.randomUUID().toString(), null);
        BbsActivity bbs = Robolectric.buildActivity(BbsActivity.class).setup().get();
        // A non-null itemList means the first load has finished, so the menu is used on a fully
        // loaded board.
        waitFor(() -> bbs.itemList != null);

        // 質問の投稿 → FAQ
        chooseFromBoardMenu(bbs, 1);
        // Menu position 1 asks first; confirming starts FaqActivity and finishes the board.
        assertEquals("質問の投稿", dialogText(bbs, R.id.dialog_title));
        clickDialog(bbs, R.id.dialog_confirm_positive);
        assertEquals(FaqActivity.class.getName(), shadowOf(bbs).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bbs.isFinishing());

        // 自分の国の状況 → 投稿画面
        BbsActivity bbs2 = Robolectric.buildActivity(BbsActivity.class).setup().get();
        // A new board is built because the first one is finishing; position 2 confirms into
        // BbsPostActivity.
        chooseFromBoardMenu(bbs2, 2);
        clickDialog(bbs2, R.id.dialog_confirm_positive);
        assertEquals(BbsPostActivity.class.getName(), shadowOf(bbs2).getNextStartedActivity().getComponent().getClassName());

        // 要望 → お問い合わせページ、不具合報告 → すぐブラウザ
        BbsActivity bbs3 = Robolectric.buildActivity(BbsActivity.class).setup().get();
        // Position 0 goes to the inquiry page only after a confirmation.
        chooseFromBoardMenu(bbs3, 0);
        clickDialog(bbs3, R.id.dialog_confirm_positive);
        assertTrue(shadowOf(bbs3).getNextStartedActivity().getDataString().contains("gameInquiryOther/main.htm"));
        // Position 3 opens the same inquiry page at once, with no dialog.
        chooseFromBoardMenu(bbs3, 3);
        assertTrue(shadowOf(bbs3).getNextStartedActivity().getDataString().contains("gameInquiryOther/main.htm"));

        // チャージのお知らせ → お問い合わせ、遊び方 → HowToUseActivity
        bbs3.findViewById(R.id.bbs_menu_5).performClick();
        idle();
        // bbs_menu_5 shows a notice dialog whose confirm button opens an ACTION_VIEW intent on a
        // different inquiry path from the menu entries.
        assertEquals("チャージについて", dialogText(bbs3, R.id.dialog_title));
        clickDialog(bbs3, R.id.dialog_confirm_positive);
        Intent inquiry = shadowOf(bbs3).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, inquiry.getAction());
        assertTrue(inquiry.getDataString().contains("/gameInquiry/main.htm"));
        bbs3.findViewById(R.id.bbs_menu_4).performClick();
        // bbs_menu_4 starts HowToUseActivity straight from the click, so no idle is needed before
        // the check.
        assertEquals(HowToUseActivity.class.getName(), shadowOf(bbs3).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postingRefusesAnEmptyCommentAndPostsTheTypedOne() throws Exception {
        // Giving a myoji here also sends a country status for this uuid to the server.
        registerPlayer(UUID.randomUUID().toString(), "田中");
        BbsPostActivity post = Robolectric.buildActivity(BbsPostActivity.class).setup().get();

        // 空のまま投稿 → 確認 → 「本文を入力してください」、何も送らない
        post.findViewById(R.id.bbsViewCancelButton).performClick();
        // bbsViewCancelButton is the submit button on this screen; it first asks for confirmation.
        idle();
        assertEquals("この内容で投稿します。よろしいですか？", dialogText(post, R.id.dialog_message));
        clickDialog(post, R.id.dialog_confirm_positive);
        // Confirming with an empty text gives a second notice instead of sending anything, and the
        // screen stays open.
        assertEquals("本文を入力してください", dialogText(post, R.id.dialog_message));
        clickDialog(post, R.id.dialog_confirm_positive);
        assertFalse(post.isFinishing());

        String text = "こんにちは " + unique();
        ((TextView) post.findViewById(R.id.bbsViewEditText)).setText(text);
        post.findViewById(R.id.bbsViewCancelButton).performClick();
        idle();
        clickDialog(post, R.id.dialog_confirm_positive);
        // The post is sent in the background, so the test waits for the completion notice.
        waitFor(() -> "投稿完了しました".equals(dialogText(post, R.id.dialog_message)));
        clickDialog(post, R.id.dialog_confirm_positive);
        assertEquals(BbsActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        assertTrue(post.isFinishing());
        // The server is asked directly, searching for the unique text, to prove the post was
        // stored.
        assertTrue(server("threadCommentJSON.htm", "page", "1", "searchWord", text).contains(text));

        // 「掲示板へ戻る」は投稿せずに掲示板へ
        BbsPostActivity back = Robolectric.buildActivity(BbsPostActivity.class).setup().get();
        // bbsViewButton leaves for the board without posting.
        back.findViewById(R.id.bbsViewButton).performClick();
        assertEquals(BbsActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownCommentIsDeletedAndOthersAreNot() throws Exception {
        String word = unique();
        String own = UUID.randomUUID().toString();
        String other = UUID.randomUUID().toString();
        server("threadCommentCreate.htm", "uuid", own, "threadComments", "自分 " + word, "os", "1");
        server("threadCommentCreate.htm", "uuid", other, "threadComments", "他人 " + word, "os", "1");
        // The app runs as "own", so only that player's comment counts as its own.
        registerPlayer(own, null);

        BbsActivity bbs = Robolectric.buildActivity(BbsActivity.class).setup().get();
        ((TextView) bbs.findViewById(R.id.BbsSearchWordBox)).setText(word);
        ((TextView) bbs.findViewById(R.id.input_text)).setText(word);
        bbs.findViewById(R.id.bbs_menu_6).performClick();
        // The test waits for exactly the two posts that carry the word, one from each player.
        waitFor(() -> bbs.itemList != null && bbs.itemList.size() == 2);
        ListView list = bbs.findViewById(R.id.list);
        // The order of the rows is not fixed, so the row holding the own comment is found by its
        // text.
        int ownRow = rowTexts(list).startsWith("自分") ? 0 : 1;

        // 自分の書き込み → 削除の確認 → 「削除完了」→ 読み直すと消えている
        list.performItemClick(null, ownRow, ownRow);
        idle();
        // Tapping a row that belongs to the app's uuid offers deletion.
        assertEquals("コメントを削除しますか？", dialogText(bbs, R.id.dialog_message));
        clickDialog(bbs, R.id.dialog_confirm_positive);
        waitFor(() -> "削除完了しました".equals(dialogText(bbs, R.id.dialog_message)));
        clickDialog(bbs, R.id.dialog_confirm_positive);
        // After the completion notice the list reloads and keeps only the other player's post.
        waitFor(() -> bbs.itemList.size() == 1);
        assertEquals("他人 " + word + "\n", rowTexts(list));

        // 他人の書き込み → 国情報の確認 → BbsVillageDetailActivity (その人の userId)
        list.performItemClick(null, 0, 0);
        idle();
        // Tapping someone else's row offers their country instead of deletion.
        assertEquals("国情報を確認しますか？", dialogText(bbs, R.id.dialog_message));
        clickDialog(bbs, R.id.dialog_confirm_positive);
        Intent detail = shadowOf(bbs).getNextStartedActivity();
        assertEquals(BbsVillageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started screen gets, as its userId extra, the createdUserId kept in the activity's
        // userInfo map, parsed from its string form.
        assertEquals(Integer.parseInt(bbs.userInfo.get("createdUserId").toString()), detail.getIntExtra("userId", 0));
    }

    @Test
    public void posterCountryShowsItsStatsAndTogglesTheLike() throws Exception {
        String other = UUID.randomUUID().toString();
        // These stats are checked later, in their formatted form, on the detail screen.
        server("gameStatusUpdate.htm", "uuid", other, "myojiKanji", "鈴木", "population", "1234",
                "falconry", "56", "falconryCount", "7", "points", "890", "myojiKinds", "12", "itemCounts", "3",
                "countries", "4", "officeRank", "0");
        // The regex keeps the digits after "USERID": and drops the rest, so a body containing
        // "USERID":42 gives "42"; if the key is absent, the whole body is returned and parseInt
        // fails.
        String userId = server("userMyPageJSON.htm", "uuid", other).replaceAll(".*\"USERID\":(\\d+).*", "$1");
        String own = UUID.randomUUID().toString();
        // The app runs as a second player, who is the one giving the like.
        registerPlayer(own, null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsVillageDetailActivity.class)
                .putExtra("userId", Integer.parseInt(userId));
        BbsVillageDetailActivity detail = Robolectric.buildActivity(BbsVillageDetailActivity.class, intent).setup().get();
        TextView like = detail.findViewById(R.id.like_button);
        // Name and like label load separately, so the test waits for both before reading the rest.
        waitFor(() -> "鈴木家".equals(text(detail, R.id.textViewGoldStatusCharge)) && "いいね".equals(like.getText().toString()));
        assertEquals("鷹狩得点 56", text(detail, R.id.bbs_villageDetailStatusTop));
        // A population of 1234 is shown with a grouping comma, as 1,234.
        assertEquals("家臣数1,234", text(detail, R.id.bbs_villageDetailPopulationTop));
        // officeRank 0 is shown as no rank.
        assertEquals("官位 なし", text(detail, R.id.bbs_villageDetailListTop));
        assertEquals("890稲", text(detail, R.id.bbs_userStatusPoint));
        assertEquals("制圧数4", text(detail, R.id.bbs_villageDetailCountryTop));
        // The map WebView loads a page for this userId.
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl()
                .contains("userMapsAndroid.htm?userId=" + userId));

        // 見えている「いいね」をたたく → 「いいねしました。」(サーバーに残る)、もう一度 → 取り消し
        RegisteredPlayer.tapOn(like);
        waitFor(() -> "いいね済".equals(like.getText().toString()));
        assertEquals("いいねしました。", dialogText(detail, R.id.dialog_message));
        assertTrue(isLiked(userId, own));
        // The first notice is closed before toggling back, so the next dialogText reads the undo
        // notice.
        clickDialog(detail, R.id.dialog_confirm_positive);
        RegisteredPlayer.tapOn(like);
        waitFor(() -> "いいね".equals(like.getText().toString()));
        assertEquals("いいねを取り消ししました。", dialogText(detail, R.id.dialog_message));
        assertFalse(isLiked(userId, own));

        // 閉じる
        detail.findViewById(R.id.bbsViewButton).performClick();
        // bbsViewButton finishes this screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void posterWithoutCountryGetsANotice() {
        registerPlayer(UUID.randomUUID().toString(), null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsVillageDetailActivity.class)
                .putExtra("userId", 999999);
        BbsVillageDetailActivity detail = Robolectric.buildActivity(BbsVillageDetailActivity.class, intent).setup().get();
        // With a userId that has no country on the server, the screen shows a notice dialog
        // instead of stats.
        waitFor(() -> "まだ国情報がありません".equals(dialogText(detail, R.id.dialog_message)));
    }

    // ---- ランキング ----

    @Test
    public void rankingShowsKindsAndPagesWithOwnRank() throws Exception {
        String word = unique();
        String own = UUID.randomUUID().toString();
        // registerPlayer posts a population of 2, and the next call overwrites it with a very high
        // falconry score, so this player ranks first.
        registerPlayer(own, "最上" + word);
        server("gameStatusUpdate.htm", "uuid", own, "myojiKanji", "最上" + word, "population", "3",
                "falconry", "999999999", "points", "1");

        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        TextView caption = ranking.findViewById(R.id.rankCaption);
        ListView list = ranking.findViewById(R.id.listView);
        // 鷹狩ポイントで 1 位: 先頭の行と見出しの自分の順位
        waitFor(() -> ranking.rankingList != null && caption.getText().toString().contains("位)"));
        assertEquals("ランキング(鷹狩ポイント) (1位)", caption.getText().toString());
        assertEquals("最上" + word, ranking.rankingList.get(0).get("myojiKanji"));
        assertTrue(rowTexts(list).contains("最上" + word));
        // On page 1 the previous button is disabled.
        assertFalse(ranking.findViewById(R.id.prevButton).isEnabled());

        // 稲のタブ: 種類が変わり 1 ページ目から
        ranking.rankingList = null;
        ranking.findViewById(R.id.tab7).performClick();
        waitFor(() -> ranking.rankingList != null && caption.getText().toString().contains("位)"));
        // tab7 switches rankType to 7 and restarts at page 1.
        assertEquals(7, ranking.rankType);
        assertTrue(caption.getText().toString().startsWith("ランキング(稲) ("));

        // 次へ → 2 ページ目 (前へが有効)、前へ → 1 ページ目
        ranking.rankingList = null;
        ranking.findViewById(R.id.nextButton).performClick();
        waitFor(() -> ranking.rankingList != null);
        assertEquals(2, ranking.page);
        assertTrue(ranking.findViewById(R.id.prevButton).isEnabled());
        // On page 2 next is disabled here, so this ranking shows two pages.
        assertFalse(ranking.findViewById(R.id.nextButton).isEnabled());
        ranking.rankingList = null;
        ranking.findViewById(R.id.prevButton).performClick();
        waitFor(() -> ranking.rankingList != null);
        assertEquals(1, ranking.page);
        assertFalse(ranking.findViewById(R.id.prevButton).isEnabled());
        assertTrue(ranking.findViewById(R.id.nextButton).isEnabled());

        // 2 ページ目から別のタブ → 1 ページ目で次へが有効に戻る
        ranking.rankingList = null;
        ranking.findViewById(R.id.nextButton).performClick();
        waitFor(() -> ranking.rankingList != null);
        ranking.rankingList = null;
        ranking.findViewById(R.id.tab1).performClick();
        // Switching tabs resets the page to 1 at once, before any load finishes.
        assertEquals(1, ranking.page);
        assertTrue(ranking.findViewById(R.id.nextButton).isEnabled());

        // 行をタップ → その行の詳細 (広告の行は開かない)
        waitFor(() -> ranking.rankingList != null);
        assertEquals("最上" + word, ranking.rankingList.get(0).get("myojiKanji"));
        // Row 0 holds the own entry; its map and the tab number (1) are passed to
        // RankingDetailActivity.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(ranking).getNextStartedActivity();
        assertEquals(RankingDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("最上" + word, ((HashMap<?, ?>) intent.getSerializableExtra("rankingMap")).get("myojiKanji"));
        assertEquals(1, intent.getIntExtra("kind", 0));
    }

    @Test
    public void rankingDetailTogglesTheLikeReportsAndCloses() throws Exception {
        String other = UUID.randomUUID().toString();
        server("gameStatusUpdate.htm", "uuid", other, "myojiKanji", "高橋", "population", "50", "falconry", "7");
        String userId = server("userMyPageJSON.htm", "uuid", other).replaceAll(".*\"USERID\":(\\d+).*", "$1");
        String own = UUID.randomUUID().toString();
        registerPlayer(own, null);

        // The row map is built with the keys the detail screen reads; only userId has to match the
        // server, because the like and the report use it.
        HashMap<String, String> row = new HashMap<>();
        row.put("userId", userId);
        row.put("myojiKanji", "高橋");
        row.put("nickname", "たか");
        row.put("population", "50");
        row.put("falconry", "7");
        row.put("officeRank", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingDetailActivity.class)
                .putExtra("rankingMap", row).putExtra("kind", 1);
        RankingDetailActivity detail = Robolectric.buildActivity(RankingDetailActivity.class, intent).setup().get();
        // The name is formatted as myoji + 家 + nickname in parentheses.
        assertEquals("高橋家 (たか)", text(detail, R.id.detailName));
        assertEquals("家臣数50", text(detail, R.id.detailPopulation));
        TextView like = detail.findViewById(R.id.like_button);

        // The test starts only once both the label and the server show no like, so the first tap
        // always adds one.
        waitFor(() -> "いいね".equals(like.getText().toString()) && !isLiked(userId, own));

        // いいね → 済 (サーバーに残る)、もう一度 → 取り消し
        like.performClick();
        waitFor(() -> "いいね済".equals(like.getText().toString()));
        assertEquals("いいねしました。", dialogText(detail, R.id.dialog_message));
        assertTrue(isLiked(userId, own));
        clickDialog(detail, R.id.dialog_confirm_positive);
        like.performClick();
        // The label can change before the notice is shown, so the wait also requires a dialog.
        waitFor(() -> "いいね".equals(like.getText().toString()) && dialogText(detail, R.id.dialog_message) != null);
        assertEquals("いいねを取り消ししました。", dialogText(detail, R.id.dialog_message));
        assertFalse(isLiked(userId, own));

        // 国の報告はその村と自分の uuid でブラウザ、閉じる
        detail.findViewById(R.id.reportButton).performClick();
        String report = shadowOf(detail).getNextStartedActivity().getDataString();
        // The report opens a browser URL with the village's userId and the player's own uuid as
        // query parameters.
        assertTrue(report, report.contains("villageReport.htm?reportVillageUserId=" + userId + "&uuid=" + own));
        detail.findViewById(R.id.closeButton).performClick();
        // closeButton finishes the screen.
        assertTrue(detail.isFinishing());
    }

    // ---- このアプリについて・FAQ・遊び方 ----

    @Test
    public void aboutShowsItsPageAndTheTermsAndPrivacyTexts() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about page is loaded from the app's assets.
        assertEquals("file:///android_asset/html/about.html",
                shadowOf((android.webkit.WebView) about.findViewById(R.id.aboutWebView)).getLastLoadedUrl());

        // shareButton opens the terms dialog, which is loaded in the background, so the test waits
        // for its title.
        about.findViewById(R.id.shareButton).performClick();
        waitFor(() -> "利用規約".equals(dialogText(about, R.id.dialog_title)));
        // 規約の &appName はアプリ名に置き換わる
        assertTrue(dialogText(about, R.id.dialog_message).startsWith("戦国鷹狩 利用規約"));
        clickDialog(about, R.id.dialog_close);

        // rateButton opens the privacy policy dialog.
        about.findViewById(R.id.rateButton).performClick();
        waitFor(() -> "プライバシーポリシー".equals(dialogText(about, R.id.dialog_title)));
        assertTrue(dialogText(about, R.id.dialog_message).contains("プライバシーポリシー"));
        clickDialog(about, R.id.dialog_close);

        about.findViewById(R.id.okButton).performClick();
        // okButton finishes the screen.
        assertTrue(about.isFinishing());
    }

    @Test
    public void faqAndHowToUseLoadTheirPagesAtTheAnchor() {
        Context app = RuntimeEnvironment.getApplication();
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class,
                new Intent(app, FaqActivity.class).putExtra("name", "q3")).setup().get();
        // The URL is the base URL string plus a fixed path, with the name extra as the anchor, so
        // "q3" ends it with "#q3".
        assertEquals(app.getString(R.string.url) + "falconry-faq.example/web/faq.htm#q3",
                shadowOf((android.webkit.WebView) faq.findViewById(R.id.basicWebView)).getLastLoadedUrl());
        // 一番下のボタン → 質問を投稿する画面
        faq.findViewById(R.id.backButton).performClick();
        // The bottom button starts the posting screen and finishes the FAQ.
        assertEquals(BbsPostActivity.class.getName(), shadowOf(faq).getNextStartedActivity().getComponent().getClassName());
        assertTrue(faq.isFinishing());

        HowToUseActivity howTo = Robolectric.buildActivity(HowToUseActivity.class).setup().get();
        assertEquals(app.getString(R.string.url) + "guide.example/howToUseAndroid/falconry/howToUse.html",
                shadowOf((android.webkit.WebView) howTo.findViewById(R.id.basicWebView)).getLastLoadedUrl());
        // 下のナビゲーション: 掲示板
        howTo.findViewById(R.id.navigatedCityButton).performClick();
        // navigatedCityButton starts the board.
        assertEquals(BbsActivity.class.getName(), shadowOf(howTo).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- 補助 ----

    /** 登録済みのプレイヤー: 登録画面が書く設定 (uuid・名字)。myoji があれば国の状態もサーバーへ */
    static void registerPlayer(String uuid, String myoji) {
        // commit() writes synchronously, so an activity built right after this call already reads
        // the new uuid and names.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(R.string.userSetting), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.uuid), uuid)
                .putString("myoji", myoji == null ? "山田" : myoji)
                .putString("nickname", "たろう")
                .commit();
        // Without a myoji, the server holds no country for this uuid.
        if (myoji != null) {
            server("gameStatusUpdate.htm", "uuid", uuid, "myojiKanji", myoji, "population", "2");
        }
    }

    /** 代替サーバーへ直接 (ほかの端末のプレイヤーとして) 送り、答えを返す */
    static String server(String endpoint, String... keyValues) {
        // Builds a form body from alternating key and value arguments, for example ("uuid", "a b")
        // becomes "uuid=a+b". Only values are URL-encoded. An odd count throws when it reaches the
        // missing value.
        try {
            Context app = RuntimeEnvironment.getApplication();
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            // The host comes from the app's Server string resource, so these calls reach the same
            // server as the app.
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + app.getString(R.string.Server)
                    + "/myojiFalconryWeb/" + endpoint).openConnection();
            // Enabling output makes HttpURLConnection send the request as a POST with the body
            // below.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                // Reads the whole response as UTF-8; an error status makes getInputStream throw,
                // and that is rethrown below.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Checked exceptions are wrapped so that these helpers can be called inside the
            // BooleanSupplier lambdas given to waitFor.
            throw new IllegalStateException(e);
        }
    }

    static boolean isLiked(String villageUserId, String uuid) {
        // Only an exact "like" reply counts as liked; any other body means not liked.
        return server("likeVillage.htm", "villageUserId", villageUserId, "uuid", uuid).equals("like");
    }

    static String unique() {
        // "w" plus the first 8 characters of a random UUID, 9 characters in all, so each call
        // gives a fresh search word.
        return "w" + UUID.randomUUID().toString().substring(0, 8);
    }

    static void idle() {
        // Runs the main-looper tasks that are due now, including results that background work has
        // posted.
        shadowOf(getMainLooper()).idle();
    }

    /** 背景の処理と画面の更新を、条件が満たされるまで (最長 10 秒) 進める */
    static void waitFor(BooleanSupplier condition) {
        // Fails with "timed out" if the condition is still false after 10 seconds.
        assertTrue("timed out", idleFor(condition, 10));
    }

    static boolean idleFor(BooleanSupplier condition, int seconds) {
        // Wall-clock deadline; multiplying by 1000L keeps the arithmetic in long.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Idling before each check delivers any result posted to the main looper since the
            // last round.
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The pause gives background threads real time to finish, since idling alone does
                // not wait for them.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last idle and check, so a result that arrived during the final sleep still counts.
        idle();
        return condition.getAsBoolean();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 一覧の各行の本文 (2 行目、無ければ 1 行目) を改行でつなぐ */
    static String rowTexts(ListView list) {
        // Each row is built fresh with a null convertView. Its text is text2 when non-empty, else
        // text1, and when neither view exists, every TextView in the row with a trailing space.
        // Each row ends with a newline, and a missing adapter gives an empty string.
        StringBuilder sb = new StringBuilder();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView line = row.findViewById(android.R.id.text2);
            if (line == null || line.getText().length() == 0) {
                line = row.findViewById(android.R.id.text1);
            }
            sb.append(line == null ? textsOf(row) : line.getText()).append('\n');
        }
        return sb.toString();
    }

    private static String textsOf(View view) {
        // Walks the view tree depth first; only TextViews add text, and any other non-group view
        // adds nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(textsOf(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** いま出ている確認ダイアログ (最後に出たもの) */
    static Dialog shownDialog(FragmentActivity activity) {
        // Idling first lets pending fragment transactions finish, so a dialog that has just been
        // requested is showing.
        idle();
        Dialog shown = null;
        // All fragments are scanned and the last showing ConfirmDialogFragment wins; if none is
        // showing, null is returned.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialogFragment && ((ConfirmDialogFragment) f).getDialog() != null
                    && ((ConfirmDialogFragment) f).getDialog().isShowing()) {
                shown = ((ConfirmDialogFragment) f).getDialog();
            }
        }
        return shown;
    }

    static String dialogText(FragmentActivity activity, int id) {
        Dialog dialog = shownDialog(activity);
        // Null when no dialog is showing, so the tests' literal.equals(...) checks fail cleanly
        // instead of throwing.
        return dialog == null ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void clickDialog(FragmentActivity activity, int buttonId) {
        Dialog dialog = shownDialog(activity);
        assertNotNull("no dialog shown", dialog);
        dialog.findViewById(buttonId).performClick();
        // Idling after the click processes the next dialog or activity start that the click
        // requested.
        idle();
    }

    /** 掲示板のメニュー (bbs_menu_3) を開き、n 番目を選ぶ */
    static void chooseFromBoardMenu(BbsActivity bbs, int n) {
        // bbs_menu_3 adds the menu as a ListDialogFragment, and the idle lets that transaction run
        // before the search.
        bbs.findViewById(R.id.bbs_menu_3).performClick();
        idle();
        ListDialogFragment menu = null;
        for (Fragment f : bbs.getSupportFragmentManager().getFragments()) {
            if (f instanceof ListDialogFragment) {
                menu = (ListDialogFragment) f;
            }
        }
        assertNotNull("no board menu", menu);
        ListView items = menu.getDialog().findViewById(R.id.dialog_list_items);
        // n is the adapter position in the menu list.
        items.performItemClick(null, n, n);
        idle();
    }
}
