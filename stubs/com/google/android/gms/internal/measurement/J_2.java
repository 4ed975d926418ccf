// Stand-in for the Install Referrer service's binder interface (J_2) as the measurement code holds
// it; there is no Play Store service here to bind to.
package com.google.android.gms.internal.measurement;

import android.os.IInterface;

public interface J_2 extends IInterface {
}
