// Stand-in for the measurement library's preferences (its own preference file).
package analytics;

import android.content.SharedPreferences;

public final class ServicePreferences {
    public final LongPreference firstOpenTime;
    public final BooleanPreference backgrounded;

    public ServicePreferences(AnalyticsService service) {
        SharedPreferences preferences = service.context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
        this.firstOpenTime = new LongPreference(preferences, "first_open_time");
        this.backgrounded = new BooleanPreference(preferences, "app_backgrounded");
    }

    public void initialize() {
    }
}
