/*
 * Keeps measurement data in the context's in-memory services. logEvent stamps the current
 * wall-clock and elapsed times and calls logTimedEvent. logTimedEvent appends an EventParcel and
 * asks the reset manager's scheduler to run after the minimum-upload-delay flag.
 */
package core;

import android.os.Bundle;
import android.os.SystemClock;

import app.analytics.EventParcel;
import app.analytics.MeasurementContext;
import app.analytics.UploadTimingFlags;

/**
 * Records user properties and events in the measurement context's data; the upload timer then
 * hands the events to the measurement service.
 */
public final class EventRecorder extends Component {
    public EventRecorder(MeasurementContext context) {
        super(context);
    }

    /**
     * The timestamp and origin are not used; only the name and the value reach the user
     * properties.
     */
    public void setUserProperty(long timestamp, Object value, String origin, String name) {
        context.getServices().userProperties.put(name, value);
    }

    /**
     * The elapsedRealtime argument is not stored; the EventParcel keeps only the name, the params,
     * the origin and the wall-clock timestamp.
     */
    public void logTimedEvent(long timestamp, long elapsedRealtime, Bundle params, String origin, String name) {
        context.getServices().events.add(new EventParcel(name, params, origin, timestamp));
        // This runs after every event. The flag value is cast to Long, so a flag of another type
        // would throw ClassCastException here.
        context.dataResetManager.scheduler.schedule((Long) UploadTimingFlags.minimumUploadDelay.getValue());
    }

    public void logEvent(String origin, Bundle params, String name) {
        logTimedEvent(System.currentTimeMillis(), SystemClock.elapsedRealtime(), params, origin, name);
    }
}
