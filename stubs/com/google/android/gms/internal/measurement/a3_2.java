/*
 * Stand-in for the measurement library's holder of the main flag set, an obfuscated name that no
 * registry serves: get() readies the factory.
 */
package com.google.android.gms.internal.measurement;

public final class a3_2 {
    public static final a3_2 b = new a3_2();

    public f5 get() {
        return b3_2.a;
    }
}
