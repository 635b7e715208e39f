/*
 * Stand-in for the measurement service that runs in Google Play services on a device, which is not
 * rebuilt here. It keeps the app instance id it hands out and the name of each call it received;
 * resetAnalyticsData forgets both.
 */
package com.google.android.gms.measurement;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import app.analytics.AppEventDispatcher;
import app.analytics.AppMetadata;
import app.analytics.ConditionalProperty;
import app.analytics.EventBatch;
import app.analytics.EventParcel;
import app.analytics.IMeasurementService;
import app.analytics.IServiceCallback;
import app.analytics.ListenerHandle;
import app.analytics.MeasurementCallback;
import app.analytics.RequestInfo;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Most methods only append their name to calls (events add their names) and keep nothing else; the
 * one other piece of state is the app instance id, made as a random UUID on first request and
 * reused until resetAnalyticsData clears it.
 */
public class MeasurementService implements IMeasurementService {
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final IBinder binder = new Binder();
    private String appInstanceId;

    @Override
    public synchronized String getAppInstanceId(RequestInfo info) {
        calls.add("getAppInstanceId");
        if (appInstanceId == null) {
            appInstanceId = UUID.randomUUID().toString();
        }
        return appInstanceId;
    }

    @Override
    public synchronized void resetAnalyticsData(RequestInfo info) {
        calls.clear();
        appInstanceId = null;
        calls.add("resetAnalyticsData");
    }

    @Override
    public void logEventBatch(EventBatch eventData, RequestInfo info) {
        for (EventParcel event : eventData.events) {
            calls.add("logEvent " + event.name);
        }
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public void recordTimestampEvent(long timestampMillis, String name, String params, String origin) {
        calls.add("recordTimestampEvent");
    }

    @Override
    public byte[] runBatchedEvent(String name, EventBatch eventData) {
        calls.add("runBatchedEvent");
        return new byte[0];
    }

    @Override
    public void setDefaultParameters(Bundle defaultParams, RequestInfo info) {
        calls.add("setDefaultParameters");
    }

    @Override
    public void onAppBackground(RequestInfo info) {
        calls.add("onAppBackground");
    }

    @Override
    public List getUserProperties(String appId, String propertyName, boolean searchAllApps, RequestInfo info) {
        calls.add("getUserProperties");
        return Collections.emptyList();
    }

    @Override
    public void activateApp(RequestInfo info) {
        calls.add("activateApp");
    }

    @Override
    public void setConditionalUserProperty(ConditionalProperty property, RequestInfo info) {
        calls.add("setConditionalUserProperty");
    }

    @Override
    public void fetchConfig(RequestInfo info, Bundle extras, IServiceCallback callback) {
        calls.add("fetchConfig");
    }

    @Override
    public void flushQueue(RequestInfo info) {
        calls.add("flushQueue");
    }

    @Override
    public void performBundleTask(RequestInfo info) {
        calls.add("performBundleTask");
    }

    @Override
    public void registerCallback(RequestInfo info, AppEventDispatcher dispatcher, MeasurementCallback callback) {
        calls.add("registerCallback");
    }

    @Override
    public void deactivateApp(RequestInfo info) {
        calls.add("deactivateApp");
    }

    @Override
    public void registerListener(RequestInfo info, ListenerHandle handle) {
        calls.add("registerListener");
    }

    @Override
    public AppMetadata getAppMetadata(RequestInfo info) {
        calls.add("getAppMetadata");
        return new AppMetadata();
    }

    @Override
    public List getConditionalUserPropertiesByOrigin(String appId, String origin, String name) {
        calls.add("getConditionalUserPropertiesByOrigin");
        return Collections.emptyList();
    }

    @Override
    public void storeEvent(EventParcel data, RequestInfo info) {
        calls.add("storeEvent " + data.name);
    }

    @Override
    public void unregisterApp(RequestInfo info) {
        calls.add("unregisterApp");
    }

    @Override
    public List getUserPropertiesByOrigin(String appId, String origin, String searchAllApps, boolean networkRequest) {
        calls.add("getUserPropertiesByOrigin");
        return Collections.emptyList();
    }

    /**
     * This and the other property queries return an empty list every time in this stub, even after
     * setConditionalUserProperty, whose property is not kept, unlike the real service, which
     * answers from what it has stored.
     */
    @Override
    public List getConditionalUserProperties(String appId, String origin, RequestInfo info) {
        calls.add("getConditionalUserProperties");
        return Collections.emptyList();
    }
}
