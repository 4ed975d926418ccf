// Stand-in for the measurement library's local message store (Firebase/Play Services measurement
// internal) that owns google_app_measurement_local.db through GameDatabase kind 2.
package measurement;

public class LocalMeasurementStore extends MeasurementComponent {

    public LocalMeasurementStore(MeasurementService service) {
        super(service);
    }
}
