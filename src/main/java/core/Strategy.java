/*
 * Carries an int kind and a static factory for fallback settings. defaultSettings takes its clock
 * from the environment when one is given, otherwise from the system clock, and then adds one hour.
 */
package core;

import com.google.android.gms.internal.ads.ea;
import com.google.android.gms.internal.ads.m6;

import config.AppSettings;
import settings.SettingsEnvironment;

/**
 * A strategy picked by its kind; kind 21 is the default settings, kind 22 the version 3 settings
 * transform.
 */
public final class Strategy {
    public final int kind;

    public Strategy(int kind) {
        this.kind = kind;
    }

    /**
     * The settings used when the cached ones cannot be read: they expire an hour from the
     * environment's now, allow 8 custom exceptions in 10 sessions, collect reports only, and allow
     * 10 on-demand uploads a minute, backing off from 1.2 in 60 s steps.
     */
    public static AppSettings defaultSettings(SettingsEnvironment environment) {
        // A null environment still yields an expiry one hour from now, read from the system clock.
        long now = environment != null ? environment.currentTimeMillis() : System.currentTimeMillis();
        // 3600 * 1000L is 3,600,000 ms, computed as a long. With an environment that returns 1000,
        // the expiry is 3,601,000.
        return new AppSettings(now + 3600 * 1000L, new ea(8, 10), new m6(true, false, false), 10.0, 1.2, 60);
    }
}
