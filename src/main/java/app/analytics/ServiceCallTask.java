/*
 * Runs one call on the connector's current service, chosen by kind. The argument is cast to what
 * that kind needs: an AtomicReference of String for kind 1, and an EventBatch for any kind other
 * than 0 and 1.
 */
package app.analytics;

import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * One call to the measurement service. Kind 0 resets its analytics data, kind 1 asks for the app
 * instance id into the given reference, kind 2 hands it a batch of events.
 */
public final class ServiceCallTask implements Runnable {
	public final ServiceConnector connector;
	public final RequestInfo info;
	public final int kind;
	private final Object argument;

	public ServiceCallTask(ServiceConnector connector, RequestInfo info, int kind) {
		this(connector, info, kind, null);
	}

	public ServiceCallTask(ServiceConnector connector, RequestInfo info, int kind, Object argument) {
		this.connector = connector;
		this.info = info;
		this.kind = kind;
		this.argument = argument;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		// The service is read when the task runs, not when it is built, so a call that waited in
		// the queue uses the service that connect set later.
		IMeasurementService service = connector.getService();
		switch (kind) {
			case 0:
				service.resetAnalyticsData(info);
				break;
			case 1:
				// A failed id request is logged on the errors channel and leaves the reference
				// unchanged.
				try {
					((AtomicReference<String>) argument).set(service.getAppInstanceId(info));
				} catch (RemoteException e) {
					AppLogger logger = connector.context.logger;
					MeasurementContext.checkNotNull(logger);
					logger.errors.logWithValue(e, "Failed to get app instance id");
				}
				break;
			default:
				service.logEventBatch((EventBatch) argument, info);
		}
	}
}
