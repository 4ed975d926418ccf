/*
 * Loads a script from a bundled raw resource as UTF-8 text and substitutes an argument into its
 * placeholders; getMraidScript substitutes an empty JSON object.
 */
package jp.lorlevik.fluctsdk.internal.ad;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;

import jp.lorlevik.fluctsdk.R;

public class MraidScriptLoader {

    public final Context context;

    public MraidScriptLoader(@NonNull Context context) {
        this.context = context;
    }

    public String getMraidScript() {
        return getMraidScriptWith("{}");
    }

    /**
     * Reads the whole resource on every call, one byte at a time through a buffered stream. Any
     * read or decoding failure is rethrown as an unchecked RuntimeException.
     */
    public String getMraidScriptWith(String arg) {
        String scriptText;
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            BufferedInputStream inStream = new BufferedInputStream(context.getResources().openRawResource(R.raw.fluctsdk_mraid));
            int aString;
            try {
                while (true) {
                    if ((aString = inStream.read()) == -1) break;
                    outStream.write((byte) aString);
                }
            } finally {
                inStream.close();
            }
            scriptText = outStream.toString("UTF-8");
        } catch (Exception e) {
            // No catch exception
            throw new RuntimeException(e);
        }
        // String.replace is literal, not a regex, and it replaces every occurrence of the
        // placeholder with arg.
        return scriptText.replace("%@", arg);
    }
}
