/*
 * A single-thread pool runs tasks one at a time in submission order on a thread named Measurement
 * Worker. Its thread factory records each new thread for isWorkerThread and gives it an
 * ExceptionForwarder as its uncaught-exception handler.
 */
package app.analytics;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The measurement worker thread. An exception that ends it reaches the errors channel.
 */
public final class TaskExecutor extends AppHost {
	private final ThreadPoolExecutor executor;
	private volatile Thread worker;

	public TaskExecutor(MeasurementContext context) {
		super(context);
		this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), task -> {
			Thread thread = new Thread(task, "Measurement Worker");
			thread.setUncaughtExceptionHandler(
					new ExceptionForwarder(this, "Thread death: Uncaught exception on worker thread"));
			// If an exception kills the thread, the pool builds a replacement here, and worker
			// then points to it.
			worker = thread;
			return thread;
		});
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}

	/** Drops the work that has not started yet. */
	public void flush() {
		executor.getQueue().clear();
	}

	public boolean isWorkerThread() {
		return Thread.currentThread() == worker;
	}
}
