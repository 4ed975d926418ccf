/*
 * Shows a preview of an omamori combined with a family crest and a surname. onCreate reads
 * kamonId, myojiKanji and omamoriId from the arguments and prepares the typeface and a
 * BillingManager. onCreateView then draws a bundled omamori picture, loads the crest image over
 * the network with Picasso, and writes the surname in the loaded font. onDestroy releases the
 * BillingManager created in onCreate.
 */
package app.ui;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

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

import app.core2.MultiTypeHolder;
import net.obdefen.util.billing.BillingManager;

import net.obdefen.myojiFalconry.R;
import net.obdefen.util.widget.OmamoriFontFitTextView;

public class KamonOmamoriPreviewFragment extends Fragment {
	
	public String kamonId;
	public String myojiKanji;
	public int omamoriId;
	public Typeface typeface;
	public BillingManager kamonLoader;
	public MultiTypeHolder kamonCallback;
	
	public KamonOmamoriPreviewFragment() {
		// These defaults remain only when the fragment has no arguments bundle.
		kamonId = "0";
		myojiKanji = "";
	}	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			getActivity().getActionBar().setTitle("家紋御守プレビュー");
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Bundle.getString returns null for a missing key, so a bundle without "kamonId"
			// replaces the "0" default with null.
			kamonId = getArguments().getString("kamonId");
			myojiKanji = getArguments().getString("myojiKanji");
			// getInt yields 0 when "omamoriId" is absent, which selects asset file number 00.
			omamoriId = getArguments().getInt("omamoriId");
		}
		kamonCallback = new MultiTypeHolder(this, 7);
		kamonLoader = new BillingManager(getActivity(), kamonCallback);
		// Created here because onCreateView applies it to the text view; createFromAsset throws if
		// the font file is not in assets.
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "TKaisho-GT01.ttc");
	}
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		setHasOptionsMenu(true);
		
		View view = inflater.inflate(R.layout.fragment_kamon_omamori_preview, container, false);
		ImageView omamoriImage = (ImageView) view.findViewById(R.id.kamon_omamori_preview_omamori_image);
		int fileNo = omamoriId;
		try {
			// The id is zero-padded to two digits: omamoriId 3 opens "omamori/img_03_preview.png",
			// and 12 opens "img_12_preview.png".
			InputStream is = getResources().getAssets().open("omamori/img_" + String.format("%02d", fileNo) + "_preview.png");
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			SoftReference<Bitmap> smallBitmapCache = new SoftReference<Bitmap>(bitmap);
			// The local bitmap still holds a strong reference, so get() returns the bitmap that
			// was just decoded.
			Bitmap smallBitmap = smallBitmapCache.get();
			omamoriImage.setImageBitmap(smallBitmap);
			is.close();
		} catch(Exception e){
		}
		ImageView kamonImage = (ImageView) view.findViewById(R.id.kamon_omamori_preview_kamon_image);
		try {
			// The kamon image is fetched from the https and spaHost settings using kamonId as the
			// file name.
			RequestCreator request = Picasso.get().load(getText(R.string.https).toString() + getText(R.string.spaHost) + "/images/kamon/" + kamonId + ".png");
			// fit() waits for the ImageView's measured size and scales to it; centerInside keeps
			// the whole crest visible at its aspect ratio.
			request.fit();
			request.centerInside();
			request.into(kamonImage);
		} catch(Exception e) {
		}
		// The layout must declare this view as an OmamoriFontFitTextView, or the cast throws.
		TextView kanjiView = (OmamoriFontFitTextView)view.findViewById(R.id.kamon_omamori_preview_textView);
		kanjiView.setTypeface(typeface);
		kanjiView.setText(myojiKanji);
		
		ImageButton nextButton = (ImageButton) view.findViewById(R.id.kamon_omamori_preview_nextButton);
		nextButton.setOnClickListener(new ClickHandler(this, 11));

		return view;
	}
	@Override
	public final void onDestroy() {
		// kamonLoader is assigned only in onCreate; the check skips destroy when it was never set.
		if(kamonLoader != null) {
			kamonLoader.destroy();
		}
		super.onDestroy();
	}
}
