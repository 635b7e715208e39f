/*
 * Guards for the session code. checkThread rejects any caller that is not on the context's worker
 * thread. checkReady rejects a context whose prefs or logger is null.
 */
package core;

import app.analytics.MeasurementContext;

/**
 * The part that starts and renews sessions; it works on the measurement worker thread.
 */
public final class SessionTracker extends Component {
    public SessionTracker(MeasurementContext context) {
        super(context);
    }

    public void checkThread() {
        // The test thread and the main thread both fail here, because only the executor's own
        // worker passes.
        if (!context.getTaskExecutor().isWorkerThread()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    /** Throws unless the store and the log that sessions use are there. */
    public void checkReady() {
        // The store is checked before the log, so a context missing both reports the store first.
        ServiceHub.checkStore(context.prefs);
        ServiceHub.checkLog(context.logger);
    }
}
