/*
 * Stand-in for the measurement library's double flag, an obfuscated name that no registry serves.
 * Its default, -3, follows the test flags' -1 and -2.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.f_2;

public class cc extends fc {
    public cc(String key, f_2 source) {
        super(key, source, -3.0);
    }
}
