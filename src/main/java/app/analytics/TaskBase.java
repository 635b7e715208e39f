/*
 * A delayed task posted once on a main-looper Handler. schedule replaces any pending post, run
 * clears the flag before calling execute, and cancel removes the post.
 */
package app.analytics;

import android.os.Handler;
import android.os.Looper;

/**
 * Work that runs once on the main looper after a delay, until it is cancelled.
 */
public abstract class TaskBase extends AppHost implements Runnable {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean scheduled;

	protected TaskBase(MeasurementContext context) {
		super(context);
	}

	public abstract void execute();

	@Override
	public final void run() {
		scheduled = false;
		execute();
	}

	public void schedule(long delayMillis) {
		handler.removeCallbacks(this);
		scheduled = true;
		// Negative delays become 0, so the task runs on the next looper turn.
		handler.postDelayed(this, Math.max(0L, delayMillis));
	}

	public void cancel() {
		handler.removeCallbacks(this);
		scheduled = false;
	}

	public boolean isScheduled() {
		return scheduled;
	}
}
