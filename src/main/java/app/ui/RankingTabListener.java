/*
 * Handles every button on the ranking screen, with each instance acting according to its fixed
 * index. Tab indices reset the shared state in RankingActivity, rankType and page. They also
 * update the caption and paging buttons, highlight the pressed tab and reload through refreshList
 * and then refreshAdapter. Indices 12 and 13 move page forward and back, capped at 2 through the
 * next button's enabled state, and reload with refreshList only. Index 9 and any unmatched index
 * scroll the tab strip left or right.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.RankingActivity;

public final class RankingTabListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {

        // index is fixed per button: ranking tabs use 0 to 8 and 10 to 11, 9 and default scroll
        // the tab strip, and 12 and 13 page the list.
        switch (this.index) {

            case 0: {
                // 表示ランキング変更イベント
                TextView rankCaptionTextView = this.activity.findViewById(R.id.rankCaption);
                rankCaptionTextView.setText("ランキング(鷹狩ポイント)");

                // For tabs 0 to 8 rankType is the index plus one; tab 0 sets 1, the
                // falconry-points ranking.
                this.activity.rankType = 1;
                // Every ranking switch restarts at page 1, which is why prev is disabled and next
                // enabled just below, whatever page was shown before.
                this.activity.page = 1;

                // 1ページ目なので「前ボタン」を無効に
                Button nextBtn = this.activity.findViewById(R.id.nextButton);
                Button prevBtn = this.activity.findViewById(R.id.prevButton);
                prevBtn.setEnabled(false);
                nextBtn.setEnabled(true);

                // 色を変える
                this.activity.markSelected((Button) v);

                // リスト表示
                this.activity.refreshList();
                this.activity.refreshAdapter();
                break;
            }

            case 1: {
                // 表示ランキング変更イベント
                TextView rankCaptionTextView = this.activity.findViewById(R.id.rankCaption);
                rankCaptionTextView.setText("ランキング(鷹狩回数)");

                // Tab 1 gives rankType 2, the falconry-count ranking.
                this.activity.rankType = 2;
                this.activity.page = 1;

                // 1ページ目なので「前ボタン」を無効に
                Button nextBtn = this.activity.findViewById(R.id.nextButton);
                Button prevBtn = this.activity.findViewById(R.id.prevButton);
                prevBtn.setEnabled(false);
                nextBtn.setEnabled(true);

                // 色を変える
                this.activity.markSelected((Button) v);

                // リスト表示
                this.activity.refreshList();
                this.activity.refreshAdapter();
                break;
            }

            case 2: {
                // 表示ランキング変更イベント
                TextView rankCaptionTextView = this.activity.findViewById(R.id.rankCaption);
                rankCaptionTextView.setText("ランキング(家臣数)");

                // Tab 2 gives rankType 3, ranking by number of retainers.
                this.activity.rankType = 3;
                this.activity.page = 1;

                // 1ページ目なので「前ボタン」を無効に
                Button nextBtn = this.activity.findViewById(R.id.nextButton);
                Button prevBtn = this.activity.findViewById(R.id.prevButton);
                prevBtn.setEnabled(false);
                nextBtn.setEnabled(true);

                // 色を変える
                this.activity.markSelected((Button) v);

                // リスト表示
                this.activity.refreshList();
                this.activity.refreshAdapter();
                break;
            }

            case 3: {
                // 表示ランキング変更イベント
                TextView rankCaptionTextView = this.activity.findViewById(R.id.rankCaption);
                rankCaptionTextView.setText("ランキング(名字数)");

                // Tab 3 gives rankType 4, ranking by number of surnames.
                this.activity.rankType = 4;
                this.activity.page = 1;

                // 1ページ目なので「前ボタン」を無効に
                Button nextBtn = this.activity.findViewById(R.id.nextButton);
                Button prevBtn = this.activity.findViewById(R.id.prevButton);
                prevBtn.setEnabled(false);
                nextBtn.setEnabled(true);

                // 色を変える
                this.activity.markSelected((Button) v);

                // リスト表示
                this.activity.refreshList();
                this.activity.refreshAdapter();
                break;
            }

            case 4: {
                // 表示ランキング変更イベント
                TextView rankCaptionTextView = this.activity.findViewById(R.id.rankCaption);
                rankCaptionTextView.setText("ランキング(官位)");

                // Tab 4 gives rankType 5, ranking by court rank.
                this.activity.rankType = 5;
                this.activity.page = 1;

                // 1ページ目なので「前ボタン」を無効に
                Button nextBtn = this.activity.findViewById(R.id.nextButton);
                Button prevBtn = this.activity.findViewById(R.id.prevButton);
                prevBtn.setEnabled(false);
                nextBtn.setEnabled(true);

                // 色を変える
                this.activity.markSelected((Button) v);

                // リスト表示
                this.activity.refreshList();
                this.activity.refreshAdapter();
                break;
            }

            case 5: {
                // 表示ランキング変更イベント
                TextView rankCaptionTextView = this.activity.findViewById(R.id.rankCaption);
                rankCaptionTextView.setText("ランキング(レアアイテム)");

                // Tab 5 gives rankType 6, the rare-item ranking.
                this.activity.rankType = 6;
                this.activity.page = 1;

                // 1ページ目なので「前ボタン」を無効に
                Button nextBtn = this.activity.findViewById(R.id.nextButton);
                Button prevBtn = this.activity.findViewById(R.id.prevButton);
                prevBtn.setEnabled(false);
                nextBtn.setEnabled(true);

                // 色を変える
                this.activity.markSelected((Button) v);

                // リスト表示
                this.activity.refreshList();
                this.activity.refreshAdapter();
                break;
            }

            case 6: {
                // 表示ランキング変更イベント
                TextView rankCaptionTextView = this.activity.findViewById(R.id.rankCaption);
                rankCaptionTextView.setText("ランキング(稲)");

                // Tab 6 gives rankType 7, the rice ranking.
                this.activity.rankType = 7;
                this.activity.page = 1;

                // 1ページ目なので「前ボタン」を無効に
                Button nextBtn = this.activity.findViewById(R.id.nextButton);
                Button prevBtn = this.activity.findViewById(R.id.prevButton);
                prevBtn.setEnabled(false);
                nextBtn.setEnabled(true);

                // 色を変える
                this.activity.markSelected((Button) v);

                // リスト表示
                this.activity.refreshList();
                this.activity.refreshAdapter();
                break;
            }

            case 7: {
                // 表示ランキング変更イベント
                TextView rankCaptionTextView = this.activity.findViewById(R.id.rankCaption);
                rankCaptionTextView.setText("ランキング(制圧数)");

                // Tab 7 gives rankType 8, ranking by number of conquests.
                this.activity.rankType = 8;
                this.activity.page = 1;

                // 1ページ目なので「前ボタン」を無効に
                Button nextBtn = this.activity.findViewById(R.id.nextButton);
                Button prevBtn = this.activity.findViewById(R.id.prevButton);
                prevBtn.setEnabled(false);
                nextBtn.setEnabled(true);

                // 色を変える
                this.activity.markSelected((Button) v);

                // リスト表示
                this.activity.refreshList();
                this.activity.refreshAdapter();
                break;
            }

            case 8: {
                // 表示ランキング変更イベント
                TextView rankCaptionTextView = this.activity.findViewById(R.id.rankCaption);
                rankCaptionTextView.setText("ランキング(同盟数)");

                // Tab 8 gives rankType 9, ranking by number of alliances; this is the last tab
                // that follows the index-plus-one rule.
                this.activity.rankType = 9;
                this.activity.page = 1;

                // 1ページ目なので「前ボタン」を無効に
                Button nextBtn = this.activity.findViewById(R.id.nextButton);
                Button prevBtn = this.activity.findViewById(R.id.prevButton);
                prevBtn.setEnabled(false);
                nextBtn.setEnabled(true);

                // 色を変える
                this.activity.markSelected((Button) v);

                // リスト表示
                this.activity.refreshList();
                this.activity.refreshAdapter();
                break;
            }

            case 9: {
                // タブを左へスクロール
                try {
                    // Scrolls the tab strip left by 200 density-independent pixels; on a screen
                    // with density 2.0, moveX is 400 px.
                    float density = this.activity.getResources().getDisplayMetrics().density;
                    HorizontalScrollView horizontalScrollView = this.activity.findViewById(R.id.tabScrollView);
                    int moveX = (int) (200 * density);
                    // If the scroll view lookup or the scroll throws, the exception is swallowed
                    // and nothing moves.
                    horizontalScrollView.scrollBy(-moveX, 0);
                } catch (Exception e) {
                }
                break;
            }

            case 10: {
                // 表示ランキング変更イベント
                TextView rankCaptionTextView = this.activity.findViewById(R.id.rankCaption);
                rankCaptionTextView.setText("ランキング(急上昇家臣)");

                // Index 9 is the left-scroll button, so tab 10 keeps rankType equal to its index:
                // 10, the rising-retainers ranking.
                this.activity.rankType = 10;
                this.activity.page = 1;

                // 1ページ目なので「前ボタン」を無効に
                Button nextBtn = this.activity.findViewById(R.id.nextButton);
                Button prevBtn = this.activity.findViewById(R.id.prevButton);
                prevBtn.setEnabled(false);
                nextBtn.setEnabled(true);

                // 色を変える
                this.activity.markSelected((Button) v);

                // リスト表示
                this.activity.refreshList();
                this.activity.refreshAdapter();
                break;
            }

            case 11: {
                // 表示ランキング変更イベント
                TextView rankCaptionTextView = this.activity.findViewById(R.id.rankCaption);
                rankCaptionTextView.setText("ランキング(急上昇稲)");

                // Tab 11 also keeps rankType equal to its index: 11, the rising-rice ranking.
                this.activity.rankType = 11;
                this.activity.page = 1;

                // 1ページ目なので「前ボタン」を無効に
                Button nextBtn = this.activity.findViewById(R.id.nextButton);
                Button prevBtn = this.activity.findViewById(R.id.prevButton);
                prevBtn.setEnabled(false);
                nextBtn.setEnabled(true);

                // 色を変える
                this.activity.markSelected((Button) v);

                // リスト表示
                this.activity.refreshList();
                this.activity.refreshAdapter();
                break;
            }

            case 12: {
                // 次ページ
                Button nextBtn = this.activity.findViewById(R.id.nextButton);
                Button prevBtn = this.activity.findViewById(R.id.prevButton);

                // The only cap is the next button's state: from page 1, one press gives page 2 and
                // greys out next, so it cannot be pressed again until prev or a tab re-enables it.
                this.activity.page++;

                // 2ページ目では「次ボタン」を無効に
                if (this.activity.page == 2) {
                    nextBtn.setEnabled(false);
                }
                // 「前ボタン」を有効に
                prevBtn.setEnabled(true);

                // リストを再表示
                this.activity.refreshList();

                // スクロールを上に戻す
                ListView listView = this.activity.findViewById(R.id.listView);
                // Called after refreshList so the newly loaded page is shown from its first row.
                listView.scrollTo(0, 0);
                break;
            }

            case 13: {
                // 前ページ
                Button nextBtn = this.activity.findViewById(R.id.nextButton);
                Button prevBtn = this.activity.findViewById(R.id.prevButton);

                // 1ページ目でない場合のみ有効
                if (this.activity.page != 1) {
                    // At page 1 the whole block is skipped, so there is no refresh and no button
                    // change; going from 2 to 1 disables prev again.
                    this.activity.page--;

                    // 最初のページになった場合は「前ボタン」を無効に
                    if (this.activity.page == 1) {
                        prevBtn.setEnabled(false);
                    }
                    // 「次ボタン」を有効に
                    nextBtn.setEnabled(true);

                    // リストを再表示
                    this.activity.refreshList();

                    // スクロールを上に戻す
                    ListView listView = this.activity.findViewById(R.id.listView);
                    listView.scrollTo(0, 0);
                }
                break;
            }

            default: {
                // タブを右へスクロール
                try {
                    // default covers index 14 and any other unmatched value. It scrolls the tab
                    // strip right by 200 dp, mirroring case 9, and swallows any exception.
                    float density = this.activity.getResources().getDisplayMetrics().density;
                    HorizontalScrollView horizontalScrollView = this.activity.findViewById(R.id.tabScrollView);
                    horizontalScrollView.scrollBy((int) (200 * density), 0);
                } catch (Exception e) {
                }
                break;
            }

        }

    }

    /**
     * areaCode becomes index, which selects the case run in onClick.
     */
    public RankingTabListener(RankingActivity fragmentlinkedhashsetVar, int areaCode) {

        this.index = areaCode;
        this.activity = fragmentlinkedhashsetVar;

    }

    // 変数
    public final int index;
    /**
     * The ranking screen whose views, rankType and page fields the cases read and write.
     */
    public final RankingActivity activity;

}
