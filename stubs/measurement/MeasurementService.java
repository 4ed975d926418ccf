// Stand-in for the measurement library's service object (Firebase/Play Services measurement
// internal): it holds the application context and the log its stores write to.
package measurement;

import android.content.Context;

public class MeasurementService {

    public final Context context;
    public final MeasurementLog log = new MeasurementLog();

    public MeasurementService(Context context) {
        this.context = context;
    }
}
