/*
 * Fills the c and d fields of its k6 state with a DataClearer and itself, and owns a NetworkTimer.
 * onSessionExpired schedules that timer with no delay, so waiting events are submitted on the next
 * main-looper turn. reset zeroes the a and b_2 fields.
 */
package app.analytics;

import com.google.android.gms.internal.ads.k6;

/**
 * Owns the engagement state, the data clearer and the upload timer that a reset starts over.
 */
public final class DataResetManager extends AppHost {
	public final k6 state = new k6();
	public final NetworkTimer scheduler;

	public DataResetManager(MeasurementContext context) {
		super(context);
		this.state.c = new DataClearer(context);
		this.state.d = this;
		this.scheduler = new NetworkTimer(context);
	}

	/** A session ended: the events recorded in it go to the service now. */
	public void onSessionExpired() {
		scheduler.schedule(0L);
	}

	/** Forgets the engagement times. */
	public void reset() {
		state.a = 0L;
		state.b_2 = 0L;
	}
}
