/*
 * Click listener that leaves the host's activity for an Asia screen chosen by index, and then
 * finishes the host's activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import net.obdefen.myojiFalconry.AsiaActivity;
import net.obdefen.myojiFalconry.UnityAsiaActivity;

public final class AsiaNavClickHandler implements View.OnClickListener {
    /**
     * Indexes 0 and 1 both open AsiaActivity; any other value, including a negative one, opens
     * UnityAsiaActivity.
     */
    public final int index;
    public final AsiaClickListener host;

    /**
     * Both values are fixed here. The listener keeps the host for as long as the view keeps the
     * listener.
     */
    public AsiaNavClickHandler(AsiaClickListener asiaBattleRef, int i) {
        this.index = i;
        this.host = asiaBattleRef;
    }

    public final void onClick(View view) {
        AsiaClickListener asiaBattleRef;
        Intent intent;
        switch (this.index) {
            case 0:
                asiaBattleRef = this.host;
                intent = new Intent(this.host.activity, AsiaActivity.class);
                asiaBattleRef.activity.startActivity(intent);
                // Finishing right after startActivity removes the current screen, so Back does not
                // return to it.
                asiaBattleRef.activity.finish();
                return;
            case 1:
                asiaBattleRef = this.host;
                intent = new Intent(this.host.activity, AsiaActivity.class);
                asiaBattleRef.activity.startActivity(intent);
                asiaBattleRef.activity.finish();
                return;
            default:
                asiaBattleRef = this.host;
                intent = new Intent(this.host.activity, UnityAsiaActivity.class);
                asiaBattleRef.activity.startActivity(intent);
                asiaBattleRef.activity.finish();
                return;
        }
    }
}
