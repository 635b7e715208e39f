/*
 * Maps thirty static instances, each by its integer index, to one keyed value that getValue
 * fetches on every call and returns as Object. Most branches call a3_2.b.get() and then read
 * through b3_2.a. The test flags at indices 14, 15, 17, 18, 19 and 20 call a4_2.b.get() instead
 * and read through b4.a. Index 20 is the only branch that builds its own flag object; it stores it
 * in a shared AtomicReferenceArray slot so that concurrent callers end up with one instance.
 * Callers get Long, Integer, String, Boolean or Double depending on the index.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.a3_2;
import com.google.android.gms.internal.measurement.a4_2;
import com.google.android.gms.internal.measurement.b3_2;
import com.google.android.gms.internal.measurement.b4;
import com.google.android.gms.internal.measurement.cc;
import com.google.android.gms.internal.measurement.f5;
import com.google.android.gms.internal.measurement.fc;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class UploadTimingFlags implements FlagValueSource {

    /**
     * Chooses the branch in getValue; 29 and any value outside 0 to 28 go to the default branch.
     */
    public final int index;

    /**
     * The constructor is public, so an instance built with an index that matches no constant, say
     * 40, returns the same value as maxDailyDcuRealtimeEvents.
     */
    public UploadTimingFlags(int index) {
        this.index = index;
    }

    /**
     * Indices 0 to 13 read through b3_2.a. Index 5 yields String, 7, 10 and 11 yield Integer, and
     * the rest yield Long.
     */
    public static final UploadTimingFlags minimumUploadDelay = new UploadTimingFlags(0);
    public static final UploadTimingFlags alarmMinimumInterval = new UploadTimingFlags(1);
    public static final UploadTimingFlags staleDataDeletionInterval = new UploadTimingFlags(2);
    public static final UploadTimingFlags blacklistRefreshInterval = new UploadTimingFlags(3);
    public static final UploadTimingFlags initialUploadDelay = new UploadTimingFlags(4);
    public static final UploadTimingFlags urlScheme = new UploadTimingFlags(5);
    public static final UploadTimingFlags uploadRetryTime = new UploadTimingFlags(6);
    public static final UploadTimingFlags uploadRetryCount = new UploadTimingFlags(7);
    public static final UploadTimingFlags maxQueueTime = new UploadTimingFlags(8);
    public static final UploadTimingFlags googleSignalMaxQueueTime = new UploadTimingFlags(9);
    public static final UploadTimingFlags maxCurrencyTracked = new UploadTimingFlags(10);
    public static final UploadTimingFlags filterResultMaxCount = new UploadTimingFlags(11);
    public static final UploadTimingFlags idleDisconnectMillis = new UploadTimingFlags(12);
    public static final UploadTimingFlags reconnectMillis = new UploadTimingFlags(13);

    /**
     * Index 16 reads through b3_2.a and the others here read through b4.a. In index order, 14 to
     * 20 yield Boolean, String, String, Long, Long, Integer and Double.
     */
    public static final UploadTimingFlags testBooleanFlag = new UploadTimingFlags(14);
    public static final UploadTimingFlags testStringFlag = new UploadTimingFlags(15);
    public static final UploadTimingFlags urlAuthority = new UploadTimingFlags(16);
    public static final UploadTimingFlags testLongFlag = new UploadTimingFlags(17);
    public static final UploadTimingFlags cachedLongFlag = new UploadTimingFlags(18);
    public static final UploadTimingFlags testIntFlag = new UploadTimingFlags(19);
    public static final UploadTimingFlags testDoubleFlag = new UploadTimingFlags(20);

    /**
     * Indices 21 to 29 all read through b3_2.a. Indices 25 and 26 yield Long and the rest yield
     * Integer; 29 is served by the default branch.
     */
    public static final UploadTimingFlags experimentMaxIds = new UploadTimingFlags(21);
    public static final UploadTimingFlags maxItemScopedParams = new UploadTimingFlags(22);
    public static final UploadTimingFlags maxEventParamValueLength = new UploadTimingFlags(23);
    public static final UploadTimingFlags maxBundlesPerIteration = new UploadTimingFlags(24);
    public static final UploadTimingFlags attributionCacheTtl = new UploadTimingFlags(25);
    public static final UploadTimingFlags appInstanceIdTtl = new UploadTimingFlags(26);
    public static final UploadTimingFlags maxBundles = new UploadTimingFlags(27);
    public static final UploadTimingFlags minAdServicesVersion = new UploadTimingFlags(28);
    public static final UploadTimingFlags maxDailyDcuRealtimeEvents = new UploadTimingFlags(29);

    @Override
    public final Object getValue() {
        switch (index) {
            case 0: {
                a3_2.b.get();
                return (Long) b3_2.a.g(28, 500L, "measurement.upload.minimum_delay").get();
            }
            case 1: {
                a3_2.b.get();
                return (Long) b3_2.a.g(27, 60000L, "measurement.alarm_manager.minimum_interval").get();
            }
            case 2: {
                a3_2.b.get();
                return (Long) b3_2.a.g(53, 86400000L, "measurement.upload.stale_data_deletion_interval").get();
            }
            case 3: {
                a3_2.b.get();
                return (Long) b3_2.a.g(34, 604800000L, "measurement.upload.refresh_blacklisted_config_interval").get();
            }
            case 4: {
                a3_2.b.get();
                return (Long) b3_2.a.g(64, 15000L, "measurement.upload.initial_upload_delay_time").get();
            }
            case 5: {
                a3_2.b.get();
                return (String) b3_2.a.i(8, "measurement.config.url_scheme", "https").get();
            }
            case 6: {
                a3_2.b.get();
                return (Long) b3_2.a.g(77, 1800000L, "measurement.upload.retry_time").get();
            }
            case 7: {
                a3_2.b.get();
                // Narrowed to int and then boxed by the Object return, so a stored 6 comes back as
                // Integer 6, not Long 6.
                return (int) ((Long) b3_2.a.g(76, 6L, "measurement.upload.retry_count").get()).longValue();
            }
            case 8: {
                a3_2.b.get();
                return (Long) b3_2.a.g(73, 518400000L, "measurement.upload.max_queue_time").get();
            }
            case 9: {
                a3_2.b.get();
                return (Long) b3_2.a.g(15, 605000L, "measurement.upload.google_signal_max_queue_time").get();
            }
            case 10: {
                a3_2.b.get();
                return (int) ((Long) b3_2.a.g(17, 4L, "measurement.lifetimevalue.max_currency_tracked").get()).longValue();
            }
            case 11: {
                a3_2.b.get();
                return (int) ((Long) b3_2.a.g(22, 200L, "measurement.audience.filter_result_max_count").get()).longValue();
            }
            case 12: {
                a3_2.b.get();
                return (Long) b3_2.a.g(36, 5000L, "measurement.service_client.idle_disconnect_millis").get();
            }
            case 13: {
                a3_2.b.get();
                return (Long) b3_2.a.g(38, 1000L, "measurement.service_client.reconnect_millis").get();
            }
            case 14: {
                // Test-flag branches call a4_2.b.get() in place of a3_2.b.get() and read from
                // b4.a. Here b4.a.b takes the key before the Boolean value.
                a4_2.b.get();
                return (Boolean) b4.a.b(0, "measurement.test.boolean_flag", false).get();
            }
            case 15: {
                a4_2.b.get();
                return (String) b4.a.i(5, "measurement.test.string_flag", "---").get();
            }
            case 16: {
                a3_2.b.get();
                return (String) b3_2.a.i(7, "measurement.config.url_authority", "app-measurement.com").get();
            }
            case 17: {
                a4_2.b.get();
                return (Long) b4.a.g(4, -1L, "measurement.test.long_flag").get();
            }
            case 18: {
                a4_2.b.get();
                return (Long) b4.a.g(1, -1L, "measurement.test.cached_long_flag").get();
            }
            case 19: {
                a4_2.b.get();
                // Same narrowing as the other int branches; if the flag holds -2, it returns
                // Integer -2.
                return (int) ((Long) b4.a.g(3, -2L, "measurement.test.int_flag").get()).longValue();
            }
            case 20: {
                a4_2.b.get();
                // Unlike every other branch, this one reads b4.a's fields directly. Slot 2 of its
                // b_2 array holds the shared double-flag object once one has been stored.
                f5 testFlags = b4.a;
                AtomicReferenceArray<fc> flagCache = testFlags.b_2;
                fc doubleFlag = flagCache.get(2);
                if (doubleFlag == null) {
                    // Create the flag lazily; if another thread stored one first, use that instance.
                    com.google.android.gms.common.f_2 flagConfig = testFlags.c_2.b_2;
                    // The flag object is built from the key and the f_2 taken from
                    // testFlags.c_2.b_2, before it is known whether this instance will be kept.
                    doubleFlag = new cc("measurement.test.double_flag", flagConfig);
                    // compareAndSet stores only into an empty slot. When it fails, the loop
                    // repeats only while the slot still reads null, so it ends with this instance
                    // stored or another thread's instance visible.
                    do {
                        if (flagCache.compareAndSet(2, null, doubleFlag)) {
                            return (Double) doubleFlag.get();
                        }
                    } while (flagCache.get(2) == null);
                    // Reached only when another thread filled the slot first. Its instance is used
                    // and the one built here is dropped, so every caller of this branch shares one
                    // object.
                    doubleFlag = flagCache.get(2);
                }
                // When the slot was already filled on entry, no new flag object is created.
                return (Double) doubleFlag.get();
            }
            case 21: {
                a3_2.b.get();
                return (int) ((Long) b3_2.a.g(21, 50L, "measurement.experiment.max_ids").get()).longValue();
            }
            case 22: {
                a3_2.b.get();
                return (int) ((Long) b3_2.a.g(23, 27L, "measurement.upload.max_item_scoped_custom_parameters").get()).longValue();
            }
            case 23: {
                a3_2.b.get();
                return (int) ((Long) b3_2.a.g(19, 500L, "measurement.upload.max_event_parameter_value_length").get()).longValue();
            }
            case 24: {
                a3_2.b.get();
                return (int) ((Long) b3_2.a.g(3, 100L, "measurement.max_bundles_per_iteration").get()).longValue();
            }
            case 25: {
                a3_2.b.get();
                return (Long) b3_2.a.g(61, 604800000L, "measurement.sdk.attribution.cache.ttl").get();
            }
            case 26: {
                a3_2.b.get();
                return (Long) b3_2.a.g(62, 7200000L, "measurement.redaction.app_instance_id.ttl").get();
            }
            case 27: {
                a3_2.b.get();
                return (int) ((Long) b3_2.a.g(67, 100L, "measurement.upload.max_bundles").get()).longValue();
            }
            case 28: {
                a3_2.b.get();
                return (int) ((Long) b3_2.a.g(26, 7L, "measurement.rb.attribution.client.min_ad_services_version").get()).longValue();
            }
            default: {
                a3_2.b.get();
                // Index 29 and every unmatched index end here, narrowed to int and returned as
                // Integer.
                return (int) ((Long) b3_2.a.g(18, 1L, "measurement.dma_consent.max_daily_dcu_realtime_events").get()).longValue();
            }
        }
    }
}
