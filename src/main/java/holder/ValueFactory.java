/*
 * A single-method factory whose untyped Object result callers must cast.
 */
package holder;

/**
 * Makes a new value on each call.
 */
public interface ValueFactory {
    Object get();
}
