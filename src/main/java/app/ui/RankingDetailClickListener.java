/*
 * Handles the button clicks on a ranking detail screen and chooses the action by the type given at
 * construction. Type 0 opens a village report page in the browser, 1 starts a VillageLikeTask, 2
 * closes the screen, and any other type hands the shown family name to a separate installed app.
 * The actions other than closing take the shown user's values from the activity's userData map.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import app.dialog.MessageDialog;
import net.obdefen.myojiFalconry.RankingDetailActivity;

public final class RankingDetailClickListener implements View.OnClickListener {

    public final RankingDetailActivity activity;

    public final int type;

    public RankingDetailClickListener(RankingDetailActivity rankingDetailActivity, int i) {
        this.type = i;
        this.activity = rankingDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                RankingDetailActivity rankingDetailActivity = this.activity;
                // The report URL carries the shown user's id and the uuid stored in preferences,
                // which is an empty string when no uuid is stored.
                rankingDetailActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www2.falconry-game.example/falconryWeb/villageReport.htm?reportVillageUserId=" + rankingDetailActivity.userData.get("userId").toString() + "&uuid=" + rankingDetailActivity.preferences.getString("uuid", ""))));
                return;
            case 1:
                RankingDetailActivity rankingDetailActivity2 = this.activity;
                // userId must parse as an integer, or NumberFormatException is thrown out of the
                // click handler.
                new VillageLikeTask(rankingDetailActivity2, Integer.parseInt(rankingDetailActivity2.userData.get("userId").toString()), 1).execute(new Void[0]);
                return;
            case 2:
                this.activity.finish();
                return;
            default:
                RankingDetailActivity rankingDetailActivity3 = this.activity;
                String obj = rankingDetailActivity3.userData.get("myojiKanji").toString();
                RankingDetailActivity rankingDetailActivity4 = this.activity;
                PackageManager packageManager = rankingDetailActivity4.getPackageManager();
                try {
                    // Throws when the companion app is not installed
                    packageManager.getApplicationInfo("net.obdefen.myojiAndroid", 0);
                    Intent intent = new Intent();
                    intent.setFlags(402653184);
                    // With a non-empty name, the other app's search result screen opens directly
                    // with that name and eval set to false; otherwise the app is only launched.
                    if (obj != null && obj.length() != 0) {
                        intent.setClassName("net.obdefen.myojiAndroid", "net.obdefen.myojiAndroid.SearchResultActivity");
                        intent.putExtra("myojiKanji", obj);
                        intent.putExtra("eval", false);
                        rankingDetailActivity3.startActivity(intent);
                        return;
                    }
                    rankingDetailActivity3.startActivity(packageManager.getLaunchIntentForPackage("net.obdefen.myojiAndroid"));
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    MessageDialog alertBuilder = new MessageDialog(rankingDetailActivity4);
                    alertBuilder.title = rankingDetailActivity4.getApplicationContext().getString(R.string.title_app_not_found);
                    alertBuilder.message = rankingDetailActivity4.getApplicationContext().getString(R.string.message_app_not_found);
                    alertBuilder.requestCode = 102;
                    alertBuilder.positiveLabel = "はい";
                    alertBuilder.negativeLabel = "キャンセル";
                    alertBuilder.show();
                    return;
                }
        }
    }
}
