/*
 * Looks the key up among JVM system properties and returns the default when none is set; values
 * always come back as strings.
 */
package app.analytics;

/**
 * Answers a flag's key with the Java system property of that name, so a run can override any flag
 * with -Dkey=value.
 */
public final class SystemPropertyResolver implements ValueResolver {
	@Override
	public String resolve(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}
}
