/*
 * Stand-in for the measurement library's sGTM string flags, an obfuscated name that no registry
 * serves; they take the main factory's free slots 0 to 2.
 */
package com.google.android.gms.internal.measurement;

public final class k3_2 {
    public static final fc a = b3_2.a.i(0, "measurement.sgtm.string_flag_a", "");
    public static final fc b = b3_2.a.i(1, "measurement.sgtm.string_flag_b", "");
    public static final fc c = b3_2.a.i(2, "measurement.sgtm.string_flag_c", "");
}
