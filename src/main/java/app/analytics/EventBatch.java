/*
 * Holds the given event list itself, not a copy, for a single service call.
 */
package app.analytics;

import java.util.List;

/**
 * Events handed to the measurement service in one call.
 */
public final class EventBatch {
	public final List<EventParcel> events;

	public EventBatch(List<EventParcel> events) {
		this.events = events;
	}
}
