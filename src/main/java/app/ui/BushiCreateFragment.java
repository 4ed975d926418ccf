/*
 * Shows a charm preview. onCreate reads the busho id, surname, charm id and famous-person id from
 * the fragment arguments, and prepares the font, database helper and billing objects. onCreateView
 * then loads the charm and portrait images from assets and writes the surname in that font. The
 * billing manager is released in onDestroy.
 */
package app.ui;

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

import app.core.VariantHolder;
import net.obdefen.util.billing.BillingManager;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import net.obdefen.myojiFalconry.R;
import net.obdefen.util.widget.OmamoriFontFitTextView;

/**
 * 武将御守のプレビュー画面
 */
public class BushiCreateFragment extends Fragment {

	// フィールド

	/**
	 * プレビューする武将ID
	 */
	public int bushoId;
	/**
	 * プレビューする苗字（漢字）
	 */
	public String myojiKanji;

	public int omamoriId;

	public int comeFamousId;

	public Typeface typeface;

	// プロセス

	public BushiCreateFragment() {
		// These defaults apply only when no arguments bundle is set. If a bundle exists but lacks
		// a key, Bundle returns 0 or null, so bushoId then becomes 0, not 1.
		bushoId = 1;
		myojiKanji = "";
		comeFamousId = 0;
	}

	@Override
	public final void onCreate(Bundle saveState) {
		super.onCreate(saveState);
		if (getArguments() != null) {
			bushoId = getArguments().getInt("bushoId");
			myojiKanji = getArguments().getString("myojiKanji");
			omamoriId = getArguments().getInt("omamoriId");
			comeFamousId = getArguments().getInt("comeFamousId");
		}

		// The holder wraps this fragment, and OmamoriPurchaseTask later casts its value back to
		// BushiCreateFragment.
		loadStart = new VariantHolder(this, 11);
		loader = new BillingManager(getActivity(), loadStart);
		getResources().getAssets();
		dbHelper = CountryDatabase.getInstance(getActivity());
		// The font is loaded here because onCreate runs before onCreateView, which applies it to
		// the name text.
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "TKaisho-GT01.ttc");
	}

	@Override
	public final void onActivityCreated(Bundle saveState) {
		super.onActivityCreated(saveState);
		try {
			// Any exception here, such as a missing action bar, is printed and the screen still
			// opens.
			getActivity().getActionBar().setTitle("武将御守プレビュー");
		} catch (Exception e) { e.printStackTrace(); }
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		final View view = inflater.inflate(R.layout.dialog_bushocreate,container,false);

		final ImageView omamoriPreview = (ImageView) view.findViewById(R.id.imageOmamori);
		final InputStream imageStream1;
		final Bitmap bitmap1;
		try {
			// The id is zero-padded to two digits, so omamoriId 3 opens
			// sengoku_omamori/sengoku_img_03_preview.png. Any failure leaves the image view as the
			// layout set it.
			imageStream1 = getResources().getAssets().open("sengoku_omamori/sengoku_img_" + String.format("%02d", omamoriId) + "_preview.png");
			bitmap1 = BitmapFactory.decodeStream(imageStream1);
			omamoriPreview.setImageBitmap(new SoftReference<Bitmap>(bitmap1).get());
			imageStream1.close();
		} catch (Exception e) { }

		final ImageView bushoPreview = (ImageView) view.findViewById(R.id.imageBusho);
		final InputStream imageStream2;
		final Bitmap bitmap2;
		try {
			// Id 0 selects the numbered busho portrait. Any other id looks up the person's image
			// file name in the database and appends it to comeFamous/comeFamous.
			if(comeFamousId == 0) {
				imageStream2 = getResources().getAssets().open("sengoku_omamori/busho_" + String.format("%02d", bushoId) + ".png");
				bitmap2 = BitmapFactory.decodeStream(imageStream2);
				bushoPreview.setImageBitmap(new SoftReference<Bitmap>(bitmap2).get());
			} else {
				final HashMap comeFamous = dbHelper.getComeFamous(comeFamousId);
				imageStream2 = getResources().getAssets().open("comeFamous/comeFamous" + comeFamous.get("image").toString());
				bitmap2 = BitmapFactory.decodeStream(imageStream2);
				bushoPreview.setImageBitmap(new SoftReference<Bitmap>(bitmap2).get());
			}
			imageStream2.close();
		} catch (Exception e) { }

        final TextView textView = (OmamoriFontFitTextView) view.findViewById(R.id.textSengokuName);
        textView.setTypeface(typeface);
        textView.setText(myojiKanji);

        final ImageButton kiryoku = (ImageButton) view.findViewById(R.id.imageButtonKiryoku);
        kiryoku.setOnClickListener(new ClickHandler(this, 17));

		return view;
	}

	public VariantHolder loadStart;

	public BillingManager loader;

	public CountryDatabase dbHelper;

	@Override
	public final void onDestroy() {
		if (loader != null) {
			loader.destroy();
		}
		super.onDestroy();
	}

}
