// Stand-in for the measurement library's component base (Firebase/Play Services measurement
// internal): a part of the service that logs through it.
package measurement;

public abstract class MeasurementComponent {

    public final MeasurementService service;

    public MeasurementComponent(MeasurementService service) {
        this.service = service;
    }

    public MeasurementLog getLog() {
        return service.log;
    }
}
