/*
 * Shows a preview of the chosen design, with the entered name drawn over it in a typeface loaded
 * from assets. The name and design number come from the fragment arguments. onCreate also creates
 * a BillingManager wired to a VariantHolder callback, and onDestroy releases it. The OK button is
 * handled by ClickHandler with code 13.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.lang.ref.SoftReference;

import app.core.VariantHolder;
import net.obdefen.util.billing.BillingManager;
import net.obdefen.util.widget.OmamoriFontFitTextView;

public class OmamoriPreviewFragment extends Fragment {
    public BillingManager loader;
    public VariantHolder callbacks;
    public String myoji = "";
    public int omamoriId;
    public Typeface typeface;

    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            this.getActivity().getActionBar().setTitle((CharSequence) "名字御守プレビュー");
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            this.myoji = this.getArguments().getString("myojiKanji");
            // getInt returns 0 when the key is absent, so the image lookup below would then ask
            // for myoji_img_00_preview.png.
            this.omamoriId = this.getArguments().getInt("omamoriId");
        }
        this.callbacks = new VariantHolder(this, 9);
        this.loader = new BillingManager(this.getActivity(), this.callbacks);
        // The typeface is loaded once per instance in onCreate, before onCreateView applies it to
        // the name text.
        this.typeface = Typeface.createFromAsset(this.getActivity().getAssets(), "TKaisho-GT01.ttc");
    }

    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.setHasOptionsMenu(true);
        final View inflate = layoutInflater.inflate(R.layout.fragment_omamori_preview, viewGroup, false);
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.omamoriImageView);
        try {
            // Uses the same two-digit padding as the create screen plus a _preview suffix, so id 5
            // opens myoji_img_05_preview.png. A failure leaves the view with whatever the layout
            // set.
            final InputStream open = this.getResources().getAssets().open("myoji_omamori/myoji_img_" + String.format("%02d", this.omamoriId) + "_preview.png");
            imageView.setImageBitmap((new SoftReference<Bitmap>(BitmapFactory.decodeStream(open))).get());
            open.close();
        } catch (Exception ex) {
        }
        // The cast requires the layout to use OmamoriFontFitTextView for myojiTextView, or this
        // line throws.
        final TextView omamoriFontFitTextView = (OmamoriFontFitTextView) inflate.findViewById(R.id.myojiTextView);
        omamoriFontFitTextView.setTypeface(this.typeface);
        omamoriFontFitTextView.setText((CharSequence) this.myoji);

        ((ImageButton) inflate.findViewById(R.id.ok_button)).setOnClickListener(new ClickHandler(this, 13));

        return inflate;
    }

    public final void onDestroy() {
        if (this.loader != null) {
            // The billing manager is released before super.onDestroy() runs.
            this.loader.destroy();
        }
        super.onDestroy();
    }
}
