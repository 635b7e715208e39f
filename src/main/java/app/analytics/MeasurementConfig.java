/*
 * getFlag ignores the app id and casts the flag's value, so a non-Boolean value throws
 * ClassCastException and null fails on unboxing.
 */
package app.analytics;

/**
 * The measurement configuration, read through its flags.
 */
public final class MeasurementConfig {
	/** The value of a boolean flag; the flags are the same for every app id. */
	public boolean getFlag(String appId, FlagValueSource flag) {
		return (Boolean) flag.getValue();
	}
}
