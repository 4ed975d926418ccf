/*
 * Handles the search, next-page and previous-page buttons of the kamon search screen, chosen by i.
 * Each path writes the query state held in OmamoriKamonSearchActivity: keyword, category, and page
 * as a string. It then shows a progress dialog stored on the activity and starts a new Thread with
 * the activity as its Runnable. A search also trims the keyword, hides the keyboard, and shows the
 * chosen conditions as HTML text.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import net.obdefen.myojiFalconry.OmamoriKamonSearchActivity;
import net.obdefen.myojiFalconry.R;

public final class SearchClickListener2 implements View.OnClickListener {

    @Override
    public final void onClick(View v) {

        // i selects the role: 0 runs a new search, 1 moves to the next page, and any other value
        // moves to the previous page.
        switch (this.i) {

            case 0:

                // 検索処理開始イベント
                EditText searchWord = this.activity.findViewById(R.id.searchWord);
                String keyword = searchWord.getText().toString();

                // 全角スペースも含めて前後の空白を除去
                int start = 0;
                int end = keyword.length();
                while (start < end && (keyword.charAt(start) <= ' ' || keyword.charAt(start) == '\u3000')) {
                    start++;
                }
                while (start < end && (keyword.charAt(end - 1) <= ' ' || keyword.charAt(end - 1) == '\u3000')) {
                    end--;
                }
                // substring is called only when something was trimmed; otherwise the original
                // string is kept.
                if (start > 0 || end < keyword.length()) {
                    keyword = keyword.substring(start, end);
                }

                Spinner categorySelect = this.activity.findViewById(R.id.categorySelect);

                // キーをクローズ
                InputMethodManager imm_searchBtn = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm_searchBtn.hideSoftInputFromWindow(v.getWindowToken(), 0);

                this.activity.keyword = keyword;
                // category is the spinner position as a string, so the spinner's item order must
                // match the 0 to 7 mapping below.
                this.activity.category = Integer.toString(categorySelect.getSelectedItemPosition());
                // A new search always restarts at page "1"; page is kept as a string and parsed
                // for arithmetic in the paging cases.
                this.activity.page = "1";

                // プログレスダイアログ
                this.activity.progressDialog = new ProgressDialog(this.activity);
                this.activity.progressDialog.setTitle("通信中");
                this.activity.progressDialog.setMessage("データ取得中・・・");
                this.activity.progressDialog.setIndeterminate(false);
                this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.activity.progressDialog.setCancelable(true);
                this.activity.progressDialog.setCanceledOnTouchOutside(false);
                this.activity.progressDialog.show();

                // The activity itself is the Runnable; keyword, category and page are assigned
                // before start, so they are in place when the thread begins.
                Thread thread = new Thread(this.activity);
                thread.start();

                // The condition text is built on this thread after the background thread has
                // started, so the two run at the same time.
                String condition = "";
                if (keyword.length() == 0) {
                    condition = "【条件】キーワード：<font color=#ff0000>なし</font> ";
                } else {
                    // The keyword is HTML-escaped because the string goes through Html.fromHtml;
                    // without escaping, a keyword containing < or & would be read as markup.
                    condition = "【条件】キーワード：<font color=#ff0000>" + TextUtils.htmlEncode(keyword) + "</font> ";
                }
                // Positions 0 to 7 map to all, plants, animals, nature, buildings, furniture and
                // tools, characters, and patterns; any other position adds no category part.
                if (this.activity.category.equals("0")) {
                    condition += "種類：<font color=#ff0000>すべて</font>";
                }
                if (this.activity.category.equals("1")) {
                    condition += "種類：<font color=#ff0000>植物</font>";
                }
                if (this.activity.category.equals("2")) {
                    condition += "種類：<font color=#ff0000>動物</font>";
                }
                if (this.activity.category.equals("3")) {
                    condition += "種類：<font color=#ff0000>自然</font>";
                }
                if (this.activity.category.equals("4")) {
                    condition += "種類：<font color=#ff0000>建物</font>";
                }
                if (this.activity.category.equals("5")) {
                    condition += "種類：<font color=#ff0000>家具・道具</font>";
                }
                if (this.activity.category.equals("6")) {
                    condition += "種類：<font color=#ff0000>文字</font>";
                }
                if (this.activity.category.equals("7")) {
                    condition += "種類：<font color=#ff0000>文様</font>";
                }

                TextView conditionView = this.activity.findViewById(R.id.conditionText);
                conditionView.setText(Html.fromHtml(condition));

                break;

            case 1:
                // 「次ページ」クリック処理
                this.activity.page =
                        Integer.toString(Integer.parseInt(this.activity.page) + 1);

                // プログレスダイアログ
                this.activity.progressDialog = new ProgressDialog(this.activity);
                this.activity.progressDialog.setTitle("通信中");
                this.activity.progressDialog.setMessage("データ取得中・・・");
                this.activity.progressDialog.setIndeterminate(false);
                this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.activity.progressDialog.setCancelable(true);
                this.activity.progressDialog.setCanceledOnTouchOutside(false);
                this.activity.progressDialog.show();

                Thread thread2 = new Thread(this.activity);
                thread2.start();

                break;

            default:
                // 「前ページ」クリック処理
                this.activity.page =
                        Integer.toString(Integer.parseInt(this.activity.page) - 1);

                // プログレスダイアログ
                this.activity.progressDialog = new ProgressDialog(this.activity);
                this.activity.progressDialog.setTitle("通信中");
                this.activity.progressDialog.setMessage("データ取得中・・・");
                this.activity.progressDialog.setIndeterminate(false);
                this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.activity.progressDialog.setCancelable(true);
                this.activity.progressDialog.setCanceledOnTouchOutside(false);
                this.activity.progressDialog.show();

                // This uses the same dialog setup and background thread as the other cases, now
                // with the updated page.
                Thread thread3 = new Thread(this.activity);
                thread3.start();

                break;

        }

    }

    /**
     * areaCode becomes i, which picks the search, next or previous role in onClick.
     */
    public SearchClickListener2(OmamoriKamonSearchActivity fragmentlinkedhashsetVar, int areaCode) {

        this.i = areaCode;
        this.activity = fragmentlinkedhashsetVar;

    }

    // 変数
    public final int i;
    public final OmamoriKamonSearchActivity activity;

}
