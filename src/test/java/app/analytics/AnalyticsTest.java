/*
 * Robolectric tests of the measurement runtime. Each test builds a fresh MeasurementContext and
 * AnalyticsController over the test Application. The tests drive deferred tasks, service timers,
 * the worker executor and parcels, then check the stored prefs, the Log output captured by
 * ShadowLog, and the calls seen by a fake MeasurementService. Stored values are read back through
 * a second MeasurementContext, so they must be visible to a context that did not write them.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;

import com.google.android.gms.measurement.MeasurementService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private Application app;
    private MeasurementContext context;
    private AnalyticsController controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        context = new MeasurementContext(app);
        controller = new AnalyticsController(context);
    }

    /**
     * Wrapping the task in a FutureTask makes get wait for it and rethrow any failure from the
     * worker as ExecutionException. The 10-second limit turns a hung worker into a
     * TimeoutException instead of a stuck test.
     */
    private void onWorker(Runnable task) throws Exception {
        FutureTask<Void> done = new FutureTask<>(task, null);
        context.getTaskExecutor().execute(done);
        done.get(10, TimeUnit.SECONDS);
    }

    /**
     * The priority and the whole message must match exactly, so the same text at another level, or
     * with extra words, does not count.
     */
    private static boolean logged(int priority, String message) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.type == priority && item.msg.equals(message));
    }

    @Test
    public void sessionTimeoutIsStoredAndLogged() {
        // DeferredTask kind 0 with 45000 stores the session timeout and logs it. It runs directly
        // on the test thread, not through onWorker.
        new DeferredTask(controller, 45000L, 0).run();
        // A new context reading 45000 shows the value was stored, not only held by the first
        // context.
        assertEquals(45000L, (long) new MeasurementContext(app).prefs.timeout.get());
        assertTrue(logged(Log.DEBUG, "Session timeout duration set: 45000"));
    }

    @Test
    public void resetClearsTheDataAndTellsTheService() throws Exception {
        // Every value the reset should clear is set to something non-empty first, so each
        // assertion below sees a real change.
        SessionPrefs prefs = context.prefs;
        prefs.appInstanceId.set("old-id");
        prefs.userId.set("user");
        prefs.consentState.store("G111");
        prefs.sessionCount.set(3L);
        prefs.lastPauseTime.set(9L);
        prefs.firstOpenTime.set(7L);
        // Creates the database file that the reset must delete.
        app.openOrCreateDatabase(DataClearer.DATABASE, 0, null).close();
        context.getServices().userProperties.put("_sid", 1L);
        // A pending run that the reset is expected to cancel.
        context.dataResetManager.scheduler.schedule(500L);
        AtomicReference<String> dropped = new AtomicReference<>();
        // The request is queued while no service is connected; after the service connects, the
        // reference is still expected to be null.
        context.getServiceConnector().requestAppInstanceId(dropped);

        // Kind 1 with 5000 resets the analytics data. It runs through onWorker so that the reset
        // happens on the worker thread.
        onWorker(new DeferredTask(controller, 5000L, 1));

        SessionPrefs stored = new MeasurementContext(app).prefs;
        // The reset time, 5000, becomes the new session start, while ids and consent become null
        // and the counters become 0.
        assertEquals(5000L, (long) stored.sessionStart.get());
        assertNull(stored.appInstanceId.get());
        assertNull(stored.userId.get());
        assertNull(stored.consentState.get());
        assertEquals(0L, (long) stored.sessionCount.get());
        assertEquals(0L, (long) stored.lastPauseTime.get());
        assertEquals(0L, (long) stored.firstOpenTime.get());
        // No manifest metadata deactivates measurement here, so both the stored flag and the
        // controller stay enabled.
        assertFalse(stored.isDisabled());
        assertFalse(controller.disabled);
        assertFalse(app.getDatabasePath(DataClearer.DATABASE).exists());
        assertTrue(context.getServices().userProperties.isEmpty());
        assertFalse(context.dataResetManager.scheduler.isScheduled());
        assertTrue(context.dataResetManager.state.a > 0);
        assertEquals(context.dataResetManager.state.a, context.dataResetManager.state.b_2);

        // The fake service records its calls in order. The list shows that the reset reaches the
        // service before the queued app instance ID request.
        MeasurementService service = new MeasurementService();
        context.getServiceConnector().connect(service);
        assertEquals(Arrays.asList("resetAnalyticsData", "getAppInstanceId"), service.calls);
        assertNull(dropped.get());
    }

    @Test
    public void resetKeepsTheStoredFlagWhileTheAppDeactivatesMeasurement() throws Exception {
        Bundle metaData = new Bundle();
        // Sets the manifest meta-data flag that deactivates measurement, through the shadow
        // package info of this app.
        metaData.putBoolean(ProviderSettings.DEACTIVATED, true);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        onWorker(new DeferredTask(controller, 5000L, 1));
        // The reset still clears the stored flag, but the controller follows the manifest and ends
        // up disabled.
        assertFalse(context.prefs.isDisabled());
        assertTrue(controller.disabled);
    }

    @Test
    public void timersDisconnectAnIdleServiceAndReportALongQueue() {
        ServiceConnector connector = context.getServiceConnector();
        // With nothing connected, a kind 0 timer must not log the inactivity disconnect.
        new ServiceTimerTask(connector, context, 0).execute();
        assertFalse(logged(Log.INFO, "Inactivity, disconnecting from the service"));

        // A request made while disconnected is queued. Advancing the main looper by
        // LONG_QUEUE_MILLIS then fires the long-queue warning.
        connector.requestAppInstanceId(new AtomicReference<>());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ServiceConnector.LONG_QUEUE_MILLIS));
        assertTrue(logged(Log.WARN, "Tasks have been queued for a long time"));

        // After connecting, the idle timer starts. The service is still connected at 4900 ms and
        // gone by 5000 ms, which places the idle limit between those two times.
        connector.connect(new MeasurementService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(connector.isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(connector.isConnected());
        assertTrue(logged(Log.INFO, "Inactivity, disconnecting from the service"));
    }

    @Test
    public void anExceptionOnTheWorkerReachesTheErrorsChannel() throws Exception {
        // The task throws on the worker thread, and the error is expected on the ERROR channel
        // with the thread-death prefix.
        context.getTaskExecutor().execute(() -> {
            throw new IllegalStateException("boom");
        });
        String expected = "Thread death: Uncaught exception on worker thread: java.lang.IllegalStateException: boom";
        // The log is written on the worker thread, so the test polls up to 100 times, 50 ms apart,
        // about 5 seconds in all.
        for (int i = 0; i < 100 && !logged(Log.ERROR, expected); i++) Thread.sleep(50);
        assertTrue(logged(Log.ERROR, expected));
    }

    @Test
    public void eventRecordsSurviveAParcel() {
        Bundle params = new Bundle();
        params.putString("item", "sword");
        // One record sets every field, and one leaves the payload, params and app id null, so both
        // the null and non-null paths of writing and reading are covered.
        for (EventRecord record : Arrays.asList(
                new EventRecord(11L, new byte[] {1, 2}, "purchase", params, 3, 22L, "app.id"),
                new EventRecord(12L, null, "open", null, 0, 23L, null))) {
            Parcel parcel = Parcel.obtain();
            record.writeToParcel(parcel, 0);
            // Rewinds the parcel to the start; otherwise createFromParcel would read past the
            // written data.
            parcel.setDataPosition(0);
            EventRecord read = EventRecord.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            assertEquals(record.timestamp, read.timestamp);
            assertTrue(Arrays.equals(record.payload, read.payload));
            assertEquals(record.name, read.name);
            // Bundle has no value equality, so the params are compared by nullness and by one key.
            assertEquals(record.params == null, read.params == null);
            if (read.params != null) assertEquals("sword", read.params.getString("item"));
            assertEquals(record.origin, read.origin);
            assertEquals(record.creationTime, read.creationTime);
            assertEquals(record.appId, read.appId);
        }
    }

    @Test
    public void callbackListReachesTheBinderWithTheInterfaceToken() throws Exception {
        List<EventRecord> received = new ArrayList<>();
        Binder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws when the token written by the proxy differs, so a wrong
                // descriptor fails the transaction.
                data.enforceInterface("app.analytics.IServiceCallback");
                // Reads the list back with the same CREATOR that the proxy's sendTypedList was
                // expected to write with.
                received.addAll(data.createTypedArrayList(EventRecord.CREATOR));
                return true;
            }
        };
        new ServiceCallbackProxy(binder, "app.analytics.IServiceCallback", 1)
                .sendTypedList(Arrays.asList(new EventRecord(1L, null, "first_open", null, 0, 2L, "app.id")));
        assertEquals(1, received.size());
        assertEquals("first_open", received.get(0).name);
    }
}
