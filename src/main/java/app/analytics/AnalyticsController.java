/*
 * Holds the measurement disabled flag, which prepare reads once from the stored preferences.
 * verifyThread rejects any call that is not on the TaskExecutor's worker thread.
 */
package app.analytics;

/**
 * Runs the measurement work on the worker thread and knows whether measurement is disabled.
 */
public final class AnalyticsController extends AppHost {
	/**
	 * Volatile, so a thread other than the one that ran prepare still sees the stored value.
	 */
	public volatile boolean disabled;
	private boolean prepared;

	public AnalyticsController(MeasurementContext context) {
		super(context);
	}

	/** Reads the stored disabled flag once, before the first piece of work. */
	public void prepare() {
		if (!prepared) {
			disabled = context.prefs.isDisabled();
			prepared = true;
		}
	}

	public void verifyThread() {
		if (!context.getTaskExecutor().isWorkerThread()) {
			throw new IllegalStateException("Call expected from worker thread");
		}
	}
}
