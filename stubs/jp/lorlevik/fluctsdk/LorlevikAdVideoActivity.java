// Stand-in for the ad SDK's video activity (jp.lorlevik.fluctsdk.LorlevikAdVideoActivity): plays the
// video URL of its intent in a VideoView.
package jp.lorlevik.fluctsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

public class LorlevikAdVideoActivity extends Activity {
    private static final String EXTRA_VIDEO_URL = "jp.lorlevik.fluctsdk.EXTRA_VIDEO_URL";

    public static Intent newIntent(Context context, String videoUrl) {
        Intent intent = new Intent(context, LorlevikAdVideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        String url = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }
}
