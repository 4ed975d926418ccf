/*
 * The kind decides both the cast applied to the stored activity and the next screen. Kind 0 treats
 * it as EndingActivity and opens MainActivity. Kind 1 treats it as OpeningActivity and opens
 * UserRegistActivity. Kind 2 treats it as UnityAsiaActivity and any other kind as
 * UnityJapanActivity, and both open MainActivity.
 */
package app.ui;

import android.content.Intent;
import android.media.MediaPlayer;

import net.obdefen.myojiFalconry.EndingActivity;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.OpeningActivity;
import net.obdefen.myojiFalconry.UnityAsiaActivity;
import net.obdefen.myojiFalconry.UnityJapanActivity;
import net.obdefen.myojiFalconry.UserRegistActivity;

/* Moves on to the next activity and finishes the current one when its video
 * has finished playing. */
public final class NavigateOnCompleteListener implements MediaPlayer.OnCompletionListener {
    /**
     * Has to agree with the real class of activity, or the cast in onCompletion throws
     * ClassCastException.
     */
    public final int kind;
    public final AdBaseActivity activity;

    public NavigateOnCompleteListener(AdBaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {

        switch (kind) {
            case 0: {
                EndingActivity endingActivity = (EndingActivity) activity;
                Intent intent = new Intent(endingActivity, MainActivity.class);
                endingActivity.startActivity(intent);
                // finish() after startActivity takes the video screen off the back stack, so Back
                // from the next screen does not replay it.
                endingActivity.finish();
                return;
            }
            case 1: {
                OpeningActivity openingActivity = (OpeningActivity) activity;
                Intent intent = new Intent(openingActivity, UserRegistActivity.class);
                openingActivity.startActivity(intent);
                openingActivity.finish();
                return;
            }
            case 2: {
                UnityAsiaActivity unityAsiaActivity = (UnityAsiaActivity) activity;
                Intent intent = new Intent(unityAsiaActivity, MainActivity.class);
                unityAsiaActivity.startActivity(intent);
                unityAsiaActivity.finish();
                return;
            }
            default: {
                UnityJapanActivity unityJapanActivity = (UnityJapanActivity) activity;
                Intent intent = new Intent(unityJapanActivity, MainActivity.class);
                unityJapanActivity.startActivity(intent);
                unityJapanActivity.finish();
                return;
            }
        }
    }
}
