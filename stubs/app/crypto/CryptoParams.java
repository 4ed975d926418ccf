// Stand-in for the media extractor's BundledExtractorsAdapter (an outside library folded into the
// app, under the name the files give it): the extractors a progressive period reads with.
package app.crypto;

import app.extractor.DefaultExtractorsFactory;

public class CryptoParams {
    public final DefaultExtractorsFactory extractorsFactory;

    public CryptoParams(DefaultExtractorsFactory extractorsFactory) {
        this.extractorsFactory = extractorsFactory;
    }
}
