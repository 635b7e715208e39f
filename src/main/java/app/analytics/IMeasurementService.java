/*
 * Binder interface for remote measurement calls. Most methods take a RequestInfo. Every method
 * that returns data declares RemoteException, while the void methods declare none and only hand
 * work to the remote side.
 */
package app.analytics;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IMeasurementService extends IInterface {
	
	public void recordTimestampEvent(long timestampMillis, String name, String params, String origin);
	
	/**
	 * Returns the raw byte result of running the named batched event.
	 */
	public byte[] runBatchedEvent(String name, EventBatch eventData) throws RemoteException;
	public void setDefaultParameters(Bundle defaultParams, RequestInfo info);
	public void onAppBackground(RequestInfo info);
	
	public String getAppInstanceId(RequestInfo info) throws RemoteException;
	public List getUserProperties(String appId, String propertyName, boolean searchAllApps, RequestInfo info) throws RemoteException;
	public void activateApp(RequestInfo info);
	public void setConditionalUserProperty(ConditionalProperty property, RequestInfo info);
	/**
	 * Results come back through the callback, not as a return value.
	 */
	public void fetchConfig(RequestInfo info, Bundle extras, IServiceCallback callback);
	public void flushQueue(RequestInfo info);
	public void logEventBatch(EventBatch eventData, RequestInfo info);
	public void performBundleTask(RequestInfo info);
	public void registerCallback(RequestInfo info, AppEventDispatcher dispatcher, MeasurementCallback callback);
	
	public void deactivateApp(RequestInfo info);
	public void registerListener(RequestInfo info, ListenerHandle handle);
	public AppMetadata getAppMetadata(RequestInfo info) throws RemoteException;
	public List getConditionalUserPropertiesByOrigin(String appId, String origin, String name) throws RemoteException;
	public void storeEvent(EventParcel data, RequestInfo info);
	public void unregisterApp(RequestInfo info);
	/**
	 * Unlike getUserProperties, searchAllApps is a String here and the boolean is a separate flag.
	 */
	public List getUserPropertiesByOrigin(String appId, String origin, String searchAllApps, boolean networkRequest) throws RemoteException;
	public void resetAnalyticsData(RequestInfo info);
	
	public List getConditionalUserProperties(String appId, String origin, RequestInfo info) throws RemoteException;
	
}
