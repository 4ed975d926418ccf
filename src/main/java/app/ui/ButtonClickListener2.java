/*
 * Click handler for a village screen. On click it starts a new ServerRequestTask with the
 * activity's userId and mode 1; mode 0 and every other mode run that same request.
 */
package app.ui;

import android.view.View;

import net.obdefen.myojiFalconry.BbsVillageDetailActivity;

/**
 * 国情報 (BbsVillageDetailActivity) の下段ボタン。GameAsyncTask mode 3 が村情報を表示したあとに
 * 付ける。どちらの mode もその村へのいいねを付け外しする (ServerRequestTask mode 1)。
 */
public final class ButtonClickListener2 implements View.OnClickListener {
    public final GameAsyncTask task;
    public final int mode;

    public ButtonClickListener2(GameAsyncTask task, int mode) {
        this.task = task;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        // This cast throws ClassCastException when the task was made for a different screen.
        BbsVillageDetailActivity activity = (BbsVillageDetailActivity) task.target;
        switch (mode) {
            case 0:
                new ServerRequestTask(activity, activity.userId, 1).execute(new Void[0]);
                return;
            default:
                new ServerRequestTask(activity, activity.userId, 1).execute(new Void[0]);
                return;
        }
    }
}
