/*
 * Stand-in for the Crashlytics settings' session data, an obfuscated name that no registry serves.
 */
package com.google.android.gms.internal.ads;

public final class ea {
    public final int maxCustomExceptionEvents;
    public final int maxCompleteSessionsCount;

    public ea(int maxCustomExceptionEvents, int maxCompleteSessionsCount) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
        this.maxCompleteSessionsCount = maxCompleteSessionsCount;
    }
}
