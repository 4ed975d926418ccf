// Stand-in for jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoActivity, a part of the Lorlevik ad SDK that is not in the tree: the activity that plays a fullscreen video ad. No ad is ever loaded here, so there is no video to play: it closes at once, cancelled.
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LorlevikFullscreenVideoActivity extends Activity {
    public static final String EXTRA_GROUP_ID = "jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoActivity.GROUP_ID";
    public static final String EXTRA_UNIT_ID = "jp.lorlevik.fluctsdk.fullscreenads.internal.LorlevikFullscreenVideoActivity.UNIT_ID";

    public static Intent createIntent(Context context, String groupId, String unitId) {
        Intent intent = new Intent(context, LorlevikFullscreenVideoActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_UNIT_ID, unitId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
