/*
 * Keeps consent under consent_settings with a null default; store calls set, which removes the key
 * for null.
 */
package app.analytics;

import android.content.SharedPreferences;

/**
 * The stored consent settings; storing null forgets them.
 */
public final class ConsentPref extends PrefValue<String> {
	public ConsentPref(SharedPreferences preferences) {
		super(preferences, "consent_settings", null);
	}

	public void store(String consent) {
		set(consent);
	}
}
