package app.analytics;

/**
 * A type of the measurement service's interface that no call here builds.
 */
public interface AppEventDispatcher {
}
