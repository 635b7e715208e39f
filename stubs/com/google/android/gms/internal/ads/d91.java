/*
 * Stand-in for an obfuscated library class that no registry serves: a holder of one value, c_2.
 */
package com.google.android.gms.internal.ads;

public final class d91 {
    public final Object c_2;

    public d91(Object value) {
        this.c_2 = value;
    }
}
