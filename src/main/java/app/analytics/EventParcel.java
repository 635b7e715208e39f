/*
 * The fields are final, but the Bundle is kept by reference, so later changes to it still show
 * through this object.
 */
package app.analytics;

import android.os.Bundle;

/**
 * One recorded event: its name, parameters, origin and time.
 */
public final class EventParcel {
	public final String name;
	public final Bundle params;
	public final String origin;
	public final long timestamp;

	public EventParcel(String name, Bundle params, String origin, long timestamp) {
		this.name = name;
		this.params = params;
		this.origin = origin;
		this.timestamp = timestamp;
	}
}
