/*
 * Serializable record of one loaded ad: its key, test flag, URL, markup and load time, all fixed
 * at construction. Only consumed can change, and it starts false.
 */
package app.ads;

import java.io.Serializable;
import java.util.Date;

public final class CachedAd implements Serializable {
    public final String key;
    public final Boolean testMode;
    public final String url;
    public final String markup;
    public Boolean consumed;
    public final Date loadedAt;

    public CachedAd(String key, Boolean testMode, String url, String markup, Date loadedAt) {
        this.consumed = false;
        this.key = key;
        this.testMode = testMode;
        this.url = url;
        this.markup = markup;
        this.loadedAt = loadedAt;
    }
}
