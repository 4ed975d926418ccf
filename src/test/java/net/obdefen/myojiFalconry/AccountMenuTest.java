/*
 * Robolectric tests for the title screen's menu. Each test starts from the fresh install that
 * TitleScreenTest prepares, builds a TopActivity and taps a menu entry by index through
 * TitleScreenTest.menu. It then checks the activity started, the dialog shown, the preferences,
 * the clipboard or the user database. Registered players come from TitleScreenTest.register, and
 * the uuid it returns is compared with what the screens and the server report. The backup helper
 * reads the password out of the completion dialog and the restore helper types it into the latest
 * dialog, so backup must run before restore within a test.
 */
package net.obdefen.myojiFalconry;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.ConfirmDialogFragment;
import app.ui.GameDatabase;

import static net.obdefen.myojiFalconry.TitleScreenTest.dialog;
import static net.obdefen.myojiFalconry.TitleScreenTest.downloadMasterData;
import static net.obdefen.myojiFalconry.TitleScreenTest.idleFor;
import static net.obdefen.myojiFalconry.TitleScreenTest.menu;
import static net.obdefen.myojiFalconry.TitleScreenTest.prefs;
import static net.obdefen.myojiFalconry.TitleScreenTest.register;
import static net.obdefen.myojiFalconry.TitleScreenTest.serverUser;
import static net.obdefen.myojiFalconry.TitleScreenTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** タイトルのメニュー (リスト 111): マイページ、バックアップと引き継ぎ、遊び方、購入の復元、規約、問い合わせ。 */
@RunWith(RobolectricTestRunner.class)
public class AccountMenuTest {

    @Before
    public void freshInstall() throws Exception {
        new TitleScreenTest().freshInstall();
    }

    @Test
    public void myPageShowsThePlayerIdAndSavesTheNewNicknameAndPartner() {
        // register returns the player's uuid: with a uuid starting "abcdef12" and a server userId
        // of 7, the id text and the transfer password are both "abcdef127".
        String uuid = register();
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        // Entry 0 opens the my page; the started Intent is taken from the shadow and replayed to
        // build UserMyPageActivity, because Robolectric only records the start.
        menu(top, 0);
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(UserMyPageActivity.class.getName(), next.getComponent().getClassName());

        UserMyPageActivity page = Robolectric.buildActivity(UserMyPageActivity.class, next).setup().get();
        TextView id = page.findViewById(R.id.user_mypage_id_text);
        // The id text is filled after setup, so the assertion waits for a non-empty text first.
        waitUntil(() -> id.getText().length() > 0);
        assertEquals(uuid.substring(0, 8) + serverUser(uuid).getProperty("userId"), id.getText().toString());

        ((EditText) page.findViewById(R.id.userRegistHandle)).setText("次郎");
        ((EditText) page.findViewById(R.id.userRegistMyoji)).setText("菊");
        page.findViewById(R.id.btnRegist).performClick();
        // Waiting for the dialog keeps the checks from running before the click's work has reached
        // the preferences and the database.
        waitUntil(() -> dialog(page, "登録しました") != null);
        assertEquals("次郎", prefs().getString("nickname", ""));
        assertEquals("菊", GameDatabase.getInstance(page).getDefaultValue("spouseName"));
    }

    @Test
    public void withoutACountryMyPageAndBackupOnlyTellTheCountryIsNotMadeYet() {
        TopActivity top = newPlayersMenu(0);
        assertNotNull(dialog(top, "まだ国が作られていません。国を作ると、マイページで情報の変更ができます。"));
        // Both notices begin with the same words, so dialog 100 is closed first and the second
        // lookup is made after the first notice is gone.
        dialog(top, 100).getDialog().findViewById(R.id.dialog_confirm_positive).performClick();
        menu(top, 1);
        assertNotNull(dialog(top, "まだ国が作られていません"));
        // getNextStartedActivity is null here only if neither tap started an activity, since
        // nothing earlier in this test took from that queue.
        assertEquals(null, shadowOf(top).getNextStartedActivity());
    }

    @Test
    public void backupShowsTheTransferPasswordAndCopiesIt() {
        String uuid = register();
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        String password = backup(top);
        assertEquals(uuid.substring(0, 8) + serverUser(uuid).getProperty("userId"), password);
        ClipboardManager clip = (ClipboardManager) top.getSystemService(Context.CLIPBOARD_SERVICE);
        // Backup also puts the password on the clipboard as the first item of the primary clip.
        assertEquals(password, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void restoreWithThePasswordPutsTheBackedUpDataBack() {
        String uuid = register();
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        String password = backup(top);
        // The country is read before it is overwritten with 0, so it can be compared after the
        // restore.
        int country = prefs().getInt("country", 0);
        // バックアップのあとに変わったもの
        GameDatabase.getInstance(top).saveDefault("spouseName", "別人");
        prefs().edit().putString("uuid", "another-device-uuid").putString("nickname", "別人").putInt("country", 0).commit();

        // Dialog 103 marks the end of the restore; only then are the preferences and the database
        // file compared with the values from before the backup.
        restore(top, password);
        waitUntil(() -> dialog(top, 103) != null);
        assertEquals(uuid, prefs().getString("uuid", ""));
        assertEquals("太郎", prefs().getString("nickname", ""));
        assertEquals("鷹野", prefs().getString("myoji", ""));
        assertEquals(country, prefs().getInt("country", -1));
        // Checked on the file, so the "別人" saved through GameDatabase after the backup must have
        // been replaced there.
        assertEquals("花子", spouseNameOnDisk(top));
    }

    @Test
    public void restoreWithAWrongPasswordFailsAndKeepsTheData() {
        String uuid = register();
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        backup(top);
        // A password that matches no backup: the failure dialog must appear while the uuid and
        // spouse name stay as registered.
        restore(top, "wrong-password");
        waitUntil(() -> dialog(top, "引き継ぎが出来ませんでした。パスワードが正しいことをご確認の上、電波の良い所でお試しください。") != null);
        assertEquals(uuid, prefs().getString("uuid", ""));
        assertEquals("花子", spouseNameOnDisk(top));
    }

    @Test
    public void howToPlayOpensTheGuideFromTheLocalServer() {
        TopActivity top = newPlayersMenu(3);
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(HowToUseTopActivity.class.getName(), next.getComponent().getClassName());
        HowToUseTopActivity guide = Robolectric.buildActivity(HowToUseTopActivity.class, next).setup().get();
        String url = shadowOf((android.webkit.WebView) guide.findViewById(R.id.myojiReviewWebView)).getLastLoadedUrl();
        // The guide URL is the R.string.url prefix plus the guide path, so the WebView loads it
        // from the server the app is set to.
        assertEquals(guide.getText(R.string.url) + "guide.example/howToUseAndroid/falconry/howToUse.html", url);
    }

    @Test
    public void restorePurchasesWithNothingPaidRestoresNothing() {
        register();
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        MyojiFalconryApplication app = (MyojiFalconryApplication) top.getApplication();
        // adSetting is kept before entry 4 is tapped, so the check can show the purchase restore
        // changed nothing and did not set it to "1".
        String adSetting = app.adSetting;
        menu(top, 4);
        // Gives the purchase restore an idle time of 1500 before the setting and the progress
        // dialog are checked.
        idleFor(1500);
        assertNotEquals("1", app.adSetting);
        assertEquals(adSetting, app.adSetting);
        // The progress dialog may never have been made, may have no Dialog yet, or may be hidden;
        // each of the three counts as finished.
        assertTrue(top.progressDialog == null || top.progressDialog.getDialog() == null
                || !top.progressDialog.getDialog().isShowing());
    }

    @Test
    public void aboutOpensTheAboutScreen() {
        TopActivity top = newPlayersMenu(6);
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(AboutActivity.class, next).setup().get().findViewById(R.id.okButton));
    }

    @Test
    public void termsAndPrivacyShowTheirTextsFromTheServer() {
        TopActivity top = newPlayersMenu(7);
        waitUntil(() -> dialog(top, "利用規約") != null);
        String terms = dialog(top, "利用規約").getArguments().getString("message");
        // &appName は名前に置き換わる
        assertTrue(terms, terms.startsWith("戦国鷹狩 利用規約"));
        dialog(top, "利用規約").dismiss();
        // Lets the dismissal run before entry 8 is tapped.
        idleFor(100);

        menu(top, 8);
        waitUntil(() -> dialog(top, "プライバシーポリシー") != null);
        assertTrue(dialog(top, "プライバシーポリシー").getArguments().getString("message").startsWith("プライバシーポリシー"));
    }

    @Test
    public void inquiryOpensTheInquiryPage() {
        TopActivity top = newPlayersMenu(9);
        Intent next = shadowOf(top).getNextStartedActivity();
        // Inquiry leaves the app through a VIEW intent; the URL adds app and os query parameters
        // after the R.string.url prefix.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(top.getText(R.string.url) + "www2.game-inquiry.example/gameInquiryOther/main.htm?app=myojiFalconry&os=Android",
                next.getDataString());
    }

    // ---- 下ごしらえ ----

    /** 国を作る前のプレイヤー: 追加データを落としてメニューの index 番目を押したタイトル画面 */
    private static TopActivity newPlayersMenu(int index) {
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        // Master data is downloaded without registering, so the menu acts as it does for a player
        // with no country yet.
        downloadMasterData(top);
        menu(top, index);
        return top;
    }

    /** メニューのバックアップ → 101 OK → 完了 (102) の本文のパスワード */
    private static String backup(TopActivity top) {
        menu(top, 1);
        // Dialog 101 asks for confirmation; the password is only in dialog 102's message argument,
        // read before its OK closes it.
        waitUntil(() -> dialog(top, 101) != null);
        dialog(top, 101).getDialog().findViewById(R.id.dialog_confirm_positive).performClick();
        waitUntil(() -> dialog(top, 102) != null);
        ConfirmDialogFragment done = dialog(top, 102);
        String message = done.getArguments().getString("message");
        done.getDialog().findViewById(R.id.dialog_confirm_positive).performClick();
        idleFor(100);
        // Cuts everything up to and including the six-character marker: a message ending in
        // "パスワード：abc127" gives "abc127".
        return message.substring(message.indexOf("パスワード：") + "パスワード：".length());
    }

    /** メニューの引き継ぎ → パスワードを入れて実行 */
    private static void restore(TopActivity top, String password) {
        menu(top, 2);
        // The password input is a plain Dialog, so the newest dialog from ShadowDialog is the
        // input form.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.editText1)).setText(password);
        input.findViewById(R.id.execute).performClick();
    }

    /** 端末のユーザーデータベース (ファイル) にある伴侶の名前 */
    private static String spouseNameOnDisk(TopActivity top) {
        // Opens the user database file read-only on its own connection, so the check goes by what
        // is stored in the file and not by GameDatabase.getInstance.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(top.writeDb.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The cursor closes in the try-with-resources before finally closes the connection; a
        // missing spouseName row gives null.
        try (Cursor c = db.rawQuery("SELECT val FROM defaults WHERE key_name = ?", new String[]{"spouseName"})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }
}
