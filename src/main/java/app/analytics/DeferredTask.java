/*
 * Runs one of two deferred jobs chosen by kind. Kind 0 stores delayMillis as the session timeout
 * in the session preferences and logs it. Any other kind performs a full analytics reset, in
 * order: it clears the reset manager's state, resets services, wipes stored session values,
 * rebuilds the service connector's state, cancels the reset scheduler and finally requests a new
 * app instance id. For the reset, the same long field carries the new session start time.
 */
package app.analytics;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.k6;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Kind 0 stores the session timeout duration; any other kind resets the analytics data.
 */
public final class DeferredTask implements Runnable {
	
	public final int kind;
	public final long delayMillis;
	public final AnalyticsController target;
	
	public DeferredTask(AnalyticsController analyticsController, long delayMillis, int kind) {
		this.kind = kind;
		// Only kind 1 skips the null check, so a null controller fails here for every other kind
		// but only later, in run, for kind 1.
		switch (kind) {
			case 1: {
				this.delayMillis = delayMillis;
				this.target = analyticsController;
			} break;
			default: {
				this.delayMillis = delayMillis;
				this.target = Objects.requireNonNull(analyticsController);
			} break;
		}
	}
	
	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				MeasurementContext context = target.context;
				SessionPrefs prefs = context.prefs;
				MeasurementContext.checkPrefsNotNull(prefs);
				prefs.timeout.set(delayMillis);
				AppLogger logger = context.logger;
				MeasurementContext.checkNotNull(logger);
				logger.debug.logWithValue(delayMillis, "Session timeout duration set");
			} break;
			default: {
				long currTime = delayMillis;
				AnalyticsController controller = target;
				controller.prepare();
				controller.verifyThread();
				MeasurementContext context = controller.context;
				AppLogger logger = context.logger;
				MeasurementContext.checkNotNull(logger);
				logger.debug.log("Resetting analytics data (FE)");
				DataResetManager dataResetManager = context.dataResetManager;
				MeasurementContext.checkComponentNotNull(dataResetManager);
				dataResetManager.reset();
				k6 state = dataResetManager.state;
				state.c.clear();
				state.d.context.config.getClass();
				// Both timestamps get the same single elapsed-realtime reading.
				state.b_2 = state.a = SystemClock.elapsedRealtime();
				context.getServices().resetServices();
				// Read before the preferences below are cleared; the same value is written to the
				// preferences and to the controller.
				boolean disabled = !context.isEnabled();
				SessionPrefs sPrefs = context.prefs;
				MeasurementContext.checkPrefsNotNull(sPrefs);
				sPrefs.sessionStart.set(currTime);
				MeasurementContext prefsContext = sPrefs.context;
				SessionPrefs contextPrefs = prefsContext.prefs;
				MeasurementContext.checkPrefsNotNull(contextPrefs);
				// The stored id is cleared only when one is present.
				if (!TextUtils.isEmpty(contextPrefs.appInstanceId.get())) {
					sPrefs.appInstanceId.set(null);
				}
				sPrefs.lastPauseTime.set(0L);
				sPrefs.sessionCount.set(0L);
				// The disabled flag is written only when the settings are not already disabled.
				if (!prefsContext.settings.isDisabled()) {
					sPrefs.setDisabled(disabled);
				}
				sPrefs.userId.set(null);
				sPrefs.firstOpenTime.set(0L);
				sPrefs.consentState.store(null);
				ServiceConnector connector = context.getServiceConnector();
				connector.refreshState();
				connector.resetState();
				// The request info is built before pending work is cleared and the executor
				// flushed, so the submitted call carries it.
				RequestInfo requestInfo = connector.createRequestInfo(false);
				connector.clearPending();
				connector.context.getTaskExecutor().flush();
				connector.submit(new ServiceCallTask(connector, requestInfo, 0));
				MeasurementContext.checkComponentNotNull(dataResetManager);
				dataResetManager.scheduler.cancel();
				controller.disabled = disabled;
				context.getServiceConnector().requestAppInstanceId(new AtomicReference<>());
			} break;
		}
	}
	
}
