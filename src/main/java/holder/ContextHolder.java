/*
 * Wraps one Android Context in a public final field; the bridge test builds an app set ID client
 * from it.
 */
package holder;

import android.content.Context;

/**
 * Holds the Android context a client is built on.
 */
public final class ContextHolder {
    public final Context value;

    public ContextHolder(Context value) {
        this.value = value;
    }
}
