/*
 * Handles the buttons of VillageDetailActivity, one behavior per mode. Mode 0 shares a ranking
 * text through a chooser. Mode 1 shows a premium membership dialog whose wording, buttons and
 * request code depend on the application's adSetting. Mode 2 offers a three-option choice dialog.
 * Any other mode opens the activity's marqueeUrl in a viewer when it is non-empty.
 */
package app.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.dialog.MessageDialog;
import app.dialog.ChoiceDialog;

import net.obdefen.myojiFalconry.MyojiFalconryApplication;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.VillageDetailActivity;

public final class VillageClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; values above 2 fall to the default branch.
     */
    public final int mode;
    public final VillageDetailActivity activity;

    public VillageClickListener(VillageDetailActivity villageDetailActivity, int i) {
        this.mode = i;
        this.activity = villageDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Context context = this.activity;
                try {
                    // Combines the saved myoji, empty when unset, with a fixed ranking question;
                    // str2 appends the landing page address for the body.
                    String str = "【戦国鷹狩】" + context.getSharedPreferences(context.getText(R.string.key).toString(), 0).getString("myoji", "") + "国のランキングは？ #戦国鷹狩";
                    String str2 = str + " https://www.studio.example/landingpage/Sengoku2/";
                    context.getClass();
                    Intent action = new Intent().setAction("android.intent.action.SEND");
                    // The androidx and support key names carry the same values so that receivers
                    // using either find them.
                    action.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    action.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    action.addFlags(524288);
                    // Unwrap the context to find the hosting activity
                    Context current = context;
                    Activity hostActivity;
                    while (true) {
                        // Walks the ContextWrapper chain. Since the start is the activity, the
                        // first pass already matches it as an Activity.
                        if (!(current instanceof ContextWrapper)) {
                            hostActivity = null;
                            break;
                        }
                        if (current instanceof Activity) {
                            hostActivity = (Activity) current;
                            break;
                        }
                        current = ((ContextWrapper) current).getBaseContext();
                    }
                    if (hostActivity != null) {
                        ComponentName componentName = hostActivity.getComponentName();
                        action.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        action.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    action.putExtra("android.intent.extra.SUBJECT", str);
                    action.putExtra("android.intent.extra.TEXT", (CharSequence) str2);
                    action.setType("text/plain");
                    action.setAction("android.intent.action.SEND");
                    // Removes any stream extra and clip data so the chooser carries text only.
                    action.removeExtra("android.intent.extra.STREAM");
                    action.setClipData(null);
                    // & -2 clears the lowest flag bit and leaves the others unchanged.
                    action.setFlags(action.getFlags() & -2);
                    context.startActivity(Intent.createChooser(action, "共有"));
                    return;
                } catch (Exception e) {
                    // Any exception ends the click after printing the stack trace.
                    e.printStackTrace();
                    return;
                }
            case 1:
                VillageDetailActivity villageDetailActivity = this.activity;
                MessageDialog alertBuilder;
                // adSetting "0" selects the signup offer with two buttons and request code 102;
                // any other value shows a one-button notice with 100. equals is called on
                // adSetting, so it must not be null.
                if (((MyojiFalconryApplication) villageDetailActivity.getApplication()).adSetting.equals("0")) {
                    alertBuilder = new MessageDialog(villageDetailActivity);
                    alertBuilder.title = "プレミアム会員";
                    alertBuilder.message = "プレミアム会員(1ヶ月500円)になりますと、アプリの広告を非表示にできます。\n(動画で回復は引き続きご利用いただけます)\n\n定期購入について：当アプリではGoogle Playが提供する定期購入機能を利用してプレミアム会員のライセンス(500円/1ヶ月)を購入できます。アプリ利用に必須ではありません。お支払いはお客様のGoogleアカウントにて毎月自動で行われます。ライセンス終了の24時間以上前にお客様にてGoogle Playアプリで定期購読を解約いただくことで、更新を停止することができます。";
                    alertBuilder.requestCode = 102;
                    alertBuilder.positiveText = "登録する";
                    alertBuilder.negativeText = "今は登録しない";
                } else {
                    alertBuilder = new MessageDialog(villageDetailActivity);
                    alertBuilder.title = "プレミアム会員";
                    alertBuilder.message = "すでにプレミアム会員登録済みです。\n引き続き広告が表示される場合、アプリのタイトル画面「設定」⇒「復元」をお選びください。";
                    alertBuilder.requestCode = 100;
                    alertBuilder.positiveText = "OK";
                }
                // Both branches only fill fields, so a single show call serves either dialog.
                alertBuilder.show();
                return;
            case 2:
                ChoiceDialog choiceDialog = new ChoiceDialog(this.activity);
                choiceDialog.title = "御守";
                choiceDialog.requestCode = 111;
                // Three fixed options with only a cancel button; no positive text is set.
                choiceDialog.items = new String[]{"武将御守", "名字御守", "家紋御守"};
                choiceDialog.negativeText = "キャンセル";
                choiceDialog.show();
                return;
            default:
                VillageDetailActivity villageDetailActivity2 = this.activity;
                String str3 = villageDetailActivity2.marqueeUrl;
                // A null or empty marqueeUrl makes the click do nothing.
                if (str3 != null && str3.length() != 0) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(villageDetailActivity2.marqueeUrl));
                    intent.setFlags(402653184);
                    villageDetailActivity2.startActivity(intent);
                    return;
                }
                return;
        }
    }
}
