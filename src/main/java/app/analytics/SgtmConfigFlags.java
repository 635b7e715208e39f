/*
 * Gives each of thirty static instances an integer index, and getValue uses that index to fetch
 * one keyed configuration value on every call. Indices 0 to 2 read k3_2 directly. Every other
 * index first calls a3_2.b.get(), then reads a flag by key through b3_2.a. The method returns
 * Object, so callers get String, Integer or Long depending on the index and must cast to match.
 * This class stores no result, so each call repeats the lookup.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.a3_2;
import com.google.android.gms.internal.measurement.b3_2;
import com.google.android.gms.internal.measurement.k3_2;

public final class SgtmConfigFlags implements FlagValueSource {

    /**
     * Selects the branch in getValue; any value outside 0 to 28 goes to the default branch.
     */
    public final int index;

    /**
     * The constructor is public, so indices beyond the constants are accepted; new
     * SgtmConfigFlags(99) returns the same value as debugUploadInterval because 99 reaches the
     * default branch.
     */
    public SgtmConfigFlags(int index) {
        this.index = index;
    }

    /**
     * Indices 0 to 2 return k3_2 fields a, b and c cast to String, without the a3_2.b.get() call
     * that every later branch makes first.
     */
    public static final SgtmConfigFlags stringFlagA = new SgtmConfigFlags(0);
    public static final SgtmConfigFlags stringFlagB = new SgtmConfigFlags(1);
    public static final SgtmConfigFlags stringFlagC = new SgtmConfigFlags(2);

    /**
     * Indices 3 to 7 yield Integer values, narrowed from the Long that the flag holds.
     */
    public static final SgtmConfigFlags maxErrorEventsPerDay = new SgtmConfigFlags(3);
    public static final SgtmConfigFlags maxPublicEventsPerDay = new SgtmConfigFlags(4);
    public static final SgtmConfigFlags maxConversionsPerDay = new SgtmConfigFlags(5);
    public static final SgtmConfigFlags maxRealtimeEventsPerDay = new SgtmConfigFlags(6);
    public static final SgtmConfigFlags maxStoredEventsPerApp = new SgtmConfigFlags(7);
    public static final SgtmConfigFlags uploadUrl = new SgtmConfigFlags(8);

    /**
     * Indices 9 to 11 yield String, 17 to 19 yield Integer, and the others in 12 to 23 yield Long.
     */
    public static final SgtmConfigFlags sgtmSignalUrl = new SgtmConfigFlags(9);
    public static final SgtmConfigFlags sgtmServiceUploadAppsList = new SgtmConfigFlags(10);
    public static final SgtmConfigFlags sgtmBackoffHttpCodes = new SgtmConfigFlags(11);
    public static final SgtmConfigFlags sgtmRetryInterval = new SgtmConfigFlags(12);
    public static final SgtmConfigFlags monitoringSamplePeriod = new SgtmConfigFlags(13);
    public static final SgtmConfigFlags sgtmRetryMaxWait = new SgtmConfigFlags(14);
    public static final SgtmConfigFlags sgtmBatchRetryInterval = new SgtmConfigFlags(15);
    public static final SgtmConfigFlags sgtmBatchRetryMaxWait = new SgtmConfigFlags(16);
    public static final SgtmConfigFlags sgtmBatchRetryMaxCount = new SgtmConfigFlags(17);
    public static final SgtmConfigFlags sgtmMaxQueuedBatches = new SgtmConfigFlags(18);
    public static final SgtmConfigFlags sgtmBatchesRetrievalLimit = new SgtmConfigFlags(19);
    public static final SgtmConfigFlags sgtmMinDelayAfterStartup = new SgtmConfigFlags(20);
    public static final SgtmConfigFlags sgtmMinDelayAfterBroadcast = new SgtmConfigFlags(21);
    public static final SgtmConfigFlags sgtmMinDelayAfterBackground = new SgtmConfigFlags(22);
    public static final SgtmConfigFlags sgtmLongQueuingThreshold = new SgtmConfigFlags(23);

    /**
     * Indices 24 to 29 all yield Long; index 29 has no case of its own and is served by the
     * default branch.
     */
    public static final SgtmConfigFlags configCacheTime = new SgtmConfigFlags(24);
    public static final SgtmConfigFlags uploadBackoffPeriod = new SgtmConfigFlags(25);
    public static final SgtmConfigFlags uploadWindowInterval = new SgtmConfigFlags(26);
    public static final SgtmConfigFlags uploadInterval = new SgtmConfigFlags(27);
    public static final SgtmConfigFlags realtimeUploadInterval = new SgtmConfigFlags(28);
    public static final SgtmConfigFlags debugUploadInterval = new SgtmConfigFlags(29);

    @Override
    public final Object getValue() {
        // Each case returns directly, so no branch falls through into the next.
        switch (index) {
            case 0: {
                return (String) k3_2.a.get();
            }
            case 1: {
                return (String) k3_2.b.get();
            }
            case 2: {
                return (String) k3_2.c.get();
            }
            case 3: {
                // The result of a3_2.b.get() is discarded; only the call itself happens. The Long
                // read is cast to int, so a stored value beyond the int range keeps only its low
                // 32 bits. If get() yields null, longValue() throws NullPointerException.
                a3_2.b.get();
                return (int) ((Long) b3_2.a.g(69, 1000L, "measurement.upload.max_error_events_per_day").get()).longValue();
            }
            case 4: {
                a3_2.b.get();
                return (int) ((Long) b3_2.a.g(72, 50000L, "measurement.upload.max_public_events_per_day").get()).longValue();
            }
            case 5: {
                a3_2.b.get();
                return (int) ((Long) b3_2.a.g(68, 10000L, "measurement.upload.max_conversions_per_day").get()).longValue();
            }
            case 6: {
                a3_2.b.get();
                return (int) ((Long) b3_2.a.g(74, 10L, "measurement.upload.max_realtime_events_per_day").get()).longValue();
            }
            case 7: {
                a3_2.b.get();
                return (int) ((Long) b3_2.a.g(20, 100000L, "measurement.store.max_stored_events_per_app").get()).longValue();
            }
            case 8: {
                a3_2.b.get();
                // String flags go through b3_2.a.i, which takes the key before the String value.
                // Long flags go through g, which takes the Long value before the key.
                return (String) b3_2.a.i(78, "measurement.upload.url", "https://app-measurement.com/a").get();
            }
            case 9: {
                a3_2.b.get();
                return (String) b3_2.a.i(16, "measurement.sgtm.google_signal.url", "https://app-measurement.com/s/d").get();
            }
            case 10: {
                a3_2.b.get();
                return (String) b3_2.a.i(44, "measurement.sgtm.service_upload_apps_list", "").get();
            }
            case 11: {
                a3_2.b.get();
                // Returned as one comma-separated String; any splitting into separate codes
                // happens outside this method.
                return (String) b3_2.a.i(45, "measurement.sgtm.upload.backoff_http_codes", "404,429,503,504").get();
            }
            case 12: {
                a3_2.b.get();
                // Long branches return the boxed Long as read, with no narrowing, unlike the
                // Integer branches such as 17 to 19.
                return (Long) b3_2.a.g(51, 600000L, "measurement.sgtm.upload.retry_interval").get();
            }
            case 13: {
                a3_2.b.get();
                return (Long) b3_2.a.g(29, 86400000L, "measurement.monitoring.sample_period_millis").get();
            }
            case 14: {
                a3_2.b.get();
                return (Long) b3_2.a.g(52, 21600000L, "measurement.sgtm.upload.retry_max_wait").get();
            }
            case 15: {
                a3_2.b.get();
                return (Long) b3_2.a.g(41, 1800000L, "measurement.sgtm.batch.retry_interval").get();
            }
            case 16: {
                a3_2.b.get();
                return (Long) b3_2.a.g(43, 21600000L, "measurement.sgtm.batch.retry_max_wait").get();
            }
            case 17: {
                a3_2.b.get();
                // Example: if the flag holds 10, longValue() gives 10L, the cast gives 10, and the
                // Object return boxes it as Integer 10, not Long.
                return (int) ((Long) b3_2.a.g(42, 10L, "measurement.sgtm.batch.retry_max_count").get()).longValue();
            }
            case 18: {
                a3_2.b.get();
                return (int) ((Long) b3_2.a.g(47, 5000L, "measurement.sgtm.upload.max_queued_batches").get()).longValue();
            }
            case 19: {
                a3_2.b.get();
                return (int) ((Long) b3_2.a.g(46, 5L, "measurement.sgtm.upload.batches_retrieval_limit").get()).longValue();
            }
            case 20: {
                a3_2.b.get();
                return (Long) b3_2.a.g(50, 5000L, "measurement.sgtm.upload.min_delay_after_startup").get();
            }
            case 21: {
                a3_2.b.get();
                return (Long) b3_2.a.g(49, 1000L, "measurement.sgtm.upload.min_delay_after_broadcast").get();
            }
            case 22: {
                a3_2.b.get();
                return (Long) b3_2.a.g(48, 600000L, "measurement.sgtm.upload.min_delay_after_background").get();
            }
            case 23: {
                a3_2.b.get();
                return (Long) b3_2.a.g(40, 240000L, "measurement.sgtm.batch.long_queuing_threshold").get();
            }
            case 24: {
                a3_2.b.get();
                return (Long) b3_2.a.g(5, 86400000L, "measurement.config.cache_time").get();
            }
            case 25: {
                a3_2.b.get();
                return (Long) b3_2.a.g(63, 43200000L, "measurement.upload.backoff_period").get();
            }
            case 26: {
                a3_2.b.get();
                return (Long) b3_2.a.g(79, 3600000L, "measurement.upload.window_interval").get();
            }
            case 27: {
                a3_2.b.get();
                return (Long) b3_2.a.g(65, 3600000L, "measurement.upload.interval").get();
            }
            case 28: {
                a3_2.b.get();
                return (Long) b3_2.a.g(33, 10000L, "measurement.upload.realtime_upload_interval").get();
            }
            default: {
                a3_2.b.get();
                // Index 29 and every unmatched index, negative ones included, end up here.
                return (Long) b3_2.a.g(9, 1000L, "measurement.upload.debug_upload_interval").get();
            }
        }
    }
}
