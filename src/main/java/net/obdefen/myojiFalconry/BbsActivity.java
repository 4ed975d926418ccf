/*
 * Bulletin board screen: onCreate wires six menu entries to BbsClickListener modes 0 to 5 and the
 * navigation buttons to handlers not declared in this class, then loads page 1 with no search text
 * through ServerFetchTask. Dialog answers arrive in two callbacks. onDialogResult2 turns the
 * choice index of request 111 into a guidance dialog whose code, 105, 106 or 107, onDialogResult
 * then maps to an external inquiry page, the FAQ or the posting screen. onDialogResult also starts
 * a GameAsyncTask, opens a poster's village detail, or reruns the search.
 */
package net.obdefen.myojiFalconry;

import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;

import app.ui.BbsClickListener;
import app.ui.CountryDatabase;
import app.ui.GameAsyncTask;
import app.ui.GameDatabase;
import app.ui.NavigationBaseActivity;
import app.ui.ServerFetchTask;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public class BbsActivity extends NavigationBaseActivity {
    /**
     * Page passed to loadPosts; it starts at 1, and the search rerun for request 103 reuses it.
     */
    public int page = 1;
    public ArrayList itemList;
    /**
     * Must hold createdUserId before request 102 is answered positively.
     */
    public HashMap userInfo;
    public ProgressDialogFragment dialog;
    /**
     * Menu listeners for modes 1 to 5; mode 0 is created inline in onCreate.
     */
    public final BbsClickListener firstListener = new BbsClickListener( this, 1);
    public final BbsClickListener secondListener = new BbsClickListener( this, 2);
    public final BbsClickListener thirdListener = new BbsClickListener( this, 3);
    public final BbsClickListener fourthListener = new BbsClickListener( this, 4);
    public final BbsClickListener fifthListener = new BbsClickListener( this, 5);
    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // The base class handles each answer first, then the codes below add this screen's
        // actions.
        super.onDialogResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 101:
                switch (resultCode) {
                    case -1:
                        // A positive answer to 101 starts a GameAsyncTask in mode 1 for this
                        // activity.
                        new GameAsyncTask( this, 1).execute();
                        break;
                }
                break;
            case 102:
                switch (resultCode) {
                    case -1:
                        // The id is stored as text and parsed, e.g. "42" becomes the int extra 42.
                        int userId = Integer.parseInt(userInfo.get("createdUserId").toString());
                        Intent i = new Intent(this, BbsVillageDetailActivity.class);
                        i.putExtra("userId", userId);
                        startActivity(i);
                        break;
                }
                break;
            case 103:
                // Request 103 runs whatever the result code, rereading the search box and keeping
                // the current page.
                EditText txt = (EditText) findViewById(R.id.input_text);
                String searchText = txt.getText().toString();
                loadPosts(page, searchText);
                break;
            case 104:{
                switch(resultCode){
                    case -1:
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www2.support.example/gameInquiry/main.htm?app=myojiFalconry&os=Android"));
                        // The page opens in a browser in a new, separate task, and this screen
                        // stays open.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(i);
                        break;
                }
            }
            break;
            case 105:{
                switch(resultCode){
                    case -1:
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www2.support.example/gameInquiryOther/main.htm?app=myojiFalconry&os=Android"));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(i);
                        break;
                }
            }
            break;
            case 106:
                switch(resultCode){
                    case -1:
                        // The board finishes after starting the FAQ, so back does not return to
                        // it; the posting screen for 107 does the same.
                        Intent i2 = new Intent(this, FaqActivity.class);
                        startActivity(i2);
                        finish();
                        break;
                }
                break;

            case 107:
                switch(resultCode){
                    case -1:
                        Intent i2 = new Intent(this, BbsPostActivity.class);
                        startActivity(i2);
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    public final void onDialogResult2(int requestCode, int resultCode, Bundle data) {
        super.onDialogResult2(requestCode, resultCode, data);
        MessageDialog dialog;
        switch(requestCode) {
            // For request 111 the resultCode is the index of the chosen menu entry.
            case 111:
            switch (resultCode) {
                // Choice 0 builds a notice with request 105, choice 1 one with 106 and choice 2
                // one with 107, so pressing OK continues in onDialogResult.
                case 0:
                    dialog = new MessageDialog(this);
                    dialog.title = "アイテムやその他要望";
                    dialog.message = "掲示板に投稿いただいても公開されませんので、ご要望はこちらからどうぞ";
                    dialog.requestCode = 105;
                    dialog.positiveText = "OK";
                break;
                case 1:
                    dialog = new MessageDialog(this);
                    dialog.title = "質問の投稿";
                    dialog.message = "こちらのページをご覧になり、同じような質問や該当するものがなかった場合、投稿ができます。一番下のボタンから質問を投稿してください。同じような質問がすでにこちらのページに書かれている、またはゲームの細かい内容に関する投稿は、運営で判断して非公開とさせていただく場合もございます。";
                    dialog.requestCode = 106;
                    dialog.positiveText = "OK";
                break;
                case 2:
                    dialog = new MessageDialog(this);
                    dialog.title = "ご自身の国の状況などを投稿";
                    dialog.message = "質問が含まれる場合、「質問の投稿」から確認をお願いいたします。同じような質問がすでにそちらのページに書かれていると運営が判断した場合、回答できない場合もございます。\n"+
                            "ゲームの攻略情報については、運営で判断の上掲載されない場合がありますのでご了承ください。";
                    dialog.requestCode = 107;
                    dialog.positiveText = "OK";
                break;
                // Choice 3 opens the inquiry page at once, with no notice, and returns before the
                // shared show.
                case 3:{
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www2.support.example/gameInquiryOther/main.htm?app=myojiFalconry&os=Android"));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(i);
                    return;
                }
                default:
                    // Unknown choices return so no dialog is shown.
                    return;
            }
            // All three notices share the cancel button, which leads to no action here.
            dialog.negativeText = "キャンセル";
            dialog.show();
            break;
        }
    }
    @Override
    public final void onDialogCancel(int requestCode) {
    }
    @Override
    public final void onDialogDismiss() {
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs);
        // Both database singletons are opened here, and the local references are then dropped.
        this.getResources().getAssets();
        CountryDatabase database = CountryDatabase.getInstance(BbsActivity.this);
        database.getReadableDatabase();
        this.getResources().getAssets();
        GameDatabase gamedatabase = GameDatabase.getInstance(BbsActivity.this);
        gamedatabase.getReadableDatabase();
        findViewById(R.id.bbs_menu_1).setOnClickListener(firstListener);
        findViewById(R.id.bbs_menu_2).setOnClickListener(secondListener);
        findViewById(R.id.bbs_menu_3).setOnClickListener(thirdListener);
        findViewById(R.id.bbs_menu_4).setOnClickListener(fourthListener);
        findViewById(R.id.bbs_menu_5).setOnClickListener(fifthListener);
        findViewById(R.id.btn_search).setOnClickListener(handler4);
        findViewById(R.id.next).setOnClickListener(handler5);
        findViewById(R.id.home).setOnClickListener(handler6);
        findViewById(R.id.guild).setOnClickListener(handler7);
        findViewById(R.id.home2).setOnClickListener(handler8);
        findViewById(R.id.setting).setOnClickListener(handler1);
        findViewById(R.id.bbs_menu_6).setOnClickListener(new BbsClickListener( this, 0));
        // The first load asks for page 1 with an empty search.
        loadPosts(page, "");
    }
    public final void loadPosts(int page, String searchText) {
        // Each call starts a new fetch task for the given page and text.
        new ServerFetchTask( this, page, searchText).execute();
    }
}
