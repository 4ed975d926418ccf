/*
 * Shows a charm-creation screen whose only image is a portrait loaded off the main thread.
 * onCreate reads the arguments, opens both databases and the brush font, then shows a spinner
 * dialog and starts a worker thread running run(). run() decodes a portrait PNG from assets into
 * portrait, from either the numbered busho set or a come-famous row, and then sends message 0 to
 * handler. The OK button is wired in onCreateView to a ClickHandler built with this fragment and
 * mode 16.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BushoFragment extends Fragment implements Runnable {
    /**
     * Defaults to 1 when no arguments bundle is given; run() pads it to two digits, so 7 opens
     * "busho_07.png" while 123 opens "busho_123.png".
     */
    public int bushoId;
    public String myojiKanji;
    public OmamoriView helper;
    public int omamoriId;
    public int comeFamousId;
    public String productId;
    /**
     * The spinner dialog and the loading thread start in onCreate only while this is false.
     */
    public boolean started;
    public ProgressDialog progressDialog;
    /**
     * Receives message 0 once run() finishes, whether the portrait loaded or not.
     */
    public final FragmentHolder handler;
    public final MessageHandler tasks;
    public CountryDatabase db;
    public OmamoriHistoryDb repository;
    public Typeface typeface;
    public Bitmap portrait;
    public Bitmap frame;

    public BushoFragment() {
        bushoId = 1;
        comeFamousId = 0;
        started = false;
        handler = new FragmentHolder(this, 3);
        tasks = new MessageHandler(3);
        productId = "";
        myojiKanji = "";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception here, such as a null action bar, is printed and ignored so the fragment
        // still starts.
        try {
            getActivity().getActionBar().setTitle("武将御守");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key replaces its default; Bundle returns 0 for a missing int and null for a missing
        // string, so a bundle without "comeFamousId" takes the busho branch, and one without
        // "bushoId" opens "busho_00.png".
        if (getArguments() != null) {
            bushoId = getArguments().getInt("bushoId");
            myojiKanji = getArguments().getString("myojiKanji");
            omamoriId = getArguments().getInt("omamoriId");
            comeFamousId = getArguments().getInt("comeFamousId");
            productId = getArguments().getString("productId");
        }
        FragmentActivity activity = getActivity();
        getResources().getAssets();
        // Must be set before the thread starts, because run() queries it in the come-famous
        // branch.
        db = CountryDatabase.getInstance(activity);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "TKaisho-GT01.ttc");
        FragmentActivity activity1 = getActivity();
        getResources().getAssets();
        repository = OmamoriHistoryDb.getInstance(activity1);
        if (started == false) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("作成中");
            progressDialog.setMessage("武将御守を作成しています。\nしばらくお待ちください・・・");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            // Back can cancel the dialog but a touch outside it cannot.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // run() executes on this new thread, not on the main thread.
            new Thread(this).start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View loggedInLayout = inflater.inflate(R.layout.fragment_busho, container, false);
        ImageButton okButton = (ImageButton) loggedInLayout.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new ClickHandler(this, 16));
        return loggedInLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            isAdded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        InputStream is = null;
        if (comeFamousId == 0) {
            try {
                is = getResources().getAssets().open("sengoku_omamori/busho_" + String.format("%02d", bushoId) + ".png");
                // decodeStream yields null on undecodable data, so portrait can be null even
                // without an exception.
                SoftReference smallBitmapW1 = new SoftReference(BitmapFactory.decodeStream(is));
                portrait = (Bitmap) smallBitmapW1.get();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent after the try block, so the handler is notified even when loading failed and
            // portrait is unchanged.
            handler.sendEmptyMessage(0);
        } else {
            try {
                // Nonzero comeFamousId selects this branch; the "image" value is appended straight
                // after "comeFamous", so "3.png" opens "comeFamous/comeFamous3.png", and a missing
                // row or key throws and is caught below.
                HashMap<String, Object> cf = db.getComeFamous(comeFamousId);
                is = getResources().getAssets().open("comeFamous/comeFamous" + cf.get("image").toString());
                SoftReference smallBitmapW1 = new SoftReference(BitmapFactory.decodeStream(is));
                portrait = (Bitmap) smallBitmapW1.get();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    }

}
