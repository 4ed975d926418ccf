// Stand-in for Google Mobile Ads' internal metrics map (Zl, under its short name): values by key.
// Ads load nothing here.
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Map;

public final class Zl {
    public final Map<String, String> a = new HashMap<>();
}
