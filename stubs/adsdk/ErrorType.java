// Stand-in for a piece of an HTML/video ad SDK folded into the code under the name it gives it; ads
// load nothing here.
// Why an ad failed.
package adsdk;

public enum ErrorType {
    RESPONSE,
    AD_STOCK_OUT
}
