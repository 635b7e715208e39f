/*
 * Holds the flags that the session code reads. Each flag is a lambda that runs its lookup again on
 * every read.
 */
package core;

import app.analytics.FlagValueSource;

import com.google.android.gms.internal.measurement.b3_2;

/**
 * Flags that the session code reads; they take free slots of the main flag factory.
 */
public final class Flags {
    /** Whether a session start event carries the elapsed realtime. */
    public static final FlagValueSource useElapsedRealtime =
            () -> b3_2.a.b(4, "measurement.session.use_elapsed_realtime", true).get();

    private Flags() {
    }
}
