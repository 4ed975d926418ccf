/*
 * Robolectric tests with native graphics that check how FontFitTextView sizes the app name to a
 * fixed width. Each test gets a view from laidOut, which starts the text at 40px and lays it out,
 * then reads back the size and typeface the view chose.
 */
package net.obdefen.util.widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import net.obdefen.myojiFalconry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontFitTextViewTest {

    private static FontFitTextView laidOut(int width) {
        FontFitTextView view = new FontFitTextView(RuntimeEnvironment.getApplication());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        view.setText(R.string.app_name);
        // Both specs are EXACTLY, so the view gets exactly the given width and a 100px height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 100);
        return view;
    }

    @Test
    public void shrinksTheTitleToItsWidthInTheAssetFont() {
        FontFitTextView view = laidOut(100);

        assertNotEquals(Typeface.DEFAULT, view.getTypeface());
        assertTrue(view.getTextSize() < 40);
        // A fresh Paint with the view's typeface and size measures the text, checking the fit
        // without relying on the view's own paint.
        Paint paint = new Paint();
        paint.setTypeface(view.getTypeface());
        paint.setTextSize(view.getTextSize());
        assertTrue(paint.measureText(view.getText().toString()) <= 100);
    }

    @Test
    public void stopsAtTheSmallestSizeWhenTheTextCannotFit() {
        // At a 5px width the text cannot fit, so the size is expected to stop at 8px rather than
        // keep shrinking.
        assertEquals(8f, laidOut(5).getTextSize(), 0f);
    }
}
