/*
 * Stand-in for the library's precondition checks, an obfuscated name that no registry serves.
 */
package com.google.android.gms.common.internal;

public final class g0_2 {
    private g0_2() {
    }

    /** Returns the reference, or throws when it is null. */
    public static <T> T h(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
