package net.obdefen.myojiFalconry;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose MARQUEE text keeps scrolling without holding the focus: a marquee runs only on a
 * focused view, so this one always reports itself focused.
 */
public class TextViewMarquee extends TextView {

	public TextViewMarquee(final Context context) {
		super(context);
	}

	public TextViewMarquee(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewMarquee(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Always true, so the marquee keeps running while another view holds the focus. The view does
	 * not take focus by this; it only reports it.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
