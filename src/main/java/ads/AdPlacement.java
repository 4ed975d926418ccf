/*
 * Where an ad is placed; INLINE makes showAd give the web view a detach callback.
 */
package ads;

public enum AdPlacement {
    DIALOG,
    INLINE
}
