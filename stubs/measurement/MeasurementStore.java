// Stand-in for the measurement library's event store (Firebase/Play Services measurement
// internal) that owns google_app_measurement.db through GameDatabase kind 1. The extra-column
// lists are the columns added to each table after its first version, as pairs of column name and
// the ALTER statement that adds it; this stand-in's tables have no later columns.
package measurement;

import tracking.FailureTracker;

public class MeasurementStore extends MeasurementComponent {

    public static final String[] EVENTS_EXTRA_COLUMNS = {};
    public static final String[] USER_ATTRIBUTES_EXTRA_COLUMNS = {};
    public static final String[] APPS_EXTRA_COLUMNS = {};
    public static final String[] QUEUE_EXTRA_COLUMNS = {};
    public static final String[] RAW_EVENTS_EXTRA_COLUMNS = {};
    public static final String[] EVENT_FILTERS_EXTRA_COLUMNS = {};
    public static final String[] PROPERTY_FILTERS_EXTRA_COLUMNS = {};
    public static final String[] APP2_EXTRA_COLUMNS = {};
    public static final String[] CONSENT_SETTINGS_EXTRA_COLUMNS = {};
    public static final String[] TRIGGER_URIS_EXTRA_COLUMNS = {};

    public final FailureTracker tracker = new FailureTracker();

    public MeasurementStore(MeasurementService service) {
        super(service);
    }
}
