/*
 * Central object that every measurement part is built from. From one Android application context
 * it wires preferences, log, manifest settings, config, in-memory data, the worker thread, the
 * service connector, the reset manager and the event recorder. Parts reach each other through its
 * public fields and getters. The static check methods all pass their argument to the checkCreated
 * method inherited from ServiceHub.
 */
package app.analytics;

import android.content.Context;

import core.EventRecorder;
import core.ServiceHub;

/**
 * The measurement context built on an Android context: its preferences, log, settings and the parts
 * that reset, record and talk to the measurement service.
 */
public final class MeasurementContext extends ServiceHub {
	public final Context appContext;
	public final AppLogger logger;
	public final SessionPrefs prefs;
	public final ProviderSettings settings;
	public final MeasurementConfig config;
	public final DataResetManager dataResetManager;
	public final EventRecorder recorder;
	private final Services services;
	private final TaskExecutor taskExecutor;
	private final ServiceConnector serviceConnector;

	/**
	 * Field order matters because the constructors read earlier fields; for example, SessionPrefs
	 * opens its preferences through appContext, so appContext is assigned first.
	 */
	public MeasurementContext(Context context) {
		// The application context is kept rather than the one passed in, so holding it does not
		// keep an activity alive.
		this.appContext = context.getApplicationContext();
		this.logger = new AppLogger();
		this.prefs = new SessionPrefs(this);
		this.settings = new ProviderSettings(appContext);
		this.config = new MeasurementConfig();
		this.services = new Services();
		this.taskExecutor = new TaskExecutor(this);
		this.serviceConnector = new ServiceConnector(this);
		this.dataResetManager = new DataResetManager(this);
		this.recorder = new EventRecorder(this);
	}

	public Services getServices() {
		return services;
	}

	public TaskExecutor getTaskExecutor() {
		return taskExecutor;
	}

	public ServiceConnector getServiceConnector() {
		return serviceConnector;
	}

	/** Measurement runs unless the app's settings or the stored flag turn it off. */
	public boolean isEnabled() {
		// For example, meta-data measurement_deactivated set to true gives false, whatever the
		// stored flag says.
		return !settings.isDisabled() && !prefs.isDisabled();
	}

	/** The session values, under the name the session code uses. */
	public SessionPrefs getStore() {
		return prefs;
	}

	/** The log, under the name the session and logging code use. */
	public AppLogger getLog() {
		return logger;
	}

	/** The part told when a session expires. */
	public DataResetManager sessionController() {
		return dataResetManager;
	}

	public static void checkPrefsNotNull(SessionPrefs prefs) {
		checkCreated(prefs);
	}

	public static void checkNotNull(AppLogger logger) {
		checkCreated(logger);
	}

	public static void checkComponentNotNull(Object component) {
		checkCreated(component);
	}
}
