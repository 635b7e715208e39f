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
	private final PrefValue<Boolean> disabled;

	public SessionPrefs(MeasurementContext context) {
		super(context);
		SharedPreferences preferences = context.appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		this.timeout = new TimeoutPref(preferences);
		this.sessionStart = new PrefValue<>(preferences, "session_start", 0L);
		this.lastPauseTime = new PrefValue<>(preferences, "last_pause_time", 0L);
		this.sessionCount = new PrefValue<>(preferences, "session_count", 0L);
		this.firstOpenTime = new PrefValue<>(preferences, "first_open_time", 0L);
		this.appInstanceId = new PrefValue<>(preferences, "app_instance_id", null);
		this.userId = new PrefValue<>(preferences, "user_id", null);
		this.consentState = new ConsentPref(preferences);
		this.disabled = new PrefValue<>(preferences, "measurement_disabled", false);
	}

	public void setDisabled(boolean disabled) {
		this.disabled.set(disabled);
	}

	public boolean isDisabled() {
		return disabled.get();
	}
}
