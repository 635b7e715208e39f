/*
 * Opens the private app.analytics.measurement preferences once and gives each measurement value
 * its own PrefValue with a key and a default. The disabled flag is reachable only through
 * setDisabled and isDisabled. isSessionExpired compares the stored session start with the stored
 * timeout.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The measurement values kept in the app's SharedPreferences, so they outlive the context.
 */
public final class SessionPrefs extends AppHost {
	public static final String FILE = "app.analytics.measurement";

	public final TimeoutPref timeout;
	public final PrefValue<Long> sessionStart;
	public final PrefValue<Long> lastPauseTime;
	public final PrefValue<Long> sessionCount;
	public final PrefValue<Long> firstOpenTime;
	public final PrefValue<String> appInstanceId;
	public final PrefValue<String> userId;
	public final ConsentPref consentState;
	public final PrefValue<Boolean> newSessionPending;
	public final PrefValue<Long> sessionId;
	public final PrefValue<String> sessionStartParam;
	private final PrefValue<Boolean> disabled;

	public SessionPrefs(MeasurementContext context) {
		super(context);
		// All values share this one SharedPreferences object, so a write through any field is seen
		// by every other field that reads the same key.
		SharedPreferences preferences = context.appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		this.timeout = new TimeoutPref(preferences);
		this.sessionStart = new PrefValue<>(preferences, "session_start", 0L);
		this.lastPauseTime = new PrefValue<>(preferences, "last_pause_time", 0L);
		this.sessionCount = new PrefValue<>(preferences, "session_count", 0L);
		this.firstOpenTime = new PrefValue<>(preferences, "first_open_time", 0L);
		this.appInstanceId = new PrefValue<>(preferences, "app_instance_id", null);
		this.userId = new PrefValue<>(preferences, "user_id", null);
		this.consentState = new ConsentPref(preferences);
		this.newSessionPending = new PrefValue<>(preferences, "new_session_pending", false);
		this.sessionId = new PrefValue<>(preferences, "session_id", 0L);
		this.sessionStartParam = new PrefValue<>(preferences, "session_start_param", null);
		this.disabled = new PrefValue<>(preferences, "measurement_disabled", false);
	}

	/** The session start, under the name the session code uses. */
	public PrefValue<Long> getLastSessionStart() {
		return sessionStart;
	}

	/** A session expires once it has been idle for longer than the timeout. */
	public boolean isSessionExpired(long nowMillis) {
		// Example: with a start of 1000000 and the default timeout of 1800000, now 2800000 gives a
		// gap equal to the timeout and so false, while 2800001 gives true; a start still at its
		// default 0 makes any current clock time true.
		return nowMillis - sessionStart.get() > timeout.get();
	}

	public void setDisabled(boolean disabled) {
		this.disabled.set(disabled);
	}

	public boolean isDisabled() {
		return disabled.get();
	}
}
