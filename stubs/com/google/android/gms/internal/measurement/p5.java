/*
 * Stand-in for the measurement library's flag-source holder, an obfuscated name that no registry
 * serves.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.f_2;

public final class p5 {
    public final f_2 b_2;

    public p5(f_2 source) {
        this.b_2 = source;
    }
}
