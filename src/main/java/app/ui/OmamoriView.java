/*
 * Draws an omamori card for one of three host fragments; the constructor used fixes mode 0, 1 or
 * 2, which selects that fragment's fields, asset folder and layout numbers. onMeasure makes the
 * view as wide as the screen and 470/320 as tall. onDraw lays everything out on a design grid 320
 * units wide, multiplied by scale = width / 320. Each draw loads a background PNG from assets by
 * the host's omamoriId, adds a picture from the host in modes 0 and 2, then writes the host's
 * myojiKanji in white in its typeface.
 */
package app.ui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.InputStream;
import java.lang.ref.SoftReference;

public final class OmamoriView extends View {
    /**
     * Mode 0 pairs with KamonImageFragment, 1 with OmamoriCreateFragment and any other value with
     * BushoFragment; host is cast back to that type, so mode and host must match.
     */
    public final int mode;
    public final Fragment host;
    /**
     * scale is set at the start of each onDraw, so it stays 0 until the first draw.
     */
    public float scale = 0.0f;

    public OmamoriView(KamonImageFragment host, FragmentActivity context) {
        super(context);
        mode = 0;
        this.host = host;
        // The view keeps its rendering in a cached bitmap that getDrawingCache can return.
        setDrawingCacheEnabled(true);
    }

    public OmamoriView(OmamoriCreateFragment host, FragmentActivity context) {
        super(context);
        mode = 1;
        this.host = host;
        setDrawingCacheEnabled(true);
    }

    public OmamoriView(BushoFragment host, FragmentActivity context) {
        super(context);
        mode = 2;
        this.host = host;
        setDrawingCacheEnabled(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every mode measures the same way and ignores the parent's specs. Width is the display
        // width and height is width * 470 / 320, so a screen 1080 px wide gives 1586 px. The host
        // must be attached, or getActivity returns null.
        switch (mode) {
            case 0: {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((KamonImageFragment)host).getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) ((width / 320.0f) * 470.0f), MeasureSpec.EXACTLY)
                );
                break;
            }
            case 1: {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((OmamoriCreateFragment)host).getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) ((width / 320.0f) * 470.0f), MeasureSpec.EXACTLY)
                );
                break;
            }
            default: {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((BushoFragment)host).getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) ((width / 320.0f) * 470.0f), MeasureSpec.EXACTLY)
                );
                break;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Fragment host = this.host;
        switch (mode) {
            case 0: {
                super.onDraw(canvas);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                KamonImageFragment f = (KamonImageFragment)host;
                f.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                // Because width / scale is then always 320, design units become pixels by
                // multiplying by scale; at 1080 px, scale is 3.375.
                scale = width / 320.0f;
                try {
                    StringBuilder path = new StringBuilder();
                    // %02d pads the id to two digits, so id 7 loads omamori/img_07.png, while ids
                    // of 100 or more give three digits.
                    path.append("omamori/img_").append(String.format("%02d", new Object[]{Integer.valueOf(f.omamoriId)})).append(".png");
                    AssetManager am = getResources().getAssets();
                    InputStream is = am.open(path.toString());
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    SoftReference<Bitmap> softBitmap = new SoftReference<>(bitmap);
                    Rect rectSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Rect rectDst = new Rect();
                    // The image is drawn at half its pixel size in design units and centred on
                    // 320. A 400 px wide asset at scale 3.375 gives (320 - 200) / 2 = 60, so left
                    // is 202 and right is 202 + 675 = 877. getWidth() / 2 uses integer division.
                    rectDst.left = (int) (((width / scale) - bitmap.getWidth() / 2) / 2 * scale);
                    // right is left plus the scaled half width, so the destination keeps the
                    // image's width.
                    rectDst.right = rectDst.left + (int) ((bitmap.getWidth() / 2) * scale);
                    rectDst.top = 0;
                    // The background starts at the top and reaches down half its pixel height in
                    // design units.
                    rectDst.bottom = (int) ((bitmap.getHeight() / 2) * scale);
                    canvas.drawBitmap(softBitmap.get(), rectSrc, rectDst, null);
                    is.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // A null downloadedBitmap makes getWidth throw, which lands in the catch, so
                    // the icon is left out while the name is still drawn.
                    SoftReference<Bitmap> iconSoftBitmap = new SoftReference<>(f.downloadedBitmap);
                    Rect iconRectSrcImg = new Rect(0, 0, f.downloadedBitmap.getWidth(), f.downloadedBitmap.getHeight());
                    Rect iconRectDst = new Rect();
                    // The icon is a 145-unit square centred horizontally with its top 121 units
                    // down; at scale 3.375 it spans 295..784 across and 408..897 down.
                    iconRectDst.left = (int) ((((width / scale) - 145) / 2)* scale);
                    iconRectDst.top = (int) (121 * scale);
                    iconRectDst.right = (int) (145 * scale + (((width / scale) - 145) / 2) * scale);
                    iconRectDst.bottom = (int) (145 * scale + 121 * scale);

                    canvas.drawBitmap(iconSoftBitmap.get(), iconRectSrcImg, iconRectDst, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Paint myojiPaint = new Paint();
                myojiPaint.setARGB(255, 0, 0, 0);
                myojiPaint.setAntiAlias(true);
                myojiPaint.setTypeface(f.typeface);
                // setColor replaces the black from setARGB, so the name is drawn in white.
                myojiPaint.setColor(Color.WHITE);
                // Longer names get smaller text: more than 5 characters use 25 units, 4 or 5 use
                // 50, 3 use 70, and up to 2 use 90. The x start subtracts half of size times
                // length from the centre, treating each character as one text size wide; two
                // characters at scale 3.375 start at 540 - 303.75 = 236.25 px. myojiKanji must be
                // non-null because this part has no try.
                if (f.myojiKanji.length() > 5) {
                    myojiPaint.setTextSize(25.0f * scale);
                    canvas.drawText(f.myojiKanji, width / 2 - (25 * scale) * f.myojiKanji.length() / 2.0f, 365 * scale, myojiPaint);
                } else if (f.myojiKanji.length() > 3) {
                    myojiPaint.setTextSize(50.0f * scale);
                    canvas.drawText(f.myojiKanji, width / 2 - (50 * scale) * f.myojiKanji.length() / 2.0f, 365 * scale, myojiPaint);
                } else {
                    if (f.myojiKanji.length() > 2) {
                        myojiPaint.setTextSize(70.0f * scale);
                        canvas.drawText(f.myojiKanji, width / 2 - ((70 * scale) * f.myojiKanji.length()) / 2.0f, scale * 365, myojiPaint);
                    } else {
                        myojiPaint.setTextSize(90.0f * scale);
                        canvas.drawText(f.myojiKanji, width / 2 - ((90 * scale) * f.myojiKanji.length()) / 2.0f, scale * 365, myojiPaint);
                    }
                }
                break;
            }
            case 1: {
                super.onDraw(canvas);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                final OmamoriCreateFragment f = (OmamoriCreateFragment)host;
                f.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                scale = width / 320.0f;

                try {
                    StringBuilder path = new StringBuilder();
                    // Mode 1 reads from the myoji_omamori folder with the myoji_img_ prefix, using
                    // the same two-digit id.
                    path.append("myoji_omamori/myoji_img_").append(String.format("%02d", new Object[]{Integer.valueOf(f.omamoriId)})).append(".png");
                    AssetManager am = getResources().getAssets();
                    InputStream is = am.open(path.toString());
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    SoftReference<Bitmap> softBitmap = new SoftReference<>(bitmap);
                    Rect rectSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Rect rectDst = new Rect();
                    rectDst.left = (int) (((width / scale) - bitmap.getWidth() / 2) / 2 * scale);
                    rectDst.right = (int) ((bitmap.getWidth() / 2) * scale);
                    rectDst.top = 0;
                    rectDst.bottom = (int) ((bitmap.getHeight() / 2) * scale);

                    canvas.drawBitmap(softBitmap.get(), rectSrc, rectDst, null);

                    is.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Mode 1 has no picture layer; the name uses mode 0's size tiers, but its baseline
                // sits at 390 units.
                Paint myojiPaint = new Paint();
                myojiPaint.setARGB(255, 0, 0, 0);
                myojiPaint.setAntiAlias(true);
                myojiPaint.setTypeface(f.typeface);
                myojiPaint.setColor(Color.WHITE);
                if (f.myojiKanji.length() > 5) {
                    myojiPaint.setTextSize(25.0f * scale);
                    canvas.drawText(f.myojiKanji, width / 2 - (25 * scale) * f.myojiKanji.length() / 2.0f, 390 * scale, myojiPaint);
                } else if (f.myojiKanji.length() > 3) {
                    myojiPaint.setTextSize(50.0f * scale);
                    canvas.drawText(f.myojiKanji, width / 2 - (50 * scale) * f.myojiKanji.length() / 2.0f, 390 * scale, myojiPaint);
                } else {
                    if (f.myojiKanji.length() > 2) {
                        myojiPaint.setTextSize(70.0f * scale);
                        canvas.drawText(f.myojiKanji, width / 2 - ((70 * scale) * f.myojiKanji.length()) / 2.0f, scale * 390, myojiPaint);
                    } else {
                        myojiPaint.setTextSize(90.0f * scale);
                        canvas.drawText(f.myojiKanji, width / 2 - ((90 * scale) * f.myojiKanji.length()) / 2.0f, scale * 390, myojiPaint);
                    }
                }

                break;
            }
            default: {
                super.onDraw(canvas);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // Any mode other than 0 or 1 lands here and casts the host to BushoFragment.
                BushoFragment f = (BushoFragment)host;
                f.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                scale = width / 320.0f;
                try {
                    StringBuilder path = new StringBuilder();
                    // The background comes from the sengoku_omamori folder with the sengoku_img_
                    // prefix and the same two-digit id.
                    path.append("sengoku_omamori/sengoku_img_").append(String.format("%02d", new Object[]{Integer.valueOf(f.omamoriId)})).append(".png");
                    AssetManager am = getResources().getAssets();
                    InputStream is = am.open(path.toString());
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    SoftReference<Bitmap> softBitmap = new SoftReference<>(bitmap);
                    Rect rectSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Rect rectDst = new Rect();
                    rectDst.left = (int) (((width / scale) - bitmap.getWidth() / 2) / 2 * scale);
                    rectDst.right = (int) ((bitmap.getWidth() / 2) * scale);
                    rectDst.top = 0;
                    rectDst.bottom = (int) ((bitmap.getHeight() / 2) * scale);
                    canvas.drawBitmap(softBitmap.get(), rectSrc, rectDst, null);
                    is.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // The whole portrait is scaled into a box 180 units wide and 210 tall, centred
                    // horizontally and 110 units from the top; a null portrait makes getWidth
                    // throw, and the portrait is then skipped.
                    SoftReference<Bitmap> iconSoftBitmap = new SoftReference<>(f.portrait);
                    Rect iconRectSrcImg = new Rect(0, 0, f.portrait.getWidth(), f.portrait.getHeight());
                    Rect iconRectDst = new Rect();
                    iconRectDst.left = (int) ((((width / scale) - 180) / 2)* scale);
                    iconRectDst.top = (int) (110 * scale);
                    iconRectDst.right = (int) (180 * scale + (((width / scale) - 180) / 2) * scale);
                    iconRectDst.bottom = (int) (210 * scale + 110 * scale);

                    canvas.drawBitmap(iconSoftBitmap.get(), iconRectSrcImg, iconRectDst, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Paint myojiPaint = new Paint();
                myojiPaint.setARGB(255, 0, 0, 0);
                myojiPaint.setAntiAlias(true);
                myojiPaint.setTypeface(f.typeface);
                myojiPaint.setColor(Color.WHITE);
                // The name uses the same size tiers as the other modes, with its baseline at 400
                // units.
                if (f.myojiKanji.length() > 5) {
                    myojiPaint.setTextSize(25.0f * scale);
                    canvas.drawText(f.myojiKanji, width / 2 - (25 * scale) * f.myojiKanji.length() / 2.0f, 400 * scale, myojiPaint);
                } else if (f.myojiKanji.length() > 3) {
                    myojiPaint.setTextSize(50.0f * scale);
                    canvas.drawText(f.myojiKanji, width / 2 - (50 * scale) * f.myojiKanji.length() / 2.0f, 400 * scale, myojiPaint);
                } else {
                    if (f.myojiKanji.length() > 2) {
                        myojiPaint.setTextSize(70.0f * scale);
                        canvas.drawText(f.myojiKanji, width / 2 - ((70 * scale) * f.myojiKanji.length()) / 2.0f, scale * 400, myojiPaint);
                    } else {
                        myojiPaint.setTextSize(90.0f * scale);
                        canvas.drawText(f.myojiKanji, width / 2 - ((90 * scale) * f.myojiKanji.length()) / 2.0f, scale * 400, myojiPaint);
                    }
                }

                break;
            }
        }
    }
}
