/*
 * Gathers the measurement log channels, each a LogChannel bound to an android.util.Log priority
 * and one of three tags. Only warnings and errors come in reported and local variants; the other
 * levels use the plain tag. The errors, warn, info and debug fields are second names for existing
 * channel objects, not separate channels.
 */
package app.analytics;

import android.util.Log;

import core.LogChannel;

/**
 * The measurement log's channels, each writing through android.util.Log at its priority. Levels 1
 * to 5 are verbose, warning, info, debug and error; a warning or error that is to be reported goes
 * to the reported tag, one that stays on the device to the local tag.
 */
public final class AppLogger {
	static final String TAG = "Measurement";
	static final String REPORTED_TAG = "Measurement-reported";
	static final String LOCAL_TAG = "Measurement-local";

	public final LogChannel levelOne = new LogChannel(Log.VERBOSE, TAG);
	public final LogChannel levelTwoNoFlag = new LogChannel(Log.WARN, TAG);
	public final LogChannel levelTwoFirstFlag = new LogChannel(Log.WARN, REPORTED_TAG);
	public final LogChannel levelTwoSecondFlag = new LogChannel(Log.WARN, LOCAL_TAG);
	public final LogChannel defaultLevel = new LogChannel(Log.INFO, TAG);
	public final LogChannel levelFour = new LogChannel(Log.DEBUG, TAG);
	public final LogChannel levelFiveNoFlag = new LogChannel(Log.ERROR, TAG);
	public final LogChannel levelFiveFirstFlag = new LogChannel(Log.ERROR, REPORTED_TAG);
	public final LogChannel levelFiveSecondFlag = new LogChannel(Log.ERROR, LOCAL_TAG);

	/**
	 * This is the same object as levelFiveNoFlag, so both names write identically.
	 */
	public final LogChannel errors = levelFiveNoFlag;
	public final LogChannel warn = levelTwoNoFlag;
	public final LogChannel info = defaultLevel;
	public final LogChannel debug = levelFour;
}
