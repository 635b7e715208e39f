/*
 * Tests each role of CrashlyticsBridge, which takes a delegate and usually an int kind that
 * selects its behaviour. The roles covered are the settings file cache and parser, start-up report
 * sending, consent codes, session start and renewal, log routing, breadcrumbs, event forwarding,
 * one-way binder calls, app set ID retries, task completion, flow collection and JSON encoding.
 * Each test starts with a fresh MeasurementContext. onWorker runs session work on the context's
 * worker thread and waits up to 10 seconds. recordedEvents renders the in-memory events as "origin
 * name", so a whole sequence compares in one assertion.
 */
package app.crashlytics.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Process;
import android.util.Log;

import analytics.EventConnectorImpl;
import app.analytics.EventParcel;
import app.analytics.MeasurementContext;
import appset.AppSetIdClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.q_2;
import com.google.android.gms.common.internal.t;
import com.google.android.gms.internal.ads.d91;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.o;
import com.google.firebase.crashlytics.internal.persistence.FileStore;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import config.AppSettings;
import core.ConsentSource;
import core.ConsentState;
import core.ConsentType;
import core.LoggingComponent;
import core.SessionTracker;
import holder.ContextHolder;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import remote.OptionalPayloadClient;
import remote.OptionalPayloadService;
import remote.RequiredPayloadClient;
import remote.RequiredPayloadService;
import settings.SettingsEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsBridgeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private MeasurementContext context;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        context = new MeasurementContext(app);
    }

    /**
     * Wrapping the task in a FutureTask makes any worker failure rethrow from get as
     * ExecutionException, failing the test.
     */
    private void onWorker(Runnable task) throws Exception {
        FutureTask<Void> done = new FutureTask<>(task, null);
        context.getTaskExecutor().execute(done);
        done.get(10, TimeUnit.SECONDS);
    }

    /**
     * Joins each event's origin and name, for example "auto _s".
     */
    private List<String> recordedEvents() {
        List<String> names = new ArrayList<>();
        for (EventParcel event : context.getServices().events) names.add(event.origin + " " + event.name);
        return names;
    }

    /**
     * A continuation with an empty context that ignores its result. Java tests pass it to suspend
     * calls, which works only while those calls finish without suspending, as the lambdas here do.
     */
    private static final Continuation<Unit> DONE = new Continuation<Unit>() {
        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
        }
    };

    @Test
    public void settingsCacheReadsTheFileAndParsesVersion3OrDefaults() throws Exception {
        // A bridge over a FileStore reads cached settings from a JSON file under the folder root.
        CrashlyticsBridge cache = new CrashlyticsBridge(new FileStore(folder.getRoot()));
        // With no file yet, the read gives null rather than an exception.
        assertNull(cache.readCachedSettings());
        // The file name the bridge reads under the store's root.
        File file = new File(folder.getRoot(), "com.crashlytics.settings.json");
        Files.write(file.toPath(), "{\"settings_version\":3}".getBytes());
        assertEquals(3, cache.readCachedSettings().getInt("settings_version"));
        // Text that is not JSON also reads as null.
        Files.write(file.toPath(), "not json".getBytes());
        assertNull(cache.readCachedSettings());

        // A fixed clock of 1000 ms, so the defaults expire at 1000 + 3,600,000 = 3,601,000.
        SettingsEnvironment environment = new SettingsEnvironment() {
            @Override
            public long currentTimeMillis() {
                return 1000L;
            }
        };
        // Kind 0 over an environment parses settings JSON.
        CrashlyticsBridge parser = new CrashlyticsBridge(environment, 0);
        // Version 3 without expires_at takes its expiry from the system clock, not the
        // environment. It is therefore bounded by clock readings taken before and after parsing,
        // each plus one hour.
        long before = System.currentTimeMillis();
        AppSettings v3 = parser.parseSettings(new JSONObject(
                "{\"settings_version\":3,\"features\":{\"collect_anrs\":true},\"session\":{\"max_custom_exception_events\":4}}"));
        assertTrue(v3.expiresAtMillis >= before + 3600000L && v3.expiresAtMillis <= System.currentTimeMillis() + 3600000L);
        // Fields that are given are used, and absent ones keep their defaults: 4 custom exceptions
        // but 10 sessions, collect_anrs on, reports on, build IDs off.
        assertEquals(4, v3.sessionData.maxCustomExceptionEvents);
        assertEquals(10, v3.sessionData.maxCompleteSessionsCount);
        assertTrue(v3.featureFlagData.collectReports && v3.featureFlagData.collectAnrs && !v3.featureFlagData.collectBuildIds);
        assertEquals(10.0, v3.onDemandUploadRatePerMinute, 0);
        assertEquals(1.2, v3.onDemandBackoffBase, 0);
        assertEquals(60, v3.onDemandBackoffStepDurationSeconds);
        // An explicit expires_at is used as is, 1234, rather than now plus an hour.
        assertEquals(1234L, parser.parseSettings(new JSONObject(
                "{\"settings_version\":3,\"expires_at\":1234,\"features\":{}}")).expiresAtMillis);

        // Version 2 ignores the JSON body and returns the defaults on the environment's clock,
        // 1000 + 3,600,000.
        AppSettings v2 = parser.parseSettings(new JSONObject("{\"settings_version\":2}"));
        assertEquals(1000L + 3600000L, v2.expiresAtMillis);
        assertEquals(8, v2.sessionData.maxCustomExceptionEvents);
        assertTrue(v2.featureFlagData.collectReports && !v2.featureFlagData.collectAnrs);
        // Version 3 without features throws, while the earlier case with an empty features object
        // parses, so the key must be present.
        assertThrows(JSONException.class, () -> parser.parseSettings(new JSONObject("{\"settings_version\":3}")));
    }

    @Test
    public void settingsAtStartUpSendTheCachedReports() throws Exception {
        CrashlyticsController controller = new CrashlyticsController();
        // One cached report that is waiting to be sent.
        controller.m.cached.add("report-1");
        CrashlyticsBridge startUp = new CrashlyticsBridge(new d91(controller), 0);
        // Null settings give a successful task, send nothing and log the warning.
        Task<Object> none = startUp.then((Object) null);
        assertTrue(none.isSuccessful());
        assertTrue(controller.m.sent.isEmpty());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.type == Log.WARN
                && item.msg.equals("Received null app settings at app startup. Cannot send cached reports")));

        // A version 1 parse from a bridge with no environment uses the system clock. Non-null
        // settings send the cached report, the task succeeds with null, and controller.r.handled
        // is expected to be set.
        Task<Object> sent = startUp.then(new CrashlyticsBridge(null, 0).parseSettings(new JSONObject("{\"settings_version\":1}")));
        assertTrue(sent.isSuccessful());
        assertNull(sent.getResult());
        assertEquals(Collections.singletonList("report-1"), controller.m.sent);
        assertTrue(controller.r.handled);
    }

    @Test
    public void consentRendersOneCodePerTypeAndParsesOneCharacter() {
        // Kind 13 renders consent: a leading '1' followed by one source code per ConsentType, in
        // declaration order.
        CrashlyticsBridge consent = new CrashlyticsBridge(13);
        consent.setConsent(ConsentType.AD_STORAGE, ConsentSource.MANIFEST);
        // Codes -20 and 0 are expected to render as 'a', and 99 as '-', the same as a type that
        // was never set.
        consent.setConsentFromCode(ConsentType.ANALYTICS_STORAGE, -20);
        consent.setConsentFromCode(ConsentType.AD_USER_DATA, 99);
        // AD_STORAGE from the manifest gives 'm', ANALYTICS_STORAGE gives 'a', and the last two
        // are still '-'.
        assertEquals("1ma--", consent.toString());
        consent.setConsentFromCode(ConsentType.AD_PERSONALIZATION, 0);
        assertEquals("1ma-a", consent.toString());

        // fromString gives a kind 14 bridge whose delegate is the parsed state.
        CrashlyticsBridge granted = CrashlyticsBridge.fromString("1");
        assertEquals(14, granted.type);
        assertEquals(ConsentState.GRANTED, granted.delegate);
        assertEquals(ConsentState.UNINITIALIZED, CrashlyticsBridge.fromString("").delegate);
        // "" and "10" both give UNINITIALIZED, so only a string of exactly one character is read.
        assertEquals(ConsentState.UNINITIALIZED, CrashlyticsBridge.fromString("10").delegate);
    }

    @Test
    public void sessionsStartExpireAndRenewOnlyInTheForeground() throws Exception {
        CrashlyticsBridge sessions = new CrashlyticsBridge(new SessionTracker(context), 0);
        // A stored start parameter that the second start event must carry as _ffr.
        context.prefs.sessionStartParam.set("campaign");
        // Starting at 5123 ms sets the session id to whole seconds, 5123 / 1000 = 5. The id is
        // stored in prefs and as the _sid user property, and _s and _ssr are logged in that order.
        onWorker(() -> sessions.startSession(5123L, 0L));
        assertEquals(5123L, (long) context.prefs.sessionStart.get());
        assertEquals(5L, (long) context.prefs.sessionId.get());
        assertEquals(5L, context.getServices().userProperties.get("_sid"));
        assertEquals(Arrays.asList("auto _s", "auto _ssr"), recordedEvents());
        assertEquals("campaign", context.getServices().events.get(1).params.getString("_ffr"));

        // A renewal 1000 ms later falls within the timeout, so id 5 stays while the start moves to
        // 6123.
        onWorker(() -> sessions.updateSession(6123L, 0L));
        assertEquals(5L, (long) context.prefs.sessionId.get());
        assertEquals(6123L, (long) context.prefs.sessionStart.get());
        // At 6123 + 1,800,001 = 1,806,124, the gap exceeds 1,800,000 ms, so a new session starts
        // with id 1,806,124 / 1000 = 1806.
        onWorker(() -> sessions.updateSession(6123L + 1800001L, 0L));
        assertEquals(1806L, (long) context.prefs.sessionId.get());
        assertFalse(context.prefs.newSessionPending.get());

        // Marks this process as cached in the shadow ActivityManager, so the foreground check sees
        // the app in the background.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.pid = Process.myPid();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(background));
        // A start of 0 makes the current session look expired.
        context.prefs.sessionStart.set(0L);
        // In the background, an expired session is only marked pending and the id stays 1806.
        onWorker(sessions::checkForegroundSession);
        assertTrue(context.prefs.newSessionPending.get());
        assertEquals(1806L, (long) context.prefs.sessionId.get());
        // Once the process is in the foreground, the same check clears the pending mark.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        onWorker(sessions::checkForegroundSession);
        assertFalse(context.prefs.newSessionPending.get());

        // With measurement disabled, a start on the worker leaves sessionStart unchanged.
        context.prefs.setDisabled(true);
        onWorker(() -> sessions.startSession(9000L, 0L));
        assertTrue(context.prefs.sessionStart.get() != 9000L);
        // The same call on the test thread throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> sessions.startSession(9000L, 0L));
    }

    @Test
    public void logMessagesReachTheChannelOfTheirLevelAndFlags() {
        // Each call passes a level, a message, its arguments and two flags. The expected output
        // maps levels 2 and 5 to WARN and ERROR, with a tag suffix chosen by the flags.
        CrashlyticsBridge router = new CrashlyticsBridge(new LoggingComponent(context), 0);
        List<Object> none = Collections.emptyList();
        // When both flags are true the first one wins, giving the "-reported" tag; the second flag
        // alone gives "-local", and neither gives the plain tag.
        router.logMessage(2, "two first", none, true, true);
        router.logMessage(2, "two second", none, false, true);
        router.logMessage(2, "two none", none, false, false);
        router.logMessage(5, "five first", none, true, false);
        router.logMessage(5, "five second", none, false, true);
        router.logMessage(5, "five none", none, false, false);
        // At level 1 the flags have no effect, and the message logs at VERBOSE with its argument
        // after a colon. Levels 3 and 4 give INFO and DEBUG with up to three arguments.
        router.logMessage(1, "one", Arrays.asList("a"), true, true);
        router.logMessage(3, "three", Arrays.asList("a", "b"), false, false);
        router.logMessage(4, "four", Arrays.asList("a", "b", "c"), false, false);
        // Level 7 with four arguments logs the bare message at INFO.
        router.logMessage(7, "seven", Arrays.asList("a", "b", "c", "d"), false, false);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only tags starting with Measurement are kept, so other log output is ignored.
            if (item.tag.startsWith("Measurement")) logged.add(item.type + " " + item.tag + " " + item.msg);
        }
        assertEquals(Arrays.asList(
                Log.WARN + " Measurement-reported two first",
                Log.WARN + " Measurement-local two second",
                Log.WARN + " Measurement two none",
                Log.ERROR + " Measurement-reported five first",
                Log.ERROR + " Measurement-local five second",
                Log.ERROR + " Measurement five none",
                Log.VERBOSE + " Measurement one: a",
                Log.INFO + " Measurement three: a, b",
                Log.DEBUG + " Measurement four: a, b, c",
                Log.INFO + " Measurement seven"), logged);
    }

    @Test
    public void breadcrumbsAreWrittenOnceAHandlerIsRegistered() {
        // A bridge with a null delegate collects breadcrumbs for a handler.
        CrashlyticsBridge breadcrumbs = new CrashlyticsBridge(null, 0);
        Bundle params = new Bundle();
        params.putInt("n", 2);
        // No handler is registered yet, and the test expects this event to be dropped.
        breadcrumbs.d(params, "buy");
        o handler = new o();
        breadcrumbs.b(handler);
        breadcrumbs.d(params, "buy");
        // Only the event sent after b(handler) is written, as one "$A$:" line of JSON holding the
        // name and the parameters.
        assertEquals(Collections.singletonList("$A$:{\"name\":\"buy\",\"parameters\":{\"n\":2}}"), handler.a.lines);
    }

    @Test
    public void eventsAreForwardedToTheRecorderTheSdkAndItsListener() {
        // Kind 0 over the recorder takes events; the arguments are the name, the params and the
        // origin.
        CrashlyticsBridge sink = new CrashlyticsBridge(context.recorder, 0);
        // An empty name is recorded as _err with origin auto.
        sink.logEvent("", new Bundle(), "app");
        assertEquals(Collections.singletonList("auto _err"), recordedEvents());
        // A named event sent on the test thread throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> sink.logEvent("purchase", new Bundle(), "app"));

        // The SDK listener notes each event as "origin name".
        AppMeasurementSdk sdk = new AppMeasurementSdk();
        List<String> logged = new ArrayList<>();
        sdk.a((origin, name, params, timestamp) -> logged.add(origin + " " + name));
        CrashlyticsBridge breadcrumbs = new CrashlyticsBridge(null, 0);
        o handler = new o();
        breadcrumbs.b(handler);
        // The result is discarded. The test expects construction alone to connect the breadcrumb
        // bridge to the SDK's events.
        new CrashlyticsBridge(sdk, new d91(breadcrumbs));
        // h on an EventConnectorImpl bridge sends _ae with origin clx. It reaches both the SDK
        // listener and the breadcrumb handler, with empty parameters.
        new CrashlyticsBridge(new EventConnectorImpl(sdk), 0).h(new Bundle());
        assertEquals(Collections.singletonList("clx _ae"), logged);
        assertEquals(Collections.singletonList("$A$:{\"name\":\"_ae\",\"parameters\":{}}"), handler.a.lines);
    }

    /** A service that checks the interface token and notes each call: code, flags, payload. */
    private static Binder service(String descriptor, List<String> received) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(descriptor);
                // A leading int of 1 means a string payload follows; any other value is recorded
                // as none.
                received.add(code + " " + flags + (data.readInt() == 1 ? " " + data.readString() : " none"));
                return true;
            }
        };
    }

    @Test
    public void oneWayCallsSendTheirPayloadToTheClientsService() throws Exception {
        List<String> received = new ArrayList<>();
        Binder required = service(RequiredPayloadService.DESCRIPTOR, received);
        Binder optional = service(OptionalPayloadService.DESCRIPTOR, received);
        TaskCompletionSource<Object> sent = new TaskCompletionSource<>();
        // Kind 1 sends the delegate string "crash" through a required-payload client. The call
        // arrives with code 1 and flags 1, which is IBinder.FLAG_ONEWAY.
        new CrashlyticsBridge(new t("crash"), 1).accept(new RequiredPayloadClient(required), sent);
        // Kind 2 with a null delegate still makes the call, and its payload is recorded as none.
        new CrashlyticsBridge(null, 2).accept(new OptionalPayloadClient(optional), new TaskCompletionSource<>());
        new CrashlyticsBridge(new q_2("note"), 2).accept(new OptionalPayloadClient(optional), new TaskCompletionSource<>());
        assertEquals(Arrays.asList("1 1 crash", "1 1 none", "1 1 note"), received);
        // The kind 1 call completes its source with null once the payload is sent.
        assertTrue(sent.getTask().isSuccessful());
        assertNull(sent.getTask().getResult());
    }

    @Test
    public void appSetIdIsKeptPerAppAndFailuresAreRetriedOrExplained() throws Exception {
        // Kind 0 over a ContextHolder makes an AppSetIdClient on each get.
        CrashlyticsBridge factory = new CrashlyticsBridge(new ContextHolder(app), 0);
        AppSetIdClient client = (AppSetIdClient) factory.get();
        String id = client.requestId().getResult();
        // Two clients return the same id, so the id is kept per app, not per client.
        assertEquals(id, ((AppSetIdClient) factory.get()).requestId().getResult());

        // Kind 9 wraps a client and handles failed tasks. Statuses 43001, 43002, 43003 and 17 are
        // expected to turn into the client's id instead of a failure.
        CrashlyticsBridge retry = new CrashlyticsBridge(new d91(client), 9);
        for (int status : new int[] {43001, 43002, 43003, 17}) {
            assertEquals(id, ((Task<?>) retry.then(Tasks.forException(new ApiException(new Status(status))))).getResult());
        }
        // Statuses 43000 and 15 give failed tasks with these fixed messages.
        assertEquals("Failed to get app set ID due to an internal error. Please try again later.",
                ((Task<?>) retry.then(Tasks.forException(new ApiException(new Status(43000))))).getException().getMessage());
        assertEquals("The operation to get app set ID timed out. Please try again later.",
                ((Task<?>) retry.then(Tasks.forException(new ApiException(new Status(15))))).getException().getMessage());
        // Any other status, 7 here, gives back the very same task object.
        Task<Object> other = Tasks.forException(new ApiException(new Status(7)));
        assertSame(other, retry.then(other));

        List<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        // Kind 3 over a list ignores the task's result and returns a new list with the same items.
        Task<?> copied = (Task<?>) new CrashlyticsBridge(list, 3).then(Tasks.forResult(null));
        assertEquals(list, copied.getResult());
        assertNotSame(list, copied.getResult());
    }

    @Test
    public void successCompletesTheInnerBridgesSource() {
        // The source the inner bridge holds; onSuccess on the outer bridge is expected to complete
        // it.
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        CrashlyticsBridge inner = new CrashlyticsBridge(source, 0);
        // The outer bridge gets the inner bridge as both of its arguments.
        new CrashlyticsBridge(inner, inner).onSuccess("done");
        assertTrue(source.getTask().isSuccessful());
    }

    @Test
    public void streamHandsValuesOnAndReleasesItsCollectorEvenOnFailure() {
        List<Object> collected = new ArrayList<>();
        // The caller's collector records each value and returns Unit without suspending, so DONE
        // is enough.
        FlowCollector<Object> caller = (value, continuation) -> {
            collected.add(value);
            return Unit.INSTANCE;
        };
        // Keeps the collector handed to the block, so the test can emit after collect has ended.
        FlowCollector<Object>[] handed = new FlowCollector[1];
        // The block emits "a" and "b" and then fails.
        Function2<FlowCollector<Object>, Continuation<? super Unit>, Object> block = (collector, continuation) -> {
            handed[0] = collector;
            collector.emit("a", continuation);
            collector.emit("b", continuation);
            throw new IllegalArgumentException("stream failed");
        };
        CrashlyticsBridge stream = new CrashlyticsBridge(block);
        // collect rethrows the block's failure after both values have reached the caller.
        assertThrows(IllegalArgumentException.class, () -> stream.collect(caller, DONE));
        assertEquals(Arrays.asList("a", "b"), collected);
        // The handed-out collector was released even though the block failed, so a late emit
        // throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> handed[0].emit("late", DONE));
    }

    @Test
    public void toJsonUsesTheEncodersTheFallbackAndLeavesNullsOutWhenAsked() {
        // The thread encoder adds a null group, the locale encoder writes a bare value, and the
        // fallback writes the simple class name of any value without an encoder.
        ObjectEncoder<Thread> threadEncoder = (thread, encoder) -> encoder.add("name", thread.getName()).add("group", null);
        ValueEncoder<Locale> localeEncoder = (locale, encoder) -> encoder.add(locale.toLanguageTag());
        ObjectEncoder<Object> fallback = (value, encoder) -> encoder.add("unknown", value.getClass().getSimpleName());
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("thread", new Thread("worker"));
        value.put("locale", Locale.US);
        value.put("other", new StringBuilder());
        // A null map value; like the null group, it is left out when the last config argument is
        // true.
        value.put("missing", null);
        Map<Class<?>, ObjectEncoder<?>> objects = Collections.singletonMap(Thread.class, threadEncoder);
        Map<Class<?>, ValueEncoder<?>> values = Collections.singletonMap(Locale.class, localeEncoder);

        // With true, null entries are dropped at both levels. StringBuilder has no encoder, so the
        // fallback writes {"unknown":"StringBuilder"}.
        assertEquals("{\"thread\":{\"name\":\"worker\"},\"locale\":\"en-US\",\"other\":{\"unknown\":\"StringBuilder\"}}",
                new CrashlyticsBridge(new JsonEncoderConfig(objects, values, fallback, true), 0).toJson(value));
        // With false, nulls are written as JSON null, and keys keep the LinkedHashMap's insertion
        // order.
        assertEquals("{\"thread\":{\"name\":\"worker\",\"group\":null},\"locale\":\"en-US\","
                        + "\"other\":{\"unknown\":\"StringBuilder\"},\"missing\":null}",
                new CrashlyticsBridge(new JsonEncoderConfig(objects, values, fallback, false), 0).toJson(value));
    }
}
