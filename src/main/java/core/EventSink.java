/*
 * The arguments arrive as name, params, origin; EventRecorder.logEvent takes the same values with
 * origin first.
 */
package core;

import android.os.Bundle;

/**
 * Takes an event by name, with its parameters and origin.
 */
public interface EventSink {
    void logEvent(String name, Bundle params, String origin);
}
