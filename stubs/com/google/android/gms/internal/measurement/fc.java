/*
 * Stand-in for the measurement library's typed flag, an obfuscated name that no registry serves.
 * get() asks the flag source for the key and converts the answer to the type of the default; no
 * answer, or one that does not convert, gives the default. Each flag lists itself in
 * ConfigFlagRegistry.flags when it is created.
 */
package com.google.android.gms.internal.measurement;

import app.analytics.ConfigFlagRegistry;

import com.google.android.gms.common.f_2;

public class fc {
    private final String key;
    private final f_2 source;
    private final Object defaultValue;

    public fc(String key, f_2 source, Object defaultValue) {
        this.key = key;
        this.source = source;
        this.defaultValue = defaultValue;
        ConfigFlagRegistry.flags.add(this);
    }

    public Object get() {
        String value = source.a(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof Long) return Long.parseLong(value.trim());
            if (defaultValue instanceof Double) return Double.parseDouble(value.trim());
            if (defaultValue instanceof Boolean) {
                if (value.trim().equalsIgnoreCase("true")) return true;
                if (value.trim().equalsIgnoreCase("false")) return false;
                return defaultValue;
            }
            return value;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
