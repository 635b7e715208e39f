/*
 * In-memory store shared through MeasurementContext: NetworkTimer drains events from it, and
 * resetServices empties both collections. The concurrent collections let threads read and write
 * without a lock.
 */
package app.analytics;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The analytics data held in memory: user properties, and events not yet handed to the service.
 */
public final class Services {
	public final Map<String, Object> userProperties = new ConcurrentHashMap<>();
	public final List<EventParcel> events = new CopyOnWriteArrayList<>();

	public void resetServices() {
		userProperties.clear();
		events.clear();
	}
}
