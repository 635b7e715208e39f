/*
 * A process-wide list of created flags; CopyOnWriteArrayList lets threads add and iterate without
 * locking.
 */
package app.analytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every configuration flag created so far, in the order of creation.
 */
public final class ConfigFlagRegistry {
	public static final List<Object> flags = new CopyOnWriteArrayList<>();
}
