/*
 * Stand-in for the measurement library's flag source, an obfuscated name that no registry serves:
 * it answers a flag's key through the program's ValueResolver.
 */
package com.google.android.gms.common;

import app.analytics.ValueResolver;

public final class f_2 {
    private final ValueResolver resolver;

    public f_2(ValueResolver resolver) {
        this.resolver = resolver;
    }

    /** The value set for the key, or null when none is. */
    public String a(String key) {
        return resolver.resolve(key, null);
    }
}
