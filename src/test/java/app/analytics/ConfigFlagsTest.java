/*
 * Plain JUnit tests of the flag classes. Each index of SgtmConfigFlags and UploadTimingFlags
 * yields a default, system properties override values by key, and repeated reads reuse one slot
 * object and one registry entry. Overrides are cleared after each test so they cannot leak into
 * the next.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.internal.measurement.b3_2;
import com.google.android.gms.internal.measurement.b4;

import org.junit.After;
import org.junit.Test;

public class ConfigFlagsTest {
    /**
     * Every key a test sets as a system property, so clearOverrides can remove each one.
     */
    private static final String[] OVERRIDDEN = {"measurement.service_client.idle_disconnect_millis",
            "measurement.upload.max_error_events_per_day", "measurement.upload.url", "measurement.test.boolean_flag",
            "measurement.test.double_flag", "measurement.upload.retry_count"};

    @After
    public void clearOverrides() {
        for (String key : OVERRIDDEN) System.clearProperty(key);
    }

    @Test
    public void everyIndexGivesItsDefaultAndOutOfRangeFallsToTheLastCase() {
        // Expected defaults for indexes 0 to 29, kept only for comparison.
        Object[] sgtm = {"", "", "", 1000, 50000, 10000, 10, 100000, "https://app-measurement.com/a",
                "https://app-measurement.com/s/d", "", "404,429,503,504", 600000L, 86400000L, 21600000L, 1800000L,
                21600000L, 10, 5000, 5, 5000L, 1000L, 600000L, 240000L, 86400000L, 43200000L, 3600000L, 3600000L,
                10000L, 1000L};
        Object[] upload = {500L, 60000L, 86400000L, 604800000L, 15000L, "https", 1800000L, 6, 518400000L, 605000L,
                4, 200, 5000L, 1000L, false, "---", "app-measurement.com", -1L, -1L, -2, -3.0, 50, 27, 500, 100,
                604800000L, 7200000L, 100, 7, 1};
        // The message names the class and the index, so a failure points at the exact slot.
        for (int i = 0; i < 30; i++) {
            assertEquals("sgtm " + i, sgtm[i], new SgtmConfigFlags(i).getValue());
            assertEquals("upload " + i, upload[i], new UploadTimingFlags(i).getValue());
        }
        // Both 30 and -1 fall outside 0 to 29 and land on the default case. Its values, 1000L and
        // 1, match index 29 of each table.
        assertEquals(1000L, new SgtmConfigFlags(30).getValue());
        assertEquals(1, new UploadTimingFlags(-1).getValue());
    }

    @Test
    public void overridesAreReadConvertedAndWrappedAndBadOnesGiveTheDefault() {
        System.setProperty("measurement.service_client.idle_disconnect_millis", "7000");
        // 4294967297 is 2^32 + 1. Narrowing it to int keeps the low 32 bits, so the flag reads 1.
        System.setProperty("measurement.upload.max_error_events_per_day", "4294967297");
        System.setProperty("measurement.upload.url", "https://upload.test/a");
        System.setProperty("measurement.test.boolean_flag", "true");
        System.setProperty("measurement.test.double_flag", "2.5");
        // "soon" does not parse as a number, so retry_count falls back to its default of 6.
        System.setProperty("measurement.upload.retry_count", "soon");
        // The overrides arrive as strings and come back as the flag's type: long 7000, Boolean
        // true, double 2.5.
        assertEquals(7000L, UploadTimingFlags.idleDisconnectMillis.getValue());
        assertEquals(1, SgtmConfigFlags.maxErrorEventsPerDay.getValue());
        assertEquals("https://upload.test/a", SgtmConfigFlags.uploadUrl.getValue());
        assertEquals(true, UploadTimingFlags.testBooleanFlag.getValue());
        assertEquals(2.5, UploadTimingFlags.testDoubleFlag.getValue());
        assertEquals(6, UploadTimingFlags.uploadRetryCount.getValue());
    }

    @Test
    public void eachSlotKeepsOneFlagListedOnce() {
        // A first read creates the slots. The objects are captured afterwards so that the second
        // read can be compared by identity.
        UploadTimingFlags.idleDisconnectMillis.getValue();
        UploadTimingFlags.testDoubleFlag.getValue();
        Object idle = b3_2.a.b_2.get(36);
        Object dbl = b4.a.b_2.get(2);
        int listed = ConfigFlagRegistry.flags.size();
        // A second read must neither replace a slot nor add a registry entry.
        UploadTimingFlags.idleDisconnectMillis.getValue();
        UploadTimingFlags.testDoubleFlag.getValue();
        assertSame(idle, b3_2.a.b_2.get(36));
        assertSame(dbl, b4.a.b_2.get(2));
        assertEquals(listed, ConfigFlagRegistry.flags.size());
        // The idle-disconnect flag appears exactly once in the registry.
        assertEquals(1, ConfigFlagRegistry.flags.stream().filter(flag -> flag == idle).count());
    }
}
