/*
 * Holds one immutable snapshot of settings: an absolute expiry time, two data objects passed
 * through unchanged, and three numbers that limit on-demand uploads. Strategy.defaultSettings
 * builds one that expires an hour after its clock's now, and the bridge test reads every field
 * back after parsing JSON.
 */
package config;

import com.google.android.gms.internal.ads.ea;
import com.google.android.gms.internal.ads.m6;

/**
 * The Crashlytics settings of the app: when they expire, the session and feature data, and the
 * on-demand upload limits.
 */
public final class AppSettings {
    /**
     * An absolute epoch time in milliseconds, not a duration; for example, with a clock at 1000
     * the defaults store 3,601,000.
     */
    public final long expiresAtMillis;
    public final ea sessionData;
    public final m6 featureFlagData;
    public final double onDemandUploadRatePerMinute;
    public final double onDemandBackoffBase;
    public final int onDemandBackoffStepDurationSeconds;

    public AppSettings(long expiresAtMillis, ea sessionData, m6 featureFlagData, double onDemandUploadRatePerMinute,
            double onDemandBackoffBase, int onDemandBackoffStepDurationSeconds) {
        this.expiresAtMillis = expiresAtMillis;
        this.sessionData = sessionData;
        this.featureFlagData = featureFlagData;
        this.onDemandUploadRatePerMinute = onDemandUploadRatePerMinute;
        this.onDemandBackoffBase = onDemandBackoffBase;
        this.onDemandBackoffStepDurationSeconds = onDemandBackoffStepDurationSeconds;
    }
}
