/*
 * Deletes measurement_local.db through the application context; deleteDatabase just returns false
 * when the database is absent.
 */
package app.analytics;

/**
 * Deletes the analytics data that the app keeps on disk.
 */
public final class DataClearer extends AppHost {
	public static final String DATABASE = "measurement_local.db";

	public DataClearer(MeasurementContext context) {
		super(context);
	}

	public void clear() {
		context.appContext.deleteDatabase(DATABASE);
	}
}
