/*
 * Uncaught-exception handler that logs each throwable on the error channel under the cause string
 * given at construction; being synchronized, it logs concurrent reports one at a time.
 */
package app.analytics;

public final class ExceptionForwarder implements Thread.UncaughtExceptionHandler {
	public final AppHost context;
	public final String cause;

	public ExceptionForwarder(AppHost context, String cause) {
		this.context = context;
		this.cause = cause;
	}

	@Override
	public final synchronized void uncaughtException(Thread t, Throwable e) {
		AppLogger logger = context.context.logger;
		MeasurementContext.checkNotNull(logger);
		logger.errors.logWithValue(e, cause);
	}
}
