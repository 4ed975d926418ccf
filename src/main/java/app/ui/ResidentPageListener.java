/*
 * Moves the resident list one page forward or back by changing activity.pageNumber, then enables
 * or disables the two paging buttons, notifies the list adapter, scrolls to the top and rewrites
 * the header with the new page number. The end test treats a page as 100 residents.
 */
package app.ui;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.ResidentListActivity;

/**
 * Pages the resident list in steps of one page. Action 0 moves forward and any other action moves
 * back. The layout labels prev_page_button 次へ and next_page_button 前へ.
 */
public final class ResidentPageListener implements View.OnClickListener {
    public final int action;
    public final ResidentListActivity activity;

    public ResidentPageListener(ResidentListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // nextButton holds the view with id prev_page_button and prevButton the one with
        // next_page_button, matching the labels in the layout.
        Button nextButton;
        Button prevButton;
        switch (this.action) {
            case 0:
                // 次へ
                nextButton = (Button) activity.findViewById(R.id.prev_page_button);
                prevButton = (Button) activity.findViewById(R.id.next_page_button);
                // ページを１進める
                ++activity.pageNumber;
                // 最終ページに達したら「次へ」ボタン無効
                if (activity.residents.size() < activity.pageNumber * 100) {
                    activity.residents.size();
                    nextButton.setEnabled(false);
                }

                // 前へは無条件で有効
                prevButton.setEnabled(true);
                // The adapter is notified and the view scrolled only after pageNumber changes, so
                // the refresh reflects the new page.
                ListView listView1 = (ListView) activity.findViewById(R.id.resident_list);
                BaseAdapter adapter1 = (BaseAdapter) listView1.getAdapter();
                adapter1.notifyDataSetChanged();
                listView1.scrollTo(0, 0);
                TextView listHeaderTxt1 = (TextView) activity.findViewById(R.id.dispMessage);
                listHeaderTxt1.setText("家臣一覧(P." + activity.pageNumber + ") ※家を" + "タップしてみて");
                break;
            default:
                // 前へ
                nextButton = (Button) activity.findViewById(R.id.prev_page_button);
                prevButton = (Button) activity.findViewById(R.id.next_page_button);
                // １ページ目は処理しない
                if (activity.pageNumber != 1) {

                    // ページを１戻す
                    --activity.pageNumber;
                    // 戻った結果１ページ目ならば「前へ」ボタン無効化
                    if (activity.pageNumber == 1) {
                        prevButton.setEnabled(false);
                    }

                    // 前へボタン戻ると次へは無条件有効
                    nextButton.setEnabled(true);

                    // リスト更新
                    ListView listView = (ListView) activity.findViewById(R.id.resident_list);
                    BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
                    adapter.notifyDataSetChanged();
                    listView.scrollTo(0, 0);

                    // ヘッダ更新
                    TextView listHeaderTxt = (TextView) activity.findViewById(R.id.dispMessage);
                    listHeaderTxt.setText("家臣一覧(P." + activity.pageNumber + ") ※家を" + "タップしてみて");
                }
        }
    }
}
