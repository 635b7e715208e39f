/*
 * When the timer fires, execute snapshots the waiting events and removes exactly those from
 * Services. It then submits them as one kind-2 ServiceCallTask; if there are no events, it does
 * nothing.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * The upload timer: when it fires, the events recorded so far go to the measurement service.
 */
public final class NetworkTimer extends TaskBase {
	public NetworkTimer(MeasurementContext context) {
		super(context);
	}

	@Override
	public void execute() {
		List<EventParcel> events = new ArrayList<>(context.getServices().events);
		if (events.isEmpty()) {
			return;
		}
		context.getServices().events.removeAll(events);
		ServiceConnector connector = context.getServiceConnector();
		connector.submit(new ServiceCallTask(connector, connector.createRequestInfo(false), 2, new EventBatch(events)));
	}
}
