/*
 * Stored in milliseconds under session_timeout; the default 1800000 equals 30 × 60 × 1000.
 */
package app.analytics;

import android.content.SharedPreferences;

/**
 * How long a session lasts without activity: 30 minutes unless set.
 */
public final class TimeoutPref extends PrefValue<Long> {
	public TimeoutPref(SharedPreferences preferences) {
		super(preferences, "session_timeout", 1800000L);
	}
}
