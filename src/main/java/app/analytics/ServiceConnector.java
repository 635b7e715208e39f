/*
 * Two ServiceTimerTask timers surround the service. The queue timer starts with the first queued
 * call and is cancelled by connect, clearPending or resetState. The idle timer restarts after
 * every call that runs, with the delay from UploadTimingFlags.idleDisconnectMillis. disconnect
 * drops the service, and refreshState does the same when the service's binder has died.
 */
package app.analytics;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The connection to the measurement service, which the caller hands in. A call submitted while
 * connected runs on the service at once; otherwise it waits until the service is connected.
 */
public final class ServiceConnector extends AppHost {
	/** How long calls may wait for the service before that is reported. */
	static final long LONG_QUEUE_MILLIS = 60000L;

	/**
	 * A ConcurrentLinkedQueue, so adds and polls from different threads need no lock.
	 */
	private final Queue<ServiceCallTask> pending = new ConcurrentLinkedQueue<>();
	private final ServiceTimerTask idleTimer;
	private final ServiceTimerTask queueTimer;
	/**
	 * Volatile, so a service set by connect on one thread is seen by submit on another; null means
	 * not connected.
	 */
	private volatile IMeasurementService service;

	public ServiceConnector(MeasurementContext context) {
		super(context);
		this.idleTimer = new ServiceTimerTask(this, context, 0);
		this.queueTimer = new ServiceTimerTask(this, context, 1);
	}

	/** Takes the bound service and runs the calls that waited for it. */
	public void connect(IMeasurementService service) {
		this.service = service;
		queueTimer.cancel();
		ServiceCallTask call;
		// Queued calls run in the order they were submitted, and each passes through run, so each
		// one restarts the idle timer.
		while ((call = pending.poll()) != null) {
			run(call);
		}
	}

	IMeasurementService getService() {
		return service;
	}

	public boolean isConnected() {
		return service != null;
	}

	/** Drops a service whose process has died. */
	public void refreshState() {
		IMeasurementService current = service;
		if (current != null && !current.asBinder().isBinderAlive()) {
			disconnect();
		}
	}

	/** Stops the idle and long-queue timers. */
	public void resetState() {
		idleTimer.cancel();
		queueTimer.cancel();
	}

	public void disconnect() {
		service = null;
		idleTimer.cancel();
	}

	public RequestInfo createRequestInfo(boolean withUserId) {
		return new RequestInfo(context.appContext.getPackageName(), withUserId ? context.prefs.userId.get() : null);
	}

	public void clearPending() {
		pending.clear();
		queueTimer.cancel();
	}

	public void submit(ServiceCallTask call) {
		if (isConnected()) {
			run(call);
			return;
		}
		pending.add(call);
		// Only the first queued call starts the timer, so the 60 seconds count from the oldest
		// waiting call.
		if (!queueTimer.isScheduled()) {
			queueTimer.schedule(LONG_QUEUE_MILLIS);
		}
	}

	public void requestAppInstanceId(AtomicReference<String> result) {
		submit(new ServiceCallTask(this, createRequestInfo(false), 1, result));
	}

	private void run(ServiceCallTask call) {
		call.run();
		idleTimer.schedule((Long) UploadTimingFlags.idleDisconnectMillis.getValue());
	}
}
