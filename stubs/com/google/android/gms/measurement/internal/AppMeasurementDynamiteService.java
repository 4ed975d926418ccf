// Stand-in for the measurement library's AppMeasurementDynamiteService: the service end that holds
// the measurement runtime (a). No measurement service runs here.
package com.google.android.gms.measurement.internal;

import tracking.ShopScreen;

public class AppMeasurementDynamiteService {
    public ShopScreen a;
}
