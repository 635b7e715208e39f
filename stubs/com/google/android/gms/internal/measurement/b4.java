/*
 * Stand-in for the measurement library's test flag set, an obfuscated name that no registry
 * serves: the factory of the test flags, read through the program's SystemPropertyResolver.
 */
package com.google.android.gms.internal.measurement;

import app.analytics.SystemPropertyResolver;

import com.google.android.gms.common.f_2;

public final class b4 {
    public static final f5 a = new f5(6, new p5(new f_2(new SystemPropertyResolver())));
}
