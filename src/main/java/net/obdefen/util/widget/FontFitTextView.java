/*
 * Text view that loads a font from assets after every layout pass and then lowers its text size
 * one pixel at a time until the text fits the view width, stopping at a floor of 8 pixels.
 */
package net.obdefen.util.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontFitTextView extends TextView {
    // Minimum text size for this text view
    private static final float MIN_TEXT_SIZE = 8;

    public FontFitTextView(final Context context){
        super(context);
    }

    public FontFitTextView(final Context context, final AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onLayout (final boolean changed, final int left, final int top, final int right, final int bottom){
        super.onLayout(changed, left, top, right, bottom);
        try{
        	final Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "rounded-mplus-1p-heavy.ttf");
        	setTypeface(tf);
        	// Resizing runs after super.onLayout because it needs the laid-out width; if the font
        	// fails to load, the exception is printed and no resize happens.
        	resize();
        }catch(final Exception e){
        	e.printStackTrace();
        }

    }

    // Shrink the font until the text fits in the view's width.
    private void resize(){
    	float textSize;
    	float textWidth;

    	final Paint paint = new Paint();
    	final int width = getWidth();
    	textSize = getTextSize();
    	paint.setTextSize(textSize);
    	paint.setTypeface(getTypeface());

    	textWidth = paint.measureText(getText().toString());

    	// Example: with a width of 100 and text measuring 120 at size 20, the size drops to 19, 18
    	// and so on until the text measures 100 or less, or the size reaches 8.
    	while (width < textWidth) {
    		if (MIN_TEXT_SIZE >= textSize){
    			textSize = MIN_TEXT_SIZE;
    			break;
    		}
    		textSize--;
    		paint.setTextSize(textSize);
    		textWidth = paint.measureText(getText().toString());
    	}

    	final int px = 0;
    	// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is set in pixels, the same unit
    	// getTextSize returns.
    	setTextSize(px, textSize);
    }
}
