/*
 * Writes messages to android.util.Log at a fixed priority and tag. Every helper builds a single
 * string and ends in message. Arguments follow a colon and are separated by commas, as in "four:
 * a, b, c".
 */
package core;

import android.util.Log;

/**
 * One channel of the measurement log: it writes through android.util.Log at its priority and tag,
 * with any arguments after the message.
 */
public final class LogChannel {
    private final int priority;
    private final String tag;

    public LogChannel(int priority, String tag) {
        this.priority = priority;
        this.tag = tag;
    }

    public void message(String message) {
        // String.valueOf makes a null message print as the text "null".
        Log.println(priority, tag, String.valueOf(message));
    }

    /**
     * The argument comes before the message in this helper but after it in messageWithThreeArgs.
     * String concatenation prints a null argument as "null".
     */
    public void messageWithArg(Object arg, String message) {
        message(message + ": " + arg);
    }

    public void messageWithTwoArgs(Object arg1, String message, Object arg2) {
        message(message + ": " + arg1 + ", " + arg2);
    }

    public void messageWithThreeArgs(String message, Object arg1, Object arg2, Object arg3) {
        message(message + ": " + arg1 + ", " + arg2 + ", " + arg3);
    }

    public void log(String message) {
        message(message);
    }

    public void logWithValue(Object value, String message) {
        messageWithArg(value, message);
    }
}
