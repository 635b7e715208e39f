package core;

/**
 * The measurement context as its parts see it; the checks throw when a part it needs is missing.
 */
public abstract class ServiceHub {
    public static void checkStore(Object store) {
        if (store == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void checkLog(Object log) {
        if (log == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
