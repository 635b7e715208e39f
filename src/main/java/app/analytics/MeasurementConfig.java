package app.analytics;

/**
 * The measurement configuration, read through its flags.
 */
public final class MeasurementConfig {
}
