package holder;

/**
 * Holds the Android context a client is built on.
 */
public final class ContextHolder {
    public final Object value;

    public ContextHolder(Object value) {
        this.value = value;
    }
}
