/*
 * Passes SDK events on to breadcrumbs. onEvent drops the origin and the timestamp and hands the
 * params and the name to an object reached through the target bridge's delegate.
 */
package listeners;

import android.os.Bundle;

import app.crashlytics.settings.CrashlyticsBridge;

import com.google.android.gms.common.internal.e;
import com.google.android.gms.internal.ads.d91;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

/**
 * Hands each event of the measurement SDK on to the receiver that its target bridge holds.
 */
public final class MeasurementListener implements AppMeasurementSdk.OnEventListener {
    private final CrashlyticsBridge target;

    /** Kind 1, the only one here, listens to events. */
    public MeasurementListener(CrashlyticsBridge target, int kind) {
        // The kind argument is not kept; only the target is stored.
        this.target = target;
    }

    /**
     * The two casts throw ClassCastException unless the delegate is a d91 whose c_2 is an e. The
     * bridge test wires a d91 around a breadcrumb bridge for this.
     */
    @Override
    public void onEvent(String origin, String name, Bundle params, long timestampMillis) {
        ((e) ((d91) target.delegate).c_2).d(params, name);
    }
}
