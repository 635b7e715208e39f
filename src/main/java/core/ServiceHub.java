/*
 * Three named null checks that all call checkCreated. It throws IllegalStateException for null and
 * does nothing otherwise, so the names only tell the reader which part was checked.
 */
package core;

/**
 * The measurement context as its parts see it; the checks throw when a part it needs is missing.
 */
public abstract class ServiceHub {
    public static void checkStore(Object store) {
        checkCreated(store);
    }

    public static void checkLog(Object log) {
        checkCreated(log);
    }

    public static void checkRecorder(Object recorder) {
        checkCreated(recorder);
    }

    /**
     * Every check shares this one message, so the exception does not say which part was missing.
     */
    protected static void checkCreated(Object part) {
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
