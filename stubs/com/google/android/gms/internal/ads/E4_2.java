package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;

/**
 * Stand-in for a Google Mobile Ads internal (short name E4_2): the click signals of a search ad.
 * Its collector b takes the touches on the ad and gives the signals string; d adds that string
 * to an ad's address. No ads load here.
 */
public class E4_2 {
    public final Collector b;

    public E4_2(Collector b) {
        this.b = b;
    }

    public interface Collector {
        void a(MotionEvent event);

        String e(Context context);
    }

    public static Uri d(Uri uri, String signals) throws F4_2 {
        if (uri == null) {
            throw new F4_2();
        }
        return signals == null || signals.isEmpty() ? uri
                : uri.buildUpon().appendQueryParameter("ms", signals).build();
    }
}
