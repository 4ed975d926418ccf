/*
 * Handles a tap on one warlord entry by storing its number on the shared fragment as the current
 * selection. It then loads that warlord's PNG from the app assets into the preview image and
 * writes its name into the label, both found inside the view passed at construction.
 */
package app.ui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.SoftReference;

import net.obdefen.myojiFalconry.R;

/**
 * アイテム項目のクリック時イベントを設定するクラス
 */
public final class BushoClickListener implements View.OnClickListener {
	// 武将選択画面
	public final WarlordSelectFragment activity;
	// 選択する武将番号
	public final int position;
	// 対象View
	public final View view;
	
	//コンストラクタ
	public BushoClickListener(WarlordSelectFragment actm, int pos, View con) {
		activity = actm;
		position = pos;
		view = con;
	}
	
	@Override
	public final void onClick(View iv) {
		// 選択中の武将番号を更新
		activity.portraitIndex = position;
		
		// ImageViewに反映させる
		ImageView portrait = (ImageView)view.findViewById(R.id.img_selected_busho_image);
		// Any failure here, such as a missing asset, is caught and ignored, so the old image stays
		// while the name below is still updated.
		try {
			SoftReference<Bitmap> portrait_bm = null;
			AssetManager as = activity.getResources().getAssets();
			// The number is zero-padded to two digits, so position 7 opens
			// "sengoku_omamori/busho_07.png".
			String filename = "sengoku_omamori/busho_" + String.format("%02d", activity.portraitIndex) + ".png";

			InputStream is = as.open(filename);
			Bitmap bm = BitmapFactory.decodeStream(is);

			portrait_bm = new SoftReference<Bitmap>(bm);
			portrait.setImageBitmap(portrait_bm.get());

			is.close();
		} catch (Exception ume) {}

		// TextViewに反映させる
		TextView portrait_name = (TextView)view.findViewById(R.id.e_selected_portrait_name);
		// Positions are one-based while the names array is zero-based: position 1 reads
		// warlordNames[0], and position 0 would throw ArrayIndexOutOfBoundsException.
		portrait_name.setText("選択中の武将：" + activity.warlordNames[activity.portraitIndex-1]);
	}
}
