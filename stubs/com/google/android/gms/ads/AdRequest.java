package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest: a request that is never sent, since ads load nothing
 * here.
 */
public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    /** A request made from the game's folded-in request builder (VariantHolder kind 28). */
    public AdRequest(app.core.VariantHolder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
