/*
 * Stand-in for the measurement library's flag factory, an obfuscated name that no registry serves.
 * Each slot holds one flag, built on first use and kept by compare-and-set, so every read of a slot
 * gets the same flag.
 */
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class f5 {
    public final AtomicReferenceArray<fc> b_2;
    public final p5 c_2;

    public f5(int slots, p5 source) {
        this.b_2 = new AtomicReferenceArray<>(slots);
        this.c_2 = source;
    }

    public fc g(int slot, long defaultValue, String key) {
        return flag(slot, key, defaultValue);
    }

    public fc i(int slot, String key, String defaultValue) {
        return flag(slot, key, defaultValue);
    }

    public fc b(int slot, String key, boolean defaultValue) {
        return flag(slot, key, defaultValue);
    }

    private fc flag(int slot, String key, Object defaultValue) {
        fc flag = b_2.get(slot);
        if (flag == null) {
            flag = new fc(key, c_2.b_2, defaultValue);
            if (!b_2.compareAndSet(slot, null, flag)) {
                flag = b_2.get(slot);
            }
        }
        return flag;
    }
}
