/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves and whose ad service is not
 * rebuilt here: the ad source that filled a load.
 */
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private final String adSourceId;
    private final String adSourceName;
    private final String adapterClassName;
    private final long latencyMillis;

    public AdapterResponseInfo(String adSourceId, String adSourceName, String adapterClassName, long latencyMillis) {
        this.adSourceId = adSourceId;
        this.adSourceName = adSourceName;
        this.adapterClassName = adapterClassName;
        this.latencyMillis = latencyMillis;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public long getLatencyMillis() {
        return latencyMillis;
    }

    @Override
    public String toString() {
        return "{adSourceId=" + adSourceId + ", adSourceName=" + adSourceName
                + ", adapterClassName=" + adapterClassName + ", latencyMillis=" + latencyMillis + "}";
    }
}
