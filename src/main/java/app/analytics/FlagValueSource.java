/*
 * A configuration flag; MeasurementConfig casts whatever getValue returns to Boolean.
 */
package app.analytics;

/**
 * One configuration flag, read through getValue.
 */
public interface FlagValueSource {
	public Object getValue();
}
