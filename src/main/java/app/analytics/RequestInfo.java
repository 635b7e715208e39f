/*
 * A final pair of package name and user id; createRequestInfo leaves userId null unless asked.
 */
package app.analytics;

/**
 * Who a call to the measurement service is for: the app, and its user when asked for.
 */
public final class RequestInfo {
	public final String appId;
	public final String userId;

	public RequestInfo(String appId, String userId) {
		this.appId = appId;
		this.userId = userId;
	}
}
