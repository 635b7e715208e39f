/*
 * Stand-in for the Crashlytics settings' feature flags, an obfuscated name that no registry serves.
 */
package com.google.android.gms.internal.ads;

public final class m6 {
    public final boolean collectReports;
    public final boolean collectAnrs;
    public final boolean collectBuildIds;

    public m6(boolean collectReports, boolean collectAnrs, boolean collectBuildIds) {
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
        this.collectBuildIds = collectBuildIds;
    }
}
