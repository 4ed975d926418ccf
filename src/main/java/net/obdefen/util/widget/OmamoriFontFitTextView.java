package net.obdefen.util.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The name written on an omamori: unlike FontFitTextView it keeps the typeface its screen sets
 * (the Kaisho font), and only shrinks the text size until the text fits the laid-out width.
 */
public class OmamoriFontFitTextView extends TextView {
    // Minimum text size for this text view
    private static final float MIN_TEXT_SIZE = 8;

    public OmamoriFontFitTextView(final Context context){
        super(context);
    }

    public OmamoriFontFitTextView(final Context context, final AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onLayout (final boolean changed, final int left, final int top, final int right, final int bottom){
        super.onLayout(changed, left, top, right, bottom);
        // Runs after layout, because only then is the width known.
        resize();
    }

    // Shrink the font until the text fits in the view's width.
    private void resize(){
    	final Paint paint = new Paint();
    	// Before measuring the width can be 0 or less, and the loop then shrinks the text down to
    	// the minimum.
    	final int width = getWidth() - getPaddingLeft() - getPaddingRight();
    	float textSize = getTextSize();
    	paint.setTextSize(textSize);
    	paint.setTypeface(getTypeface());
    	float textWidth = paint.measureText(getText().toString());

    	// One pixel per step. Sizes only go down, so shorter text set later keeps the smaller
    	// size.
    	while (width < textWidth) {
    		// Stops at 8 even when the text is still wider than the view.
    		if (MIN_TEXT_SIZE >= textSize){
    			textSize = MIN_TEXT_SIZE;
    			break;
    		}
    		textSize--;
    		paint.setTextSize(textSize);
    		textWidth = paint.measureText(getText().toString());
    	}
    	// Raw pixels (TypedValue.COMPLEX_UNIT_PX); an unchanged size sets nothing, so no new layout pass.
    	if (textSize != getTextSize()) {
    		setTextSize(0, textSize);
    	}
    }
}
