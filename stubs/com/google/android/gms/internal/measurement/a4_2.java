/*
 * Stand-in for the measurement library's holder of the test flag set, an obfuscated name that no
 * registry serves: get() readies the factory.
 */
package com.google.android.gms.internal.measurement;

public final class a4_2 {
    public static final a4_2 b = new a4_2();

    public f5 get() {
        return b4.a;
    }
}
