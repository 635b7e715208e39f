/*
 * Base that gives each measurement part the MeasurementContext it was built with.
 */
package app.analytics;

/**
 * A part of the measurement context: it holds the context it belongs to.
 */
public abstract class AppHost {
	public final MeasurementContext context;

	protected AppHost(MeasurementContext context) {
		this.context = context;
	}
}
