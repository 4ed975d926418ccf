/*
 * Builds the screen where a name is entered and one of eight designs is picked. A name passed in
 * the arguments pre-fills the text field. A row is added for each design, with its image loaded
 * from assets. Each row's listener receives the design's 1-based number along with this fragment.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import android.content.res.Resources;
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

public class MyojiCreateFragment extends Fragment {
    public String myoji = "";

    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            // getActionBar() can return null, for example under a theme without an action bar; the
            // resulting exception is caught and printed.
            this.getActivity().getActionBar().setTitle((CharSequence) "名字御守を作る");
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            // getString returns null when the key is absent, and onCreateView checks for that
            // case.
            this.myoji = this.getArguments().getString("myojiKanji");
        }
    }

    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.setHasOptionsMenu(true);

        // set myoji into the input field
        final View inflate = layoutInflater.inflate(R.layout.fragment_myoji_create, viewGroup, false);
        final EditText editText = (EditText) inflate.findViewById(R.id.myojiKanjiEditText);
        if (this.myoji != null && this.myoji.length() != 0) {
            editText.setText((CharSequence) this.myoji);
        }
        editText.setOnKeyListener((View.OnKeyListener) new HideKeyboardOnEnterListener(this, 1));

        ((Button) inflate.findViewById(R.id.historyButton)).setOnClickListener(new ClickHandler(this, 14));

        final LayoutInflater layoutInflater2 = (LayoutInflater) this.getActivity().getApplicationContext().getSystemService("layout_inflater");
        final ViewGroup viewGroup2 = (LinearLayout) inflate.findViewById(R.id.designLayout);
        // Designs are numbered 1 to 8, and the number is zero-padded to two digits in the asset
        // name, so 3 loads myoji_img_03.png.
        for (int i = 1; i <= 8; ++i){
            // The row is inflated with no parent, so its root layout parameters are dropped and
            // addView gives it the container's defaults.
            final View inflate2 = layoutInflater2.inflate(R.layout.item_myoji_design, (ViewGroup)null);
            final ImageView imageView = (ImageView) inflate2.findViewById(R.id.omamoriImageView);
            final Resources resources = this.getResources();

            try {
                // open png from assets
                final InputStream open = resources.getAssets().open("myoji_omamori/myoji_img_" + String.format("%02d", i) + ".png");
                imageView.setImageBitmap((new SoftReference<Bitmap>(BitmapFactory.decodeStream(open))).get());
                open.close();
            } catch (Exception ex) {
            }
            inflate2.setOnClickListener((View.OnClickListener) new OmamoriClickListener(i, this, 3));
            viewGroup2.addView(inflate2);
        }
        return inflate;
    }
}
