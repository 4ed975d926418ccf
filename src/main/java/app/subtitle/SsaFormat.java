/*
 * Parses the Format line of a SubStation Alpha section into the column positions of its start,
 * end, style and text fields plus the total column count, so later lines can be split and read by
 * position. Both parse methods return null unless start, end and text are all found, while style
 * may stay -1. matchesPosition reads startIndex as a bit mask and tests the other fields against
 * it.
 */
package app.subtitle;

import android.text.TextUtils;

import com.google.android.gms.internal.ads.Dv;
import com.google.android.gms.internal.ads.F_2;

import app.common.AdLogger;
import app.util.Checks;

/** Represents a SubStation Alpha (ssa/ass) {@code Format} line. */
public final class SsaFormat {
    public int fieldCount;
    public int startIndex;
    public int endIndex;
    public int styleIndex;
    public int textIndex;

    public SsaFormat(int startIndex, int endIndex, int styleIndex, int textIndex, int fieldCount) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.styleIndex = styleIndex;
        this.textIndex = textIndex;
        this.fieldCount = fieldCount;
    }

    /**
     * Example: "Format: Layer, Start, End, Style, Text" yields start 1, end 2, style 3, text 4 and
     * fieldCount 5; unknown column names are ignored, and if a name repeats, its last position
     * wins.
     */
    public static SsaFormat parseFormatLine(String line) {
        Checks.checkArgument(line.startsWith("Format:"));
        // substring(7) drops the seven characters of "Format:"; each key is then trimmed and
        // passed through AdLogger.toLowerCase before it is matched against the lower-case names.
        String[] split = TextUtils.split(line.substring(7), ",");
        int startIndex = -1;
        int endIndex = -1;
        int styleIndex = -1;
        int textIndex = -1;
        for (int i = 0; i < split.length; i++) {
            String key = AdLogger.toLowerCase(split[i].trim());
            switch (key) {
                case "start":
                    startIndex = i;
                    break;
                case "style":
                    styleIndex = i;
                    break;
                case "end":
                    endIndex = i;
                    break;
                case "text":
                    textIndex = i;
                    break;
                default:
                    break;
            }
        }
        if (startIndex != -1 && endIndex != -1 && textIndex != -1) {
            return new SsaFormat(startIndex, endIndex, styleIndex, textIndex, split.length);
        }
        return null;
    }

    /**
     * Same column matching as parseFormatLine, except that the prefix check goes through F_2.Q and
     * each trimmed key through Dv.h before the switch.
     */
    public static SsaFormat parseFormatLineLenient(String line) {
        F_2.Q(line.startsWith("Format:"));
        String[] split = TextUtils.split(line.substring(7), ",");
        int startIndex = -1;
        int endIndex = -1;
        int styleIndex = -1;
        int textIndex = -1;
        for (int i = 0; i < split.length; i++) {
            switch (Dv.h(split[i].trim())) {
                case "start":
                    startIndex = i;
                    break;
                case "style":
                    styleIndex = i;
                    break;
                case "end":
                    endIndex = i;
                    break;
                case "text":
                    textIndex = i;
                    break;
                default:
                    break;
            }
        }
        if (startIndex != -1 && endIndex != -1 && textIndex != -1) {
            return new SsaFormat(startIndex, endIndex, styleIndex, textIndex, split.length);
        }
        return null;
    }

    /**
     * Reads startIndex as four 3-bit groups at bits 0, 4, 8 and 12; a group of zero skips its
     * test, otherwise the comparison outcome must be one of its set bits. Example: startIndex 0x21
     * requires textIndex greater than endIndex and textIndex equal to styleIndex, and skips both
     * fieldCount tests.
     */
    public boolean matchesPosition() {
        int flags = this.startIndex;
        // Each group of flag bits lists the allowed outcomes of one comparison: 1 = greater, 2 = equal, 4 = less
        if ((flags & 7) != 0) {
            int compare = this.textIndex > this.endIndex ? 1 : this.textIndex == this.endIndex ? 2 : 4;
            if ((compare & flags) == 0) {
                return false;
            }
        }
        if ((flags & 112) != 0) {
            int compare = this.textIndex > this.styleIndex ? 1 : this.textIndex == this.styleIndex ? 2 : 4;
            // The outcome is shifted into its group's position before masking, here by 4 bits.
            if (((compare << 4) & flags) == 0) {
                return false;
            }
        }
        if ((flags & 1792) != 0) {
            // The groups at bits 8 and 12 compare fieldCount instead of textIndex, against
            // endIndex and styleIndex.
            int compare = this.fieldCount > this.endIndex ? 1 : this.fieldCount == this.endIndex ? 2 : 4;
            if (((compare << 8) & flags) == 0) {
                return false;
            }
        }
        if ((flags & 28672) != 0) {
            int compare = this.fieldCount > this.styleIndex ? 1 : this.fieldCount == this.styleIndex ? 2 : 4;
            if (((compare << 12) & flags) == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Leaves every index and the count at 0, not -1.
     */
    public SsaFormat() {
    }
}
