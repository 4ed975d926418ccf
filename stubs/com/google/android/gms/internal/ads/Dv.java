package com.google.android.gms.internal.ads;

/**
 * Stand-in for a Google Mobile Ads internal text helper (under its short name): the ASCII
 * lower-casing the subtitle format parser uses for its keys. Ads load nothing here.
 */
public final class Dv {

    private Dv() {
    }

    // Ascii.toLowerCase: only A to Z change, so keys read the same on every locale.
    public static String h(String string) {
        char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= 'A' && chars[i] <= 'Z') {
                chars[i] = (char) (chars[i] ^ 0x20);
            }
        }
        return new String(chars);
    }
}
