/*
 * Sends the player back to JapanActivity from the screen held by a BagScreen: it starts
 * JapanActivity, then finishes owner.activity so the current screen leaves the back stack. Every
 * mode, 0 through 5 and any other value, runs the same three steps, so mode does not change what a
 * click does.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import net.obdefen.myojiFalconry.JapanActivity;

public final class JapanNavListener implements View.OnClickListener {
    /**
     * The only part of the owner used is its activity, which must be set when the click arrives,
     * since it both launches the intent and is finished.
     */
    public final BagScreen owner;
    public final int mode;
    public JapanNavListener(BagScreen owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        // Each of cases 0 to 5 returns after navigating, and default breaks after the same work,
        // so no path falls through.
        switch (mode) {
            case 0: {
                {
                    {
                        Intent intent = new Intent(owner.activity, JapanActivity.class);
                        owner.activity.startActivity(intent);
                        // finish() comes after startActivity, so JapanActivity is already
                        // requested when this screen is removed and Back does not return here.
                        owner.activity.finish();
                    }
                    return;
                }
            }
            case 1: {
                {
                    {
                        Intent intent = new Intent(owner.activity, JapanActivity.class);
                        owner.activity.startActivity(intent);
                        owner.activity.finish();
                    }
                    return;
                }
            }
            case 2: {
                {
                    {
                        Intent intent = new Intent(owner.activity, JapanActivity.class);
                        owner.activity.startActivity(intent);
                        owner.activity.finish();
                    }
                    return;
                }
            }
            case 3: {
                {
                    {
                        Intent intent = new Intent(owner.activity, JapanActivity.class);
                        owner.activity.startActivity(intent);
                        owner.activity.finish();
                    }
                    return;
                }
            }
            case 4: {
                {
                    {
                        Intent intent = new Intent(owner.activity, JapanActivity.class);
                        owner.activity.startActivity(intent);
                        owner.activity.finish();
                    }
                    return;
                }
            }
            case 5: {
                {
                    {
                        Intent intent = new Intent(owner.activity, JapanActivity.class);
                        owner.activity.startActivity(intent);
                        owner.activity.finish();
                    }
                    return;
                }
            }
            default: {
                {
                    Intent intent = new Intent(owner.activity, JapanActivity.class);
                    owner.activity.startActivity(intent);
                    owner.activity.finish();
                }
                break;
            }
        }
    }
}
