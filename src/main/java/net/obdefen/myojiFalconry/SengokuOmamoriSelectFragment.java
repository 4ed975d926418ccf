/*
 * Lets the user enter a surname, pick a warlord crest and an omamori design, then opens
 * SengokuOmamoriPreviewFragment with those choices. onCreate reads the surname and comeFamousId
 * arguments. onCreateView fills one list with fifteen crests, but only when comeFamousId is 0, and
 * another with eight designs, all loaded from assets. Tapping a crest updates the bushoId field,
 * the crest image and its label. Tapping a design reads the current surname text and passes it to
 * the preview together with bushoId, the design number and comeFamousId.
 */
package net.obdefen.myojiFalconry;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import app.ui.ImageFragment;

import java.io.InputStream;
import java.lang.ref.SoftReference;

public class SengokuOmamoriSelectFragment extends Fragment {

    MyojiFalconryData myojiFalconryData;

    private OnFragmentInteractionListener mListener;

    private static final String ARG_PARAM1 = "myojiKanji";
    private static final String ARG_PARAM2 = "comeFamousId";

    private ProgressDialog progressDialog;
    private String myojiKanji = "";
    /**
     * A 1-based index into bushoNames and the busho_NN.png files. It defaults to 1, so the first
     * name and busho_01.png show before any tap.
     */
    private int bushoId = 1;
    /**
     * A nonzero value hides the crest list and loads the crest from comeFamous instead.
     */
    int comeFamousId = 0;
    String selectId = "0";
    /**
     * The order must match the asset numbering: the entry at index i-1 belongs to busho_NN.png
     * with NN equal to i. For example, the third name belongs to busho_03.png.
     */
    String[] bushoNames = {"織田信長", "武田信玄", "上杉謙信", "徳川家康","豊臣秀吉","伊達政宗","真田信繁","黒田官兵衛","直江兼続","毛利元就","島津貴久","北条氏康","大友宗麟","長宗我部元親","龍造寺隆信"};
    String yuraiStr;
    String str;

    public SengokuOmamoriSelectFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The null checks keep the defaults "" and 0 when a key is absent.
            if (getArguments().getString(ARG_PARAM1) != null) {
                myojiKanji = getArguments().getString(ARG_PARAM1);
            }
            if (getArguments().get(ARG_PARAM2) != null) {
                comeFamousId = getArguments().getInt(ARG_PARAM2);
            }
        }
        myojiFalconryData = MyojiFalconryData.getInstance(getActivity(),getResources().getAssets());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.sengoku_omamori_select, container, false);
        InputStream is;

        EditText myojiKanjiEditText = (EditText)v.findViewById(R.id.myojiKanjiEditText);
        // Prefills the field only with a non-empty surname, so the layout's own content stays
        // otherwise.
        if (myojiKanji != null && myojiKanji.length() != 0) {
            myojiKanjiEditText.setText(myojiKanji);
        }

        // リスナー追加
        myojiKanjiEditText.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event){
                // On key-down with key code 66, the keyboard is hidden and the event is consumed.
                // Every other key returns false, so the EditText handles it normally.
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == 66){
                        InputMethodManager inputMethodManager =
                                (InputMethodManager)getActivity().getSystemService(v.getContext().INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return true;
                    }
                }
                return false;
            }
        });


        // 作成履歴閲覧ボタンにリスナーをセット
        Button historyButton = (Button) v.findViewById(R.id.historyButton);
        // Opens ImageFragment under the tag "OmamoriHistoryFragment" and keeps this screen on the
        // back stack.
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                ImageFragment oledFragment = new ImageFragment();

                transaction.replace(R.id.container, oledFragment, "OmamoriHistoryFragment");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });


        LayoutInflater oLayoutInflater = (LayoutInflater)getActivity().getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 家紋一覧の貼り付け
        LinearLayout linearLayout2 = (LinearLayout) v.findViewById(R.id.linearLayout2);
        if (comeFamousId == 0) {
            // Runs i from 1 to bushoNames.length inclusive, so i matches the two-digit file
            // number.
            for (int i=1;i<=bushoNames.length;i++) {
                View view = oLayoutInflater.inflate(R.layout.sengoku_omamori_select_list, null);
                ImageView userIv = (ImageView) view.findViewById(R.id.sengokuOmamoriImageView);
                //assetsから読み込み
                try{
                    is = getResources().getAssets().open("sengoku_omamori/busho_"+ String.format("%02d", i)+".png");
                    //画像を読み込む
                    Bitmap image = BitmapFactory.decodeStream(is);
                    //bitmapを表示する
                    SoftReference softRef = new SoftReference(image);
                    userIv.setImageBitmap((Bitmap) softRef.get());
                    is.close();
                }catch(Exception e){

                }
                // 家紋がクリックされたときのリスナーを設定
                int position = i;
                view.setOnClickListener (new View.OnClickListener ()
                {
                    public void onClick (View clickedView)
                    {
                        // Stores the choice in the field that design taps read later, so the
                        // selected crest carries over to the preview.
                        bushoId = position;
                        // Here v is the whole screen captured from onCreateView, not the tapped
                        // row (clickedView), so the shared crest image and label are found in it.
                        ImageView kamonImageView = (ImageView)v.findViewById(R.id.kamonImageView);
                        try{
                            // assetsから読み込み
                            InputStream is = getResources().getAssets().open("sengoku_omamori/busho_"+ String.format("%02d", bushoId)+".png");
                            //画像を読み込む
                            Bitmap image = BitmapFactory.decodeStream(is);
                            //bitmapを表示する
                            SoftReference softRef = new SoftReference(image);
                            kamonImageView.setImageBitmap((Bitmap) softRef.get());
                            is.close();
                        }catch(Exception e){
                        }
                        TextView bushoTextView = (TextView)v.findViewById(R.id.bushoTextView);
                        // Position 1 reads bushoNames[0], keeping the label in step with
                        // busho_01.png.
                        bushoTextView.setText("選択中の武将："+bushoNames[bushoId-1]);
                    }
                });
                linearLayout2.addView(view);
            }
        } else {
            // With the list hidden, bushoId stays at 1. The preview ignores bushoId whenever
            // comeFamousId is nonzero.
            linearLayout2.setVisibility(View.GONE);
        }

        // お守り一覧の貼り付け
        LinearLayout linearLayout1 = (LinearLayout) v.findViewById(R.id.linearLayout1);

        // Designs 1 to 8 use sengoku_img_01.png to sengoku_img_08.png. The preview then loads the
        // _preview file with the same number.
        for (int i=1;i<=8;i++) {
            View view = oLayoutInflater.inflate(R.layout.kamon_omamori_select_list, null);
            ImageView userIv = (ImageView) view.findViewById(R.id.omamoriImageView);
            //assetsから読み込み
            try{
                is = getResources().getAssets().open("sengoku_omamori/sengoku_img_"+ String.format("%02d",i)+".png");
                //画像を読み込む
                Bitmap image = BitmapFactory.decodeStream(is);
                //bitmapを表示する
                SoftReference softRef = new SoftReference(image);
                userIv.setImageBitmap((Bitmap) softRef.get());
                is.close();
            }catch(Exception e){
            }

            // おまもりがクリックされたときのリスナーを設定
            int position = i;
            view.setOnClickListener (new View.OnClickListener ()
            {
                // In this handler v is the tapped row, used only for its window token when hiding
                // the keyboard.
                public void onClick (View v)
                {
                    // キーボード閉じる
                    InputMethodManager inputMethodManager =
                            (InputMethodManager)getActivity().getSystemService(v.getContext().INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // The text is read when the design is tapped, so any edits made since the
                    // screen opened are passed on.
                    EditText myojiKanjiEditText = (EditText) getView().findViewById(R.id.myojiKanjiEditText);
                    // 画面遷移
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    Bundle m_args = new Bundle();

                    m_args.putInt("bushoId", bushoId);
                    m_args.putString("myojiKanji", myojiKanjiEditText.getText().toString());
                    // The design number, from 1 to 8, becomes omamoriId in the preview.
                    m_args.putInt("omamoriId", position);
                    m_args.putInt("comeFamousId", comeFamousId);
                    SengokuOmamoriPreviewFragment nextFragment = new SengokuOmamoriPreviewFragment();
                    nextFragment.setArguments(m_args);
                    transaction.replace(R.id.container, nextFragment, "SengokuOmamoriPreviewFragment");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
            linearLayout1.addView(view);
        }


        // 家紋
        ImageView kamonImageView = (ImageView)v.findViewById(R.id.kamonImageView);
        try{
            // By default bushoId 1 loads busho_01.png. A comeFamousId of 5 loads
            // comeFamous/comeFamous5.png, without zero padding.
            if (comeFamousId == 0) {
                // assetsから読み込み
                is = getResources().getAssets().open("sengoku_omamori/busho_"+ String.format("%02d", bushoId)+".png");
            } else {
                is = getResources().getAssets().open("comeFamous/comeFamous" + comeFamousId + ".png");
            }
            //画像を読み込む
            Bitmap image = BitmapFactory.decodeStream(is);
            //bitmapを表示する
            SoftReference softRef = new SoftReference(image);
            kamonImageView.setImageBitmap((Bitmap) softRef.get());
            is.close();
        }catch(Exception e){

        }

        // bushoName
        TextView bushoTextView = (TextView)v.findViewById(R.id.bushoTextView);
        // 有縁からの武将選択の時は武将名表示なし
        if (comeFamousId == 0) {
            // The label is shown only for warlord crests and is cleared when a comeFamous crest is
            // in use.
            bushoTextView.setText("選択中の武将："+bushoNames[bushoId-1]);
        } else {
            bushoTextView.setText("");
        }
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
            // If getActionBar returns null, the exception is printed and the screen still opens.
            getActivity().getActionBar().setTitle("武将御守を作る");
        }catch(Exception e){
            e.printStackTrace();
        }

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

}
