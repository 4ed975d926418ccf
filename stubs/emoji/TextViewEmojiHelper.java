// Stand-in for androidx emoji2's EmojiTextViewHelper: no emoji font is loaded here, so the
// TextView shows its text as the platform draws it.
package emoji;

import android.widget.TextView;

public final class TextViewEmojiHelper {
    public final TextView textView;

    public TextViewEmojiHelper(TextView textView) {
        this.textView = textView;
    }
}
