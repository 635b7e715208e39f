/*
 * Looks up a string for a key, given a fallback value.
 */
package app.analytics;

public interface ValueResolver {
	public String resolve(String key, String defaultValue);
}
