package com.google.android.gms.internal.ads;

/**
 * Stand-in for a Google Mobile Ads internal exception (under its short name): the checked failure
 * of processing an ad's click data. Ads load nothing here.
 */
public class F4_2 extends Exception {
}
