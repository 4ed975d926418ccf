// Stand-in for Google Mobile Ads' internal service registry (folded-in ad code): the clock its
// timings read. Ads load nothing here.
package services;

import java.time.Clock;

public final class AdServices {
    public static final AdServices instance = new AdServices();

    public final Clock clock = Clock.systemUTC();

    private AdServices() {
    }
}
