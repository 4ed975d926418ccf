/*
 * Shows a preview of a sengoku omamori built from the bushoId, myojiKanji, omamoriId and
 * comeFamousId arguments, and sells it through an in-app purchase. onCreate reads the arguments
 * and builds a BillingManager with UpdateListener as its callback. onCreateView loads the omamori
 * and crest images from assets and draws the surname in the TKaisho font. The create button asks
 * the user to confirm the 300 yen price, checks storage permission below SDK 29, then starts the
 * purchase flow for SKU_OMAMORI. UpdateListener consumes each purchase of that SKU, and after a
 * successful consume the completion dialog's CompletedListener replaces this fragment with
 * BushoFragment, passing the same four values plus the product id.
 */
package net.obdefen.myojiFalconry;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

import net.obdefen.util.billing.BillingManager;
import app.ui.BushoFragment;
import net.obdefen.util.widget.OmamoriFontFitTextView;

public class SengokuOmamoriPreviewFragment extends Fragment {
    /**
     * Shared data object, used only to look up the comeFamous record whose image becomes the
     * crest.
     */
    MyojiFalconryData myojiFalconryData;
    private OnFragmentInteractionListener mListener;

    /**
     * These keys match the ones SengokuOmamoriSelectFragment puts into the Bundle it passes here.
     */
    private static final String ARG_PARAM1 = "bushoId";
    private static final String ARG_PARAM2 = "myojiKanji";
    private static final String ARG_PARAM3 = "omamoriId";
    private static final String ARG_PARAM4 = "comeFamousId";

    private ProgressDialog progressDialog;
    /**
     * Defaults to 1 when no arguments are given, so the crest falls back to busho_01.png.
     */
    private int bushoId = 1;
    private String myojiKanji = "";
    private int omamoriId;
    /**
     * A value of 0 selects a warlord crest from sengoku_omamori; any other value selects a
     * comeFamous record instead.
     */
    int comeFamousId = 0;

    /**
     * Loaded once in onCreate and applied to the surname view in onCreateView.
     */
    Typeface tKaisho;

    private static final String BILLING_PUBLIC_KEY = "YOUR_BILLING_PUBLIC_KEY";
    /**
     * The same id starts the purchase flow, is matched against returned purchases, and is passed
     * on as productId.
     */
    static final String SKU_OMAMORI = "29203";// 購入対象の商品のID
    static final int RC_REQUEST = 10001; // Some value to track the purchase request
    /**
     * Request code passed to requestPermissions when asking for storage access.
     */
    static final int REQUEST_CODE = 1;
    private BillingManager mBillingManager;
    private UpdateListener mUpdateListener;
    /**
     * Set to true once the billing client reports that its setup has finished.
     */
    boolean isBillingManagerActive = false;

    public SengokuOmamoriPreviewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bushoId = getArguments().getInt(ARG_PARAM1);
            myojiKanji = getArguments().getString(ARG_PARAM2);
            omamoriId = getArguments().getInt(ARG_PARAM3);
            comeFamousId = getArguments().getInt(ARG_PARAM4);
        }

        // The listener must exist before the BillingManager is built, because it is passed to its
        // constructor.
        mUpdateListener = new UpdateListener();
        mBillingManager = new BillingManager(getActivity(), mUpdateListener);
        myojiFalconryData = MyojiFalconryData.getInstance(getActivity(),getResources().getAssets());
        // Creates the typeface from the font file in assets; this runs again each time the
        // fragment is created.
        tKaisho = Typeface.createFromAsset(getActivity().getAssets(),"TKaisho-GT01.ttc");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.sengoku_omamori_preview, container, false);
        InputStream is;

        // お守り画像の貼り付け
        ImageView omamoriImageView = (ImageView)v.findViewById(R.id.omamoriImageView);
        // The name is padded to two digits. For example, omamoriId 3 gives
        // sengoku_omamori/sengoku_img_03_preview.png. If opening or decoding fails, the exception
        // is swallowed and the view is left without this bitmap.
        try{
            // assetsから読み込み
            is = getResources().getAssets().open("sengoku_omamori/sengoku_img_"+ String.format("%02d", omamoriId)+"_preview.png");
            //画像を読み込む
            Bitmap image = BitmapFactory.decodeStream(is);
            //bitmapを表示する
            SoftReference softRef = new SoftReference(image);
            omamoriImageView.setImageBitmap((Bitmap) softRef.get());
            is.close();
        }catch(Exception e){
        }

        // 家紋
        ImageView kamonImageView = (ImageView)v.findViewById(R.id.kamonImageView);
        try{
            // With comeFamousId 0 and bushoId 7, the crest is read from
            // sengoku_omamori/busho_07.png. Otherwise the record's "image" value is appended to
            // comeFamous/comeFamous. If that entry is missing, the resulting exception is caught
            // here.
            if (comeFamousId == 0) {
                // assetsから読み込み
                is = getResources().getAssets().open("sengoku_omamori/busho_"+ String.format("%02d", bushoId)+".png");
            } else {
                Map<String, Object> map = myojiFalconryData.getComeFamous(comeFamousId);
                is = getResources().getAssets().open("comeFamous/comeFamous" + map.get("image").toString());
            }
            //画像を読み込む
            Bitmap image = BitmapFactory.decodeStream(is);
            //bitmapを表示する
            SoftReference softRef = new SoftReference(image);
            kamonImageView.setImageBitmap((Bitmap) softRef.get());
            is.close();
        }catch(Exception e){
        }

        OmamoriFontFitTextView myojiTextView = (OmamoriFontFitTextView)v.findViewById(R.id.myojiTextView);
        // Applies the brush font before the text is set, so the surname is drawn in TKaisho.
        myojiTextView.setTypeface(tKaisho);
        myojiTextView.setText(myojiKanji);

        // 作成ボタンをクリック
        ImageButton createImageView = v.findViewById(R.id.omamoriImageButton);
        // Tapping the button only opens a confirmation dialog; the purchase can start only from
        // its positive button.
        createImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("武将御守を作成")
                        .setMessage("武将御守を作成しますか？(300円)")
                        .setPositiveButton("作成する",new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // おまもり作る、SDK29以上は不要
                                if (Build.VERSION.SDK_INT >= 29) {
                                    mBillingManager.initiatePurchaseFlow(SKU_OMAMORI, BillingClient.SkuType.INAPP);
                                } else {
                                    // パーミッションチェック
                                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        // When a rationale should be shown, the user is offered
                                        // the app's settings page; otherwise the permission is
                                        // requested again. Either way this tap returns without
                                        // starting a purchase.
                                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            new AlertDialog.Builder(getActivity())
                                                    .setTitle("お知らせ")
                                                    .setMessage("ストレージへのアクセスを許可してください")
                                                    .setNegativeButton("キャンセル", null)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Opens the system details screen for this app,
                                                            // addressed by a "package:" URI built from the app's
                                                            // package name.
                                                            Intent intent = new Intent();
                                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                                            startActivity(intent);
                                                        }
                                                    }).show();
                                            return;
                                        } else {
                                            // requestPermissionをもう一度
                                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
                                            return;
                                        }
                                    } else {
                                        // The permission is already granted, so the purchase flow
                                        // starts immediately.
                                        mBillingManager.initiatePurchaseFlow(SKU_OMAMORI, BillingClient.SkuType.INAPP);
                                    }
                                }
                            }
                        })
                        .setNegativeButton("キャンセル",null)
                        .show();

            }
        });

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void  onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        try{
            // getActionBar can return null when the activity has no framework action bar. The
            // resulting exception is caught and printed so the screen still opens.
            getActivity().getActionBar().setTitle("武将御守プレビュー");
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // Releases the billing connection when the fragment is destroyed, so its lifetime ends
        // with the fragment's.
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
        super.onDestroy();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Receives billing callbacks from the BillingManager created in onCreate.
     */
    private class UpdateListener implements BillingManager.BillingUpdatesListener {
        @Override
        public void onBillingClientSetupFinished() {
            isBillingManagerActive = true;
        }

        @Override
        public void onConsumeFinished(String token, int result) {
            // Only an OK result shows the completion dialog; any other result is silently ignored.
            if (result == BillingClient.BillingResponse.OK) {
                // 完了ダイアログを表示
                CompletedListener completedListener = new CompletedListener();
                // Because the dialog cannot be cancelled by back or by an outside touch, the OK
                // button is the only way out, which always leads to the BushoFragment transition.
                new AlertDialog.Builder(getActivity())
                        .setTitle("完了")
                        .setMessage("御守を購入しました。")
                        .setNeutralButton("OK", completedListener)
                        .setCancelable(false).show().setCanceledOnTouchOutside(false);
            }
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // Only purchases whose SKU equals SKU_OMAMORI are consumed. Others fall through the
            // switch untouched.
            for (Purchase purchase : purchases) {
                switch (purchase.getSku()) {
                    case SKU_OMAMORI:
                        mBillingManager.consumeAsync(purchase.getPurchaseToken());
                        break;
                }
            }
            return;
        }
    }

    public class CompletedListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, final int button) {
            // Neutral is the only button the completion dialog sets, so this check passes whenever
            // OK is pressed.
            if (button == DialogInterface.BUTTON_NEUTRAL) {
                // 画面遷移
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Bundle m_args = new Bundle();

                // The four preview values are passed on with the same keys, plus productId.
                m_args.putInt("bushoId", bushoId);
                m_args.putString("myojiKanji", myojiKanji);
                m_args.putInt("omamoriId", omamoriId);
                m_args.putInt("comeFamousId", comeFamousId);
                m_args.putString("productId", SKU_OMAMORI);
                BushoFragment nextFragment = new BushoFragment();
                nextFragment.setArguments(m_args);
                // Adding the transaction to the back stack lets the back button return to this
                // preview.
                transaction.replace(R.id.container, nextFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
    }


}
