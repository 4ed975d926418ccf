/*
 * Pages the resident expulsion list of an ExpelResidentListActivity backward (mode 0) or forward
 * (any other mode), 100 entries per page. Both paths change the activity's pageNumber, toggle the
 * two paging buttons, ask the list adapter to redraw, scroll to the top and rewrite the page title
 * with the new page number.
 */
package app.ui;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import net.obdefen.myojiFalconry.ExpelResidentListActivity;
import net.obdefen.myojiFalconry.R;

public final class ExpelListClickListener implements View.OnClickListener {
    public final int mode;

    public final ExpelResidentListActivity activity;

    public ExpelListClickListener(ExpelResidentListActivity exp, int mode) {
        this.mode = mode;
        this.activity = exp;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                ExpelResidentListActivity act = this.activity;

                Button nextBtn = (Button) act.findViewById(R.id.gotoTitle);
                Button prevBtn = (Button) act.findViewById(R.id.MultiButton);

                // On page 1 nothing happens, so this path never takes pageNumber below 1.
                if (act.pageNumber != 1) {
                    --act.pageNumber;

                    if (act.pageNumber == 1) {
                        prevBtn.setEnabled(false);
                    }

                    nextBtn.setEnabled(true);

                    ListView listJar = (ListView) act.findViewById(R.id.resident_list);

                    ((BaseAdapter) listJar.getAdapter()).notifyDataSetChanged();

                    listJar.scrollTo(0, 0);

                    ((TextView) act.findViewById(R.id.title)).setText("家臣一覧(P." + act.pageNumber + ") どの家を追放しますか？");
                }
                return;

            default:
                act = this.activity;

                nextBtn = (Button) act.findViewById(R.id.gotoTitle);
                prevBtn = (Button) act.findViewById(R.id.MultiButton);

                // There is no upper guard here; forward paging stops only because the next button
                // is disabled below.
                ++act.pageNumber;

                // Next is disabled once the new page reaches the end of the residents, e.g. with
                // 250 residents page 2 tests 250 < 200 (false) and page 3 tests 250 < 300 (true).
                if (act.residents.size() < act.pageNumber * 100) {
                    act.residents.size();
                    nextBtn.setEnabled(false);
                }

                prevBtn.setEnabled(true);
                ListView listJar = (ListView) act.findViewById(R.id.resident_list);

                ((BaseAdapter) listJar.getAdapter()).notifyDataSetChanged();

                listJar.scrollTo(0, 0);

                ((TextView) act.findViewById(R.id.title)).setText("家臣一覧(P." + act.pageNumber + ") どの家を追放しますか？");
                return;
        }
    }
}
