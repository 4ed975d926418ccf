/*
 * Click listener that leaves the host's activity for a Japan screen. Indexes 0 through 5 all start
 * JapanActivity, and any other index starts UnityJapanActivity. Each branch starts the new
 * activity and then finishes the host's activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import net.obdefen.myojiFalconry.JapanActivity;
import net.obdefen.myojiFalconry.UnityJapanActivity;

public final class JapanNavClickListener implements View.OnClickListener {
    /**
     * Set by the caller at construction and never changed; the values 0 to 5 all behave the same.
     */
    public final int index;
    /**
     * Only its activity field is used, and that field is read at click time.
     */
    public final BagScreen host;

    public JapanNavClickListener(BagScreen battleMenuClickListener, int i) {
        this.index = i;
        this.host = battleMenuClickListener;
    }

    public final void onClick(View view) {
        BagScreen battleMenuClickListener;
        Intent intent;
        // The six numbered cases differ only in their label: index 3 builds the same Intent as
        // index 0, while 6 or -1 fall through to default.
        switch (this.index) {
            case 0:
                battleMenuClickListener = this.host;
                intent = new Intent(this.host.activity, JapanActivity.class);
                battleMenuClickListener.activity.startActivity(intent);
                // The host's activity is finished after the new one is started, so Back does not
                // reopen it.
                battleMenuClickListener.activity.finish();
                return;
            case 1:
                battleMenuClickListener = this.host;
                intent = new Intent(this.host.activity, JapanActivity.class);
                battleMenuClickListener.activity.startActivity(intent);
                battleMenuClickListener.activity.finish();
                return;
            case 2:
                battleMenuClickListener = this.host;
                intent = new Intent(this.host.activity, JapanActivity.class);
                battleMenuClickListener.activity.startActivity(intent);
                battleMenuClickListener.activity.finish();
                return;
            case 3:
                battleMenuClickListener = this.host;
                intent = new Intent(this.host.activity, JapanActivity.class);
                battleMenuClickListener.activity.startActivity(intent);
                battleMenuClickListener.activity.finish();
                return;
            case 4:
                battleMenuClickListener = this.host;
                intent = new Intent(this.host.activity, JapanActivity.class);
                battleMenuClickListener.activity.startActivity(intent);
                battleMenuClickListener.activity.finish();
                return;
            case 5:
                battleMenuClickListener = this.host;
                intent = new Intent(this.host.activity, JapanActivity.class);
                battleMenuClickListener.activity.startActivity(intent);
                battleMenuClickListener.activity.finish();
                return;
            default:
                battleMenuClickListener = this.host;
                // Every index outside 0 to 5 reaches this branch, which targets UnityJapanActivity
                // instead.
                intent = new Intent(this.host.activity, UnityJapanActivity.class);
                battleMenuClickListener.activity.startActivity(intent);
                battleMenuClickListener.activity.finish();
                return;
        }
    }
}
