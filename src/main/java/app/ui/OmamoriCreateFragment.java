/*
 * Work begins in onCreate. The arguments fill the surname, omamori id and product id, a font is
 * loaded from assets and the history store is fetched. Then a cancelable spinner dialog is shown
 * and a Thread runs this fragment. run() only sends message 0 to the FragmentHolder, so the
 * handling happens on the handler's looper after those fields are set. onCreateView builds the
 * menu layout on its own and wires the name list button.
 */
package app.ui;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.obdefen.myojiFalconry.R;

/* Fragment that creates a name omamori. It reads the surname, omamori id and
 * product id from its arguments, shows a progress dialog and then posts the
 * work to its handler from a background thread. */
public class OmamoriCreateFragment extends Fragment implements Runnable {

    /**
     * Starts empty so it is non-null without arguments. Bundle.getString returns null when the key
     * is missing, so arguments without "myojiKanji" leave null here.
     */
    public String myojiKanji = "";

    /**
     * Stays 0 when there are no arguments; getInt also returns 0 for a missing key.
     */
    public int omamoriId;
    public String productId = "";

    public OmamoriHistoryDb cardStore;
    public Bitmap bitmap;
    public Typeface typeface;
    public ProgressDialog progressDialog;
    public OmamoriView worker;

    /**
     * Built with this fragment and 1. It is the target of the message sent from run().
     */
    public final FragmentHolder handler = new FragmentHolder(this, 1);
    public final MessageHandler pendingTask = new MessageHandler(1);

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any exception here, such as a null action bar, is printed and swallowed, so the fragment
        // still finishes setting up.
        try {
            ActionBar actionBar;
            actionBar = getActivity().getActionBar();
            actionBar.setTitle("名字御守");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = this.getArguments();
        if (args != null) {
            myojiKanji = getArguments().getString("myojiKanji");
            omamoriId = getArguments().getInt("omamoriId");
            productId = getArguments().getString("productId");
        }
        // The typeface and cardStore are set before the thread starts, so handler code triggered
        // by run() can rely on them.
        typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "TKaisho-GT01.ttc");

        FragmentActivity activity = getActivity();
        getResources().getAssets();
        cardStore = OmamoriHistoryDb.getInstance(activity);

        /* ダイアログのインスタンス生成 */
        progressDialog = new ProgressDialog(getActivity());
        /* プログレスダイアログのタイトルを設定します */
        progressDialog.setTitle("作成中");

        /* プログレスダイアログのメッセージを設定します */
        progressDialog.setMessage("名字御守を作成しています。\nしばらくお待ちください・・・");

        /* プログレスダイアログの確定スタイルを設定します */
        progressDialog.setIndeterminate(false);

        /* プログレスダイアログのスタイルを設定します スタイルは以下 スピナー型 → ProgressDialog.STYLE_SPINNER
         * 棒グラフ型 → ProgressDialog.STYLE_HORIZONTAL
         */
        progressDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);

        /* プログレスダイアログのキャンセル可否を設定します */
        progressDialog.setCancelable(true);

        /* プログレスダイアログの領域外タッチでキャンセル可否を設定します */
        progressDialog.setCanceledOnTouchOutside(false);

        /* プログレスダイアログを表示します */
        progressDialog.show();

        /* 処理実行 */
        Thread thread = new Thread(this);
        // The dialog is already shown when the thread starts, so the message from run() always
        // arrives after show().
        thread.start();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.menu_omamori_create,
                container, false);

        ImageButton btnNameList = (ImageButton) view
                .findViewById(R.id.btnNameList);
        // ClickHandler kind 12 receives this fragment and handles the name list button.
        btnNameList.setOnClickListener(new ClickHandler(this, 12));

        return view;
    }

    @Override
    public final void run() {
        // Runs on the background thread. It touches no views and only hands message 0 to the
        // holder's looper.
        handler.sendEmptyMessage(0);
    }

    @Override
    public final void onStart() {
        super.onStart();
        try {
            if (isAdded()) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
