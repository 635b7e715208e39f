/*
 * Turns one stored consent character into a ConsentState through a static helper. The private
 * constructor keeps the class from being instantiated.
 */
package core;

public final class ConsentCodes {
    private ConsentCodes() {
    }

    /** '0' is denied, '1' granted, any other character not yet known. */
    public static ConsentState statusOf(char code) {
        // Only the exact characters '0' and '1' match; letters such as 'a' or '-' fall through to
        // the default.
        switch (code) {
            case '0':
                return ConsentState.DENIED;
            case '1':
                return ConsentState.GRANTED;
            default:
                return ConsentState.UNINITIALIZED;
        }
    }
}
