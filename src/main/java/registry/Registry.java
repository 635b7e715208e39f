package registry;

/**
 * A registry that a type-22 CrashlyticsBridge holds; nothing reads it yet.
 */
public final class Registry {
}
