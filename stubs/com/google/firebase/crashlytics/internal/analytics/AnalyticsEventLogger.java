/*
 * Stand-in for a Crashlytics SDK interface under its obfuscated member name, which no registry
 * serves: it logs an app exception event.
 */
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface AnalyticsEventLogger {
    void h(Bundle params);
}
