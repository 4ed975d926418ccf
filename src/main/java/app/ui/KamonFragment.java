/*
 * Builds the screen for choosing a crest image and one of eight amulet designs. The crest picture
 * is loaded from the web with Picasso using kamonId, which starts as "0" and is replaced from the
 * fragment arguments in onCreate before onCreateView builds the URL. A result returned to
 * onActivityResult replaces the id and the picture again. The amulet row is filled from eight
 * bundled asset images, each wired to its own click listener. Load failures are swallowed, so the
 * screen still appears without the pictures.
 */
package app.ui;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Context;
import android.content.Intent;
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

import androidx.fragment.app.Fragment;


import java.io.InputStream;
import java.lang.ref.SoftReference;

import net.obdefen.myojiFalconry.R;

public class KamonFragment extends Fragment {
    /**
     * Crest id used as the image file name.
     */
    public String kamonId = "0";

    public KamonFragment() {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Uses the platform action bar; if getActionBar returns null, the exception is caught
            // and logged, and the title is simply not set.
            this.getActivity().getActionBar().setTitle("家紋御守を作る");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.getActivity();
        // -1 is Activity.RESULT_OK; cancelled results leave the id and the picture unchanged.
        if (resultCode != -1) {
            return;
        }

        if (requestCode == 2) {
            try {
                // A null data intent throws here and kamonId stays as it was; a missing view
                // throws only after the assignment below, so the new id is kept while the old
                // picture remains.
                Bundle bundle = data.getExtras();
                String imageUrl = bundle.getString("image");

                this.kamonId = bundle.getString("kamonId");

                ImageView kamonImageView = (ImageView) this.getView().findViewById(R.id.kamon_picture);
                RequestCreator req = Picasso.get().load(imageUrl);
                req.fit();
                req.centerInside();
                req.into(kamonImageView);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getArguments() != null) {
            this.kamonId = this.getArguments().getString("kamonId");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.fragment_kamon, container, false);
        EditText kamonEdit = (EditText) root.findViewById(R.id.kamon_edit);
        kamonEdit.setOnKeyListener(new HideKeyboardOnEnterListener(this, 0));

        ImageView kamonImageView = (ImageView) root.findViewById(R.id.kamon_picture);
        try {
            // For example kamonId "12" gives <https text><web host>/images/kamon/12.png; fit and
            // centerInside scale it into the view bounds without cropping.
            String kamonImagePath = this.getText(R.string.https).toString() + this.getText(R.string.myojiFalconryWeb) + "/images/kamon/" + this.kamonId + ".png";
            RequestCreator req = Picasso.get().load(kamonImagePath);
            req.fit();
            req.centerInside();
            req.into(kamonImageView);
        } catch (Exception exception) {
        }

        LayoutInflater inflater2 = (LayoutInflater) this.getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout omamoriList = (LinearLayout) root.findViewById(R.id.omamoriList);
        for (int i = 1; i <= 8; ++i) {
            View itemView = inflater2.inflate(R.layout.image_textview, null);
            ImageView itemImageView = (ImageView) itemView.findViewById(R.id.item_picture);
            try {
                // Zero-pads the index, so i = 3 opens omamori/img_03.png.
                String hash = String.format("%02d", i);
                InputStream istr = this.getResources().getAssets().open("omamori/img_" + hash + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(istr);
                SoftReference<Bitmap> soft_bitmap = new SoftReference<>(bitmap);
                bitmap = soft_bitmap.get();
                itemImageView.setImageBitmap(bitmap);
                istr.close();
            } catch (Exception exception) {
            }
            // The listener receives the 1-based index i, which matches the asset number.
            itemView.setOnClickListener(new OmamoriClickListener(i, this, 1));
            omamoriList.addView(itemView);
        }

        // Both search controls share one listener class, told apart by the last argument.
        root.findViewById(R.id.kamon_search_open).setOnClickListener(new KamonSearchClickListener(this, 0));

        ((Button) root.findViewById(R.id.kamon_search)).setOnClickListener(new KamonSearchClickListener(this, 1));

        return root;
    }
}
