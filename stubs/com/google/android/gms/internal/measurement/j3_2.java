/*
 * Stand-in for the measurement library's supplier of the sGTM string flags, an obfuscated name
 * that no registry serves: j3_2.b.a.a is the holder of those flags.
 */
package com.google.android.gms.internal.measurement;

public final class j3_2<T> {
    public static final j3_2<j3_2<k3_2>> b = new j3_2<>(new j3_2<>(new k3_2()));

    public final T a;

    public j3_2(T a) {
        this.a = a;
    }
}
