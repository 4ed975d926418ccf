// Stand-in for a media state value of Google Mobile Ads' player (ug, under its short name), only
// carried by events. Ads load nothing here.
package com.google.android.gms.internal.ads;

public final class ug {
}
