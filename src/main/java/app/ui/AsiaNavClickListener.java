/*
 * Routes exactly as AsiaNavClickHandler does. A click starts an Asia screen picked by index from
 * the host's activity, then finishes that activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import net.obdefen.myojiFalconry.AsiaActivity;
import net.obdefen.myojiFalconry.UnityAsiaActivity;

public final class AsiaNavClickListener implements View.OnClickListener {
    /**
     * 0 and 1 lead to AsiaActivity; every other value leads to UnityAsiaActivity.
     */
    public final int index;
    public final AsiaClickListener host;

    public AsiaNavClickListener(AsiaClickListener asiaBattleRef, int i) {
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
                // finish() follows the start so the old screen leaves the back stack.
                // host.activity is read when the click happens, not when the listener is built.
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
