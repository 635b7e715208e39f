/*
 * Passes each event, with its origin, name and parameters unchanged, to the AppMeasurementSdk it
 * was built with.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

/**
 * Logs events into the measurement SDK.
 */
public final class EventConnectorImpl {
    private final AppMeasurementSdk sdk;

    public EventConnectorImpl(AppMeasurementSdk sdk) {
        this.sdk = sdk;
    }

    public void logEvent(String origin, String name, Bundle params) {
        sdk.logEvent(origin, name, params);
    }
}
