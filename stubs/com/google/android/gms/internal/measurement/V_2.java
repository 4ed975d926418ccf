// Stand-in for the measurement service's event-listener binder type (V_2), only passed along by
// the callers; no measurement service runs here.
package com.google.android.gms.internal.measurement;

import android.os.IInterface;

public interface V_2 extends IInterface {
}
