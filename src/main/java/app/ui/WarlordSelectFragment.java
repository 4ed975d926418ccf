/*
 * Builds the screen for making a warlord charm: a surname field, a row of fifteen warlord
 * thumbnails, eight charm images and a large preview of the chosen warlord. onCreate reads the
 * surname and an optional famous-warlord id from the arguments before onCreateView runs. A
 * famous-warlord id changes the layout: the thumbnail row is hidden, the preview comes from the
 * comeFamous assets, and the name label is left blank. Clicks go to separate listener objects that
 * receive this fragment, whose public fields hold the state the views are built from.
 */
package app.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.InputStream;
import java.lang.ref.SoftReference;

import net.obdefen.myojiFalconry.R;

public class WarlordSelectFragment extends Fragment {
    /**
     * Set from the myojiKanji argument and copied into the surname field when non-empty.
     */
    public String surname = "";
    /**
     * A 1-based index used both for busho_NN.png and for warlordNames[portraitIndex - 1]; the
     * default of 1 shows the first warlord.
     */
    public int portraitIndex = 1;
    /**
     * 0 means no famous warlord was passed; any other value hides the thumbnail row and switches
     * the preview source.
     */
    public int famousId = 0;

    /**
     * The thumbnail loop runs once per entry, so entry n pairs with asset busho_0n or busho_nn, up
     * to busho_15.
     */
    public final String[] warlordNames = {
        "織田信長", "武田信玄", "上杉謙信", "徳川家康", "豊臣秀吉",
        "伊達政宗", "真田信繁", "黒田官兵衛", "直江兼続", "毛利元就",
        "島津貴久", "北条氏康", "大友宗麟", "長宗我部元親", "龍造寺隆信"
    };

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // getActionBar returns null when the activity has no framework action bar, and the
            // catch keeps that from breaking startup.
            getActivity().getActionBar().setTitle("武将御守を作る");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().getString("myojiKanji") != null) {
                surname = getArguments().getString("myojiKanji");
            }
            // Presence is tested with get, so a missing key leaves famousId at its default of 0.
            if (getArguments().get("comeFamousId") != null) {
                famousId = getArguments().getInt("comeFamousId");
            }
        }
        FragmentActivity activity = getActivity();
        getResources().getAssets();
        CountryDatabase.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_warlord_select, container, false);

        // 苗字入力
        EditText surnameEdit = (EditText) rootView.findViewById(R.id.surname_edittext);
        if (surname != null && surname.length() != 0) {
            surnameEdit.setText(surname);
        }
        // Key presses in the surname field are handled by HideKeyboardOnEnterListener, which
        // receives this fragment.
        surnameEdit.setOnKeyListener(new HideKeyboardOnEnterListener(this, 3));

        // 作るボタン
        Button createButton = (Button) rootView.findViewById(R.id.createomamori_button);
        createButton.setOnClickListener(new ClickHandler(this, 18));

        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 武将サムネイル
        LinearLayout warlordThumbLayout = (LinearLayout) rootView.findViewById(R.id.warlordthumb_layout);
        if (famousId == 0) {
            // i runs from 1 to 15, and %02d zero-pads it, so the files opened are busho_01.png to
            // busho_15.png. Each item's listener receives the same i and the root view.
            for (int i = 1; i <= warlordNames.length; i++) {
                View itemView = layoutInflater.inflate(R.layout.kokudaka_list_item, (ViewGroup) null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.kg_imageview);
                // A missing or unreadable asset only leaves that thumbnail blank; the item is
                // still added and clickable.
                try {
                    AssetManager assetManager = getResources().getAssets();
                    InputStream inputStream = assetManager.open(
                            "sengoku_omamori/" + "busho_" + String.format("%02d", i) + ".png");
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    imageView.setImageBitmap(new SoftReference<Bitmap>(bitmap).get());
                    inputStream.close();
                } catch (Exception e) {
                    // ignore
                }
                itemView.setOnClickListener(new BushoClickListener(this, i, rootView));
                warlordThumbLayout.addView(itemView);
            }
        } else {
            // 8 is View.GONE, so the hidden row takes no layout space.
            warlordThumbLayout.setVisibility(8);
        }

        // 御守の一覧
        LinearLayout omamoriListLayout = (LinearLayout) rootView.findViewById(R.id.omamori_list_layout);
        // Eight charm images, sengoku_img_01 to sengoku_img_08, are added in order, each with a
        // listener that receives its index.
        for (int i = 1; i <= 8; i++) {
            View itemView = layoutInflater.inflate(R.layout.item_warlord_thumbnail, (ViewGroup) null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.busho_thumbnail);
            try {
                AssetManager assetManager = getResources().getAssets();
                InputStream inputStream = assetManager.open(
                        "sengoku_omamori/" + "sengoku_img_" + String.format("%02d", i) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                imageView.setImageBitmap(new SoftReference<Bitmap>(bitmap).get());
                inputStream.close();
            } catch (Exception e) {
                // ignore
            }
            itemView.setOnClickListener(new OmamoriClickListener(i, this, 4));
            omamoriListLayout.addView(itemView);
        }

        // 選択中の武将イメージ
        ImageView selectedWarlordImage = (ImageView) rootView.findViewById(R.id.selected_warlord_image);
        try {
            InputStream inputStream;
            // The preview follows famousId: either busho_NN from portraitIndex (busho_01 on a
            // first build) or comeFamous<id>.png. E.g. id 12 opens comeFamous/comeFamous12.png.
            if (famousId == 0) {
                AssetManager assetManager2 = getResources().getAssets();
                inputStream = assetManager2.open(
                        "sengoku_omamori/" + "busho_" + String.format("%02d", portraitIndex) + ".png");
                Bitmap bitmap2 = BitmapFactory.decodeStream(inputStream);
                selectedWarlordImage.setImageBitmap(new SoftReference<Bitmap>(bitmap2).get());
            } else {
                AssetManager assetManager3 = getResources().getAssets();
                inputStream = assetManager3.open(
                        "comeFamous/" + "comeFamous" + famousId + ".png");
                Bitmap bitmap3 = BitmapFactory.decodeStream(inputStream);
                selectedWarlordImage.setImageBitmap(new SoftReference<Bitmap>(bitmap3).get());
            }
            inputStream.close();
        } catch (Exception e) {
            // ignore
        }

        // 選択中の武将の名前
        TextView warlordNameText = (TextView) rootView.findViewById(R.id.selected_warlord_name);
        // The name label is shown only for regular warlords; portraitIndex must stay within 1 to
        // 15, the length of warlordNames, for this lookup to succeed.
        String warlordNameLabel = (famousId == 0)
            ? "選択中の武将：" + warlordNames[portraitIndex - 1]
            : "";
        warlordNameText.setText(warlordNameLabel);

        return rootView;
    }
}
