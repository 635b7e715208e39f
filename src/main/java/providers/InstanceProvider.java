/*
 * A single-method provider with the same shape as ValueFactory, returning an untyped Object.
 */
package providers;

/**
 * Provides an instance.
 */
public interface InstanceProvider {
    Object get();
}
