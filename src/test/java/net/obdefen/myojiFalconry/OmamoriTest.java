/*
 * Robolectric tests that drive the three charm makers (surname, crest and warlord) from their help
 * page, through choosing a design and the 300-yen confirmation, to billing, and then check the
 * results in the omamoriHistory table of sqliteUser.db, in the app's files directory and in the
 * gallery. Before each test the OmamoriHistoryDb singleton is cleared, external storage is
 * mounted, and one output stream is registered for each of the first four MediaStore image URIs,
 * so that anything the app writes to the gallery can be read back. The helpers idle the main
 * looper before they read a fragment or a dialog, because fragment transactions and dialog shows
 * are posted rather than run at once. A charm is made only after the test records a purchase with
 * BillingClient.recordPurchase. Without that purchase, the confirmation ends on the preview with
 * no image and no history row.
 */
package net.obdefen.myojiFalconry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;

import app.ui.BushiCreateFragment;
import app.ui.BushoFragment;
import app.ui.ImageFragment;
import app.ui.KamonFragment;
import app.ui.KamonImageFragment;
import app.ui.KamonOmamoriPreviewFragment;
import app.ui.MyojiCreateFragment;
import app.ui.OmamoriCreateFragment;
import app.ui.OmamoriHistoryDb;
import app.ui.OmamoriPreviewFragment;
import app.ui.WarlordSelectFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 御守 (issue 15): 使い方、名字・家紋・武将御守の作成 (課金は未払い、テスト自身の購入だけが通る)、家紋検索、御守履歴。
 */
@RunWith(RobolectricTestRunner.class)
public class OmamoriTest {

    /**
     * Streams are registered only for ids 1 to 4, so galleryImages can see at most four gallery
     * inserts in one test.
     */
    @Before
    public void freshHistoryDb() {
        // 新しいインストール: 前のテストのアプリの sqliteUser.db を持つ helper を使わない
        OmamoriHistoryDb.instance = null;
        // 外部ストレージのある端末 (ギャラリーへのコピーができる)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ギャラリー (MediaStore) に入る画像の中身: insert が振る番号ごとに受け取る
        for (int id = 1; id <= 4; id++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // This URI has to equal the one the app's MediaStore insert returns for that id;
            // otherwise the app's output stream on it does not reach out.
            Uri uri = Uri.parse(MediaStore.Images.Media.getContentUri("external_primary") + "/" + id);
            // The list follows id order, so index 0 holds the bytes written for id 1.
            gallery.add(out);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(uri, out);
        }
    }

    /**
     * JUnit 4 makes a new test instance for each test, so this list starts empty before
     * freshHistoryDb fills it.
     */
    private final List<ByteArrayOutputStream> gallery = new ArrayList<>();

    private static void idle() {
        // Runs the tasks already queued on the paused main looper, so posted transactions, dialog
        // shows and callbacks take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 rounds, with an idle and a 50 ms sleep in each, so that work on other
     * threads can finish and post back. The last idle and the assertion fail the test if the
     * condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    private static Fragment shown(FragmentActivity activity, int container) {
        // Commits pending fragment transactions first; otherwise the container could still report
        // the fragment from before a click.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    private static AlertDialog latestDialog() {
        // Idles first so that a dialog shown through a posted task is already the latest one.
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** 使い方ページのリンク (ページに書かれた href) をタップする */
    private static void tapHelpLink(FragmentActivity activity, int container) throws Exception {
        // The help fragment in the container must have a howToUseWebView; getView would be null if
        // the fragment had no view yet.
        WebView web = shown(activity, container).getView().findViewById(R.id.howToUseWebView);
        String page = shadowOf(web).getLastLoadedUrl();
        String html;
        try (InputStream in = activity.getAssets().open(page.replace("file:///android_asset/", ""))) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the first href on the page is followed, whatever else the page links to.
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(page + " has a link", href.find());
        String url = page.substring(0, page.lastIndexOf('/') + 1) + href.group(1);
        // A true result means the WebViewClient handled the URL itself instead of letting the
        // WebView load it; the following idle lets any fragment switch it posted complete.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        idle();
    }

    /**
     * Reads the app's database file directly in read-only mode, without going through
     * OmamoriHistoryDb. The columns come back in the order name, charm id, product id and image
     * file name.
     */
    private static List<String[]> history() {
        List<String[]> rows = new ArrayList<>();
        File db = RuntimeEnvironment.getApplication().getDatabasePath("sqliteUser.db");
        // Before the first insert the file may not exist, so this returns an empty list rather
        // than failing; waitFor can then poll it safely.
        if (!db.exists()) {
            return rows;
        }
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery("SELECT NAMAE,OMAMORIID,PRODUCTID,IMAGENAME FROM omamoriHistory ORDER BY HISTORYID", null)) {
            while (c.moveToNext()) {
                rows.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)});
            }
        }
        return rows;
    }

    private static void pressConfirm(View previewButton) {
        // The preview button must open a confirmation whose message includes the price "(300円)".
        // The positive button then starts billing, and the final idle lets its result dialog
        // appear.
        previewButton.performClick();
        AlertDialog confirm = latestDialog();
        assertTrue(message(confirm).contains("(300円)"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** 課金後の「御守を購入しました。」の OK */
    private static void pressPurchased() {
        // The "purchased" dialog has only a neutral OK button, so BUTTON_NEUTRAL is the one
        // clicked.
        AlertDialog done = latestDialog();
        assertEquals("御守を購入しました。", message(done));
        done.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
    }

    /** ギャラリーに書かれた JPEG の数 */
    private int galleryImages() {
        // A stream counts only if its bytes decode to a bitmap; a stream the app never wrote to
        // stays empty and is skipped.
        int n = 0;
        for (ByteArrayOutputStream out : gallery) {
            byte[] jpeg = out.toByteArray();
            if (jpeg.length != 0 && BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length) != null) {
                n++;
            }
        }
        // Also asserts that every insert recorded on the content resolver declared image/jpeg,
        // whichever URI it targeted.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            assertEquals("image/jpeg", insert.getContentValues().getAsString("mime_type"));
        }
        return n;
    }

    @Test
    public void helpPagesLinkToTheirMakers() throws Exception {
        MyojiOmamoriActivity myoji = Robolectric.buildActivity(MyojiOmamoriActivity.class).setup().get();
        assertEquals("名字御守について", myoji.getActionBar().getTitle());
        tapHelpLink(myoji, R.id.contents);
        assertTrue(shown(myoji, R.id.contents) instanceof MyojiCreateFragment);

        KamonOmamoriActivity kamon = Robolectric.buildActivity(KamonOmamoriActivity.class).setup().get();
        tapHelpLink(kamon, R.id.contents);
        assertTrue(shown(kamon, R.id.contents) instanceof KamonFragment);

        SengokuOmamoriActivity sengoku = Robolectric.buildActivity(SengokuOmamoriActivity.class).setup().get();
        WebView web = shown(sengoku, R.id.main).getView().findViewById(R.id.howToUseWebView);
        // omamori.html 以外のリンクではページに留まる
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/html/about.html"));
        assertFalse(shown(sengoku, R.id.main) instanceof WarlordSelectFragment);
        tapHelpLink(sengoku, R.id.main);
        assertTrue(shown(sengoku, R.id.main) instanceof WarlordSelectFragment);
    }

    @Test
    public void makersShowAPictureForEachDesignAndWarlord() throws Exception {
        MyojiOmamoriActivity myoji = Robolectric.buildActivity(MyojiOmamoriActivity.class).setup().get();
        tapHelpLink(myoji, R.id.contents);
        KamonOmamoriActivity kamon = Robolectric.buildActivity(KamonOmamoriActivity.class).setup().get();
        tapHelpLink(kamon, R.id.contents);
        SengokuOmamoriActivity sengoku = Robolectric.buildActivity(SengokuOmamoriActivity.class).setup().get();
        tapHelpLink(sengoku, R.id.main);
        View warlord = shown(sengoku, R.id.main).getView();
        // 並び, 絵の id, 数: 御守の図柄は 8 つ、武将は 15 人
        Object[][] rows = {{shown(myoji, R.id.contents).getView().findViewById(R.id.designLayout), R.id.omamoriImageView, 8},
                {shown(kamon, R.id.contents).getView().findViewById(R.id.omamoriList), R.id.item_picture, 8},
                {warlord.findViewById(R.id.omamori_list_layout), R.id.busho_thumbnail, 8},
                {warlord.findViewById(R.id.warlordthumb_layout), R.id.kg_imageview, 15}};
        for (Object[] row : rows) {
            ViewGroup tiles = (ViewGroup) row[0];
            assertEquals(row[2], tiles.getChildCount());
            for (int i = 0; i < tiles.getChildCount(); i++) {
                // Every tile's picture must have a drawable set, not only the first tile's.
                assertNotNull(((ImageView) tiles.getChildAt(i).findViewById((Integer) row[1])).getDrawable());
            }
        }
    }

    @Test
    public void surnameCharmIsMadeOnlyWhenPaid() throws Exception {
        MyojiOmamoriActivity activity = Robolectric.buildActivity(MyojiOmamoriActivity.class).setup().get();
        tapHelpLink(activity, R.id.contents);
        Fragment maker = shown(activity, R.id.contents);
        ((EditText) maker.getView().findViewById(R.id.textOutput)).setText("佐藤");
        ((ViewGroup) maker.getView().findViewById(R.id.designLayout)).getChildAt(0).performClick();
        OmamoriPreviewFragment preview = (OmamoriPreviewFragment) shown(activity, R.id.contents);
        assertEquals("佐藤", ((TextView) preview.getView().findViewById(R.id.myojiTextView)).getText().toString());

        // 未払い: 課金は取り消しで終わり、プレビューのまま、画像も履歴もない
        pressConfirm(preview.getView().findViewById(R.id.ok_button));
        // Compared by identity, which shows that the cancelled billing left the same preview in
        // place and replaced nothing.
        assertTrue(shown(activity, R.id.contents) == preview);
        // No image file was written into the app's files directory.
        assertEquals(0, activity.fileList().length);
        assertTrue(history().isEmpty());

        // 支払い済みの購入 (テスト自身の記録) はプレビューを開いた時に消費され、御守が作られる
        BillingClient.recordPurchase("29202");
        // Returns to the maker so that tapping the design opens a new preview, which finds the
        // recorded purchase.
        activity.getSupportFragmentManager().popBackStack();
        ((ViewGroup) shown(activity, R.id.contents).getView().findViewById(R.id.designLayout)).getChildAt(0).performClick();
        pressPurchased();
        OmamoriCreateFragment create = (OmamoriCreateFragment) shown(activity, R.id.contents);
        // The history row may appear only after background work, so it is polled for instead of
        // read once.
        waitFor(() -> !history().isEmpty());
        String[] row = history().get(0);
        assertEquals("佐藤", row[0]);
        // The first design (tile index 0) is stored with charm id "1", and the recorded product id
        // is stored with it.
        assertEquals("1", row[1]);
        assertEquals("29202", row[2]);
        // The IMAGENAME column names a non-empty file inside the app's files directory.
        assertTrue(new File(activity.getFilesDir(), row[3]).length() > 0);
        assertEquals(1, galleryImages());
        // The progress dialog must be closed once the charm is saved.
        assertFalse(create.progressDialog.isShowing());
    }

    @Test
    public void crestCharmNeedsACrestAndAPurchase() throws Exception {
        KamonOmamoriActivity activity = Robolectric.buildActivity(KamonOmamoriActivity.class).setup().get();
        tapHelpLink(activity, R.id.contents);
        KamonFragment maker = (KamonFragment) shown(activity, R.id.contents);
        ViewGroup designs = maker.getView().findViewById(R.id.omamoriList);
        // Tapping a design before any crest is chosen shows a prompt and keeps the maker on
        // screen.
        designs.getChildAt(1).performClick();
        assertEquals("家紋を選択してください", message(latestDialog()));
        assertTrue(shown(activity, R.id.contents) == maker);

        // Searching for "藤" and taking the first row leaves kamonId "2" on the fragment.
        pickCrest(activity, maker, "藤", 0);
        assertEquals("2", maker.kamonId);
        ((EditText) maker.getView().findViewById(R.id.textOutput)).setText("加藤");
        designs.getChildAt(1).performClick();
        KamonOmamoriPreviewFragment preview = (KamonOmamoriPreviewFragment) shown(activity, R.id.contents);
        pressConfirm(preview.getView().findViewById(R.id.kamon_omamori_preview_nextButton));
        assertTrue(shown(activity, R.id.contents) == preview);
        assertTrue(history().isEmpty());

        BillingClient.recordPurchase("29201");
        activity.getSupportFragmentManager().popBackStack();
        ((ViewGroup) shown(activity, R.id.contents).getView().findViewById(R.id.omamoriList)).getChildAt(1).performClick();
        pressPurchased();
        KamonImageFragment made = (KamonImageFragment) shown(activity, R.id.contents);
        // 家紋の画像はサーバー代替のもの (32×32 の仮の画像)
        waitFor(() -> made.downloadedBitmap != null);
        assertEquals(32, made.downloadedBitmap.getWidth());
        waitFor(() -> !history().isEmpty());
        String[] row = history().get(0);
        assertEquals("加藤", row[0]);
        // The charm id stored for this row is "2".
        assertEquals("2", row[1]);
        assertEquals("29201", row[2]);
        assertTrue(new File(activity.getFilesDir(), row[3]).length() > 0);
    }

    /** 家紋検索を開き、キーワードで検索して index 行目を選ぶ (KamonFragment に結果が返る) */
    private static void pickCrest(KamonOmamoriActivity activity, KamonFragment maker, String keyword, int index) throws Exception {
        // The search screen is started for a result. Robolectric only records that start, so the
        // search activity is built by hand from the recorded intent.
        maker.getView().findViewById(R.id.kamon_search_open).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        OmamoriKamonSearchActivity search = Robolectric.buildActivity(OmamoriKamonSearchActivity.class, started).setup().get();
        ((EditText) search.findViewById(R.id.searchWord)).setText(keyword);
        search.findViewById(R.id.searchButton).performClick();
        waitFor(() -> !search.progressDialog.isShowing());
        ListView list = search.findViewById(R.id.kamonList);
        // Builds a fresh row view from the adapter and clicks it; the pick comes from the row's
        // own click handling, not from a ListView item click.
        View row = list.getAdapter().getView(index, null, list);
        row.performClick();
        assertTrue(search.isFinishing());
        // Sends the search's result code and intent back to the maker activity, which is how the
        // chosen crest reaches KamonFragment.
        shadowOf(activity).receiveResult(started, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
    }

    @Test
    public void crestSearchFiltersPagesAndReturnsThePickedCrest() throws Exception {
        // Builds the search screen on its own, with no starting intent, so it does not return its
        // result to any caller.
        OmamoriKamonSearchActivity search = Robolectric.buildActivity(OmamoriKamonSearchActivity.class).setup().get();
        ListView list = search.findViewById(R.id.kamonList);

        // すべての種類: 1ページ目は 20 件、次のページに残り
        search.findViewById(R.id.searchButton).performClick();
        waitFor(() -> !search.progressDialog.isShowing());
        // With no keyword and every category, page 1 holds 20 crests and page 2 holds 15, for 35
        // in all.
        assertEquals(20, list.getAdapter().getCount());
        search.findViewById(R.id.nextButton).performClick();
        waitFor(() -> !search.progressDialog.isShowing());
        // The page is kept as a string; Next moves it from "1" to "2", and Prev goes back to 20
        // results.
        assertEquals("2", search.page);
        assertEquals(15, list.getAdapter().getCount());
        search.findViewById(R.id.prevButton).performClick();
        waitFor(() -> !search.progressDialog.isShowing());
        assertEquals(20, list.getAdapter().getCount());

        // 全角空白を除いたキーワードと種類 (動物) で絞り、新しい検索は 1 ページ目から
        ((EditText) search.findViewById(R.id.searchWord)).setText("\u3000鷹の羽 ");
        ((Spinner) search.findViewById(R.id.categorySelect)).setSelection(2);
        search.findViewById(R.id.searchButton).performClick();
        waitFor(() -> !search.progressDialog.isShowing());
        assertEquals("鷹の羽", search.keyword);
        assertEquals("2", search.category);
        // A new search starts again from page "1", even though the earlier search had been on page
        // 2.
        assertEquals("1", search.page);
        assertEquals("【条件】キーワード：鷹の羽 種類：動物",
                ((TextView) search.findViewById(R.id.conditionText)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("丸に違い鷹の羽", search.kamonList.get(0).get("kamonName"));

        // 種類が違えば見つからない
        ((Spinner) search.findViewById(R.id.categorySelect)).setSelection(1);
        search.findViewById(R.id.searchButton).performClick();
        waitFor(() -> !search.progressDialog.isShowing());
        // The same keyword in category position 1 matches nothing, which shows that the category
        // also filters the results.
        assertEquals(0, list.getAdapter().getCount());

        // 行を選ぶと家紋の番号と画像の URL を返して閉じる
        ((Spinner) search.findViewById(R.id.categorySelect)).setSelection(2);
        search.findViewById(R.id.searchButton).performClick();
        waitFor(() -> !search.progressDialog.isShowing());
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        // The result carries the crest number and an image URL that ends with that number's png
        // path, here 13.
        assertEquals("13", result.getStringExtra("kamonId"));
        assertTrue(result.getStringExtra("image").endsWith("/images/kamon/13.png"));
    }

    @Test
    public void warlordCharmIsMadeOnlyWhenPaid() throws Exception {
        SengokuOmamoriActivity activity = Robolectric.buildActivity(SengokuOmamoriActivity.class).setup().get();
        tapHelpLink(activity, R.id.main);
        WarlordSelectFragment maker = (WarlordSelectFragment) shown(activity, R.id.main);
        ((EditText) maker.getView().findViewById(R.id.textOutput)).setText("織田");
        ((ViewGroup) maker.getView().findViewById(R.id.warlordthumb_layout)).getChildAt(2).performClick();
        assertEquals(3, maker.portraitIndex);
        ((ViewGroup) maker.getView().findViewById(R.id.omamori_list_layout)).getChildAt(0).performClick();
        BushiCreateFragment preview = (BushiCreateFragment) shown(activity, R.id.main);
        pressConfirm(preview.getView().findViewById(R.id.imageButtonKiryoku));
        assertTrue(shown(activity, R.id.main) == preview);
        assertTrue(history().isEmpty());

        BillingClient.recordPurchase("29203");
        activity.getSupportFragmentManager().popBackStack();
        // The maker is read again from the container after the pop instead of reusing the old
        // reference.
        maker = (WarlordSelectFragment) shown(activity, R.id.main);
        ((ViewGroup) maker.getView().findViewById(R.id.omamori_list_layout)).getChildAt(0).performClick();
        pressPurchased();
        // After the purchase the container moves on to BushoFragment. The charm-id column is not
        // checked for warlord charms.
        assertTrue(shown(activity, R.id.main) instanceof BushoFragment);
        waitFor(() -> !history().isEmpty());
        String[] row = history().get(0);
        assertEquals("織田", row[0]);
        assertEquals("29203", row[2]);
        assertTrue(new File(activity.getFilesDir(), row[3]).length() > 0);
    }

    @Test
    public void historyListsCharmsAndCopiesOneToTheGallery() throws Exception {
        MyojiOmamoriActivity activity = Robolectric.buildActivity(MyojiOmamoriActivity.class).setup().get();
        tapHelpLink(activity, R.id.contents);
        // 作った御守 (画像と履歴の行) が二つある
        OmamoriHistoryDb db = OmamoriHistoryDb.getInstance(activity);
        for (String[] made : new String[][]{{"佐藤", "20240101000000.jpg", "100"}, {"鈴木", "20240102000000.jpg", "200"}}) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, activity.openFileOutput(made[1], 0));
            // The last argument is parsed from the third string, so 佐藤 gets 100 and 鈴木, inserted
            // second, gets 200.
            db.insertHistory(made[0], 1, "29202", made[1], Long.parseLong(made[2]));
        }
        shown(activity, R.id.contents).getView().findViewById(R.id.historyButton).performClick();
        ImageFragment history = (ImageFragment) shown(activity, R.id.contents);
        ListView list = history.getView().findViewById(R.id.historyListView);
        assertEquals(2, list.getAdapter().getCount());
        // 新しい順
        assertEquals("鈴木", ((java.util.Map) history.historyList.get(0)).get("namae"));

        // Row 1 is 佐藤, because 鈴木 is listed first. Tapping it asks whether to copy the image, and
        // confirming writes exactly one JPEG to the gallery.
        shadowOf(list).performItemClick(1);
        AlertDialog copy = latestDialog();
        assertEquals("画像をコピー", shadowOf(copy).getTitle().toString());
        copy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, galleryImages());
    }
}
