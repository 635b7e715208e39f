package app.analytics;

import android.util.Log;

import core.LogChannel;

/**
 * The measurement log's channels, each writing through android.util.Log at its priority.
 */
public final class AppLogger {
	static final String TAG = "Measurement";

	public final LogChannel errors = new LogChannel(Log.ERROR, TAG);
	public final LogChannel warn = new LogChannel(Log.WARN, TAG);
	public final LogChannel info = new LogChannel(Log.INFO, TAG);
	public final LogChannel debug = new LogChannel(Log.DEBUG, TAG);
}
