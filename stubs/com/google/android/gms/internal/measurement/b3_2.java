/*
 * Stand-in for the measurement library's main flag set, an obfuscated name that no registry
 * serves: the factory of the measurement flags, read through the program's SystemPropertyResolver.
 */
package com.google.android.gms.internal.measurement;

import app.analytics.SystemPropertyResolver;

import com.google.android.gms.common.f_2;

public final class b3_2 {
    public static final f5 a = new f5(80, new p5(new f_2(new SystemPropertyResolver())));
}
