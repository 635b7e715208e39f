/*
 * Typed view of one SharedPreferences key. get falls back to the default when the key is missing.
 * set chooses the put method by runtime type and applies asynchronously.
 */
package app.analytics;

import android.content.SharedPreferences;

/**
 * One value kept in the measurement preferences under its key; a null value removes it.
 */
public class PrefValue<T> {
	private final SharedPreferences preferences;
	private final String key;
	private final T defaultValue;

	public PrefValue(SharedPreferences preferences, String key, T defaultValue) {
		this.preferences = preferences;
		this.key = key;
		this.defaultValue = defaultValue;
	}

	@SuppressWarnings("unchecked")
	public T get() {
		// getAll lets one method read any stored type; the cast is unchecked, so the stored type
		// must match T.
		Object value = preferences.getAll().get(key);
		return value == null ? defaultValue : (T) value;
	}

	public void set(T value) {
		SharedPreferences.Editor editor = preferences.edit();
		// Removing the key makes a later get return the default again.
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, value.toString());
		}
		editor.apply();
	}
}
