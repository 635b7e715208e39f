/*
 * Stand-in for the measurement SDK's API, which no registry serves and whose service is not
 * rebuilt here: an event logged through it reaches each listener registered with a(listener).
 */
package com.google.android.gms.measurement.api;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppMeasurementSdk {
    public interface OnEventListener {
        void onEvent(String origin, String name, Bundle params, long timestampMillis);
    }

    private final List<OnEventListener> listeners = new CopyOnWriteArrayList<>();

    public void a(OnEventListener listener) {
        listeners.add(listener);
    }

    public void logEvent(String origin, String name, Bundle params) {
        long now = System.currentTimeMillis();
        for (OnEventListener listener : listeners) {
            listener.onEvent(origin, name, params, now);
        }
    }
}
