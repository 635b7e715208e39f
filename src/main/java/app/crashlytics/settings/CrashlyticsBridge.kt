/*
 * Routes many unrelated jobs through one class. The integer type picks the job, and the untyped
 * delegate holds the state that job needs. Each interface method or helper casts delegate to one
 * form without a check, so calling a method on an instance built for another job ends in a
 * ClassCastException. Settings go from readCachedSettings, which loads the JSON file chosen by the
 * FileStore constructor, into parseSettings, which builds AppSettings. Analytics events become
 * breadcrumbs once b has stored a handler, and d then serializes each bundle through toEventJson.
 * The session methods share one SessionTracker: checkForegroundSession and updateSession both end
 * in startSession, linked by the store's newSessionPending flag.
 */
package app.crashlytics.settings

import android.app.ActivityManager
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log

import analytics.EventConnectorImpl

import appset.AppSetIdClient

import checks.Failures

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.q_2
import com.google.android.gms.common.internal.t
import com.google.android.gms.internal.ads.d91
import com.google.android.gms.internal.ads.ea
import com.google.android.gms.internal.ads.m6
import com.google.android.gms.internal.measurement.j5
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import com.google.firebase.crashlytics.internal.common.g_2
import com.google.firebase.crashlytics.internal.common.o
import com.google.firebase.crashlytics.internal.persistence.FileStore

import config.AppSettings

import core.Component
import core.ConsentCodes
import core.ConsentSource
import core.ConsentState
import core.ConsentType
import core.EventRecorder
import core.EventSink
import core.Flags
import core.LogChannel
import core.LoggingComponent
import core.ServiceHub
import core.SessionTracker
import core.Strategy

import holder.ContextHolder
import holder.ValueFactory

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.util.ArrayList
import java.util.EnumMap
import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import listeners.MeasurementListener

import org.json.JSONException
import org.json.JSONObject

import providers.InstanceProvider

import registry.Registry

import remote.OptionalPayloadClient
import remote.OptionalPayloadService
import remote.RequiredPayloadClient
import remote.RequiredPayloadService

import settings.SettingsEnvironment

import streamimpl.SafeStreamCollector

/**
 * delegate is a var because b swaps in a handler after construction. type never changes, so every
 * branch chosen on it stays fixed for the instance's life.
 */
class CrashlyticsBridge(@JvmField var delegate: Any?, @JvmField val type: Int) : RemoteCall<Any, TaskCompletionSource<Any?>>,
    SuccessContinuation<Any?, Any?>, Continuation<Any?, Any?>, InstanceProvider, BreadcrumbSource,
    AnalyticsEventLogger, ValueFactory, EventSink, OnSuccessListener<Any?>, Flow<Any?>,
    com.google.android.gms.common.internal.e {
    /**
     * Picks a starting delegate from the type alone. 10 leaves it null, 13 starts an empty EnumMap
     * for the consent setters, and 22 makes a Registry. 20 nests a fresh type 22 bridge, whose own
     * delegate is a Registry. Every other value gets a ConcurrentHashMap with initial capacity 16.
     */
    constructor(i: Int) : this(
        when (i) {
            10 -> null
            13 -> EnumMap<ConsentType, ConsentSource?>(ConsentType::class.java)
            20 -> CrashlyticsBridge(22)
            22 -> Registry()
            else -> ConcurrentHashMap<Any, Any>(16)
        }, i)

    /**
     * Stores target under type 21. onSuccess reads target's own delegate as a
     * TaskCompletionSource, so target must carry one by then.
     */
    constructor(owner: CrashlyticsBridge, target: CrashlyticsBridge?) : this(target, 21)

    constructor(sdk: AppMeasurementSdk, target: d91?) : this(target, 5) {
        // The listener wrapping this is registered inside the constructor, so the SDK can reach it
        // as soon as sdk.a returns.
        sdk.a(MeasurementListener(this, 1))
    }

    constructor(map: EnumMap<ConsentType, ConsentSource?>) : this(
        EnumMap<ConsentType, ConsentSource?>(ConsentType::class.java), 13) {
        (delegate as EnumMap<ConsentType, ConsentSource?>).putAll(map)
    }

    constructor(
        primary: Map<*, *>,
        second: Map<*, *>,
        third: Map<*, *>,
        fourth: Map<*, *>,
        fifth: Map<*, *>
    ) : this(primary, 7)

    /**
     * The delegate becomes this settings file inside the store's directory, the exact path
     * readCachedSettings opens.
     */
    constructor(store: FileStore) : this(File(store.c, "com.crashlytics.settings.json"), 25)

    /**
     * Type 27 keeps the block that collect runs on every collection.
     */
    constructor(block: suspend (FlowCollector<Any?>) -> Unit) : this(block, 27)

    override fun logEvent(name: String?, bundle: Bundle?, origin: String?) {
        val recorder = delegate as EventRecorder
        // A null or empty name forwards the bundle to the recorder with the fixed strings "auto"
        // and "_err" and returns. Any non-empty name reaches Failures.illegalState instead.
        if (TextUtils.isEmpty(name)) {
            recorder.logEvent("auto", bundle, "_err")
            return
        }
        Failures.illegalState("Unexpected call on client side")
    }

    override fun b(handler: o?) {
        // Replaces whatever delegate the instance held with the handler that d reads.
        delegate = handler
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics",
                "Registered Firebase Analytics event receiver for breadcrumbs",
                null)
        }
    }

    /**
     * Both branches send a one-way binder call (FLAG_ONEWAY) with no reply parcel, so the task
     * completes once the call is sent, not when the remote side has handled it. The parcel is
     * recycled in finally even if transact throws, and then the completion is never set.
     */
    override fun accept(client: Any, completion: TaskCompletionSource<Any?>) {
        // Type 1 requires a payload, so its cast is non-null. Every other type takes a nullable
        // payload and an OptionalPayloadClient.
        when (type) {
            1 -> {
                val service: j5 = (client as RequiredPayloadClient).getService() as RequiredPayloadService
                val payload = delegate as t
                val parcel: Parcel = Parcel.obtain()
                parcel.writeInterfaceToken(service.c)
                // The leading 1 marks a payload as present before its fields, the same marker the
                // optional branch writes for a non-null payload.
                parcel.writeInt(1)
                payload.writeToParcel(parcel, 0)
                try {
                    service.b.transact(1, parcel, null, IBinder.FLAG_ONEWAY)
                } finally {
                    parcel.recycle()
                }
                completion.setResult(null)
            }

            else -> {
                val service: j5 = (client as OptionalPayloadClient).getService() as OptionalPayloadService
                val payload = delegate as q_2?
                val parcel: Parcel = Parcel.obtain()
                parcel.writeInterfaceToken(service.c)
                if (payload == null) {
                    // A null payload is written as the single marker 0 with no fields after it.
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    payload.writeToParcel(parcel, 0)
                }
                try {
                    service.b.transact(1, parcel, null, IBinder.FLAG_ONEWAY)
                } finally {
                    parcel.recycle()
                }
                completion.setResult(null)
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        when (type) {
            // Type 9 rewrites only failed, non-canceled tasks whose exception is an ApiException.
            // Successful, canceled and other failed tasks come back unchanged.
            9 -> {
                var task1: Task<*> = task
                val holder = delegate as d91
                if (!task1.isSuccessful && !task1.isCanceled) {
                    val error: Exception? = task1.exception
                    if (error is ApiException) {
                        val statusCode = error.statusCode
                        // Codes 43001, 43002, 43003 and 17 replace the task with a fresh requestId
                        // call on the holder's client. 43000 and 15 become failed tasks carrying
                        // the internal-error and timeout messages. Any other code, say 8, keeps
                        // the original failed task.
                        if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                            if (statusCode == 43000) {
                                task1 = Tasks.forException<Any>(
                                    Exception("Failed to get app set ID due to an internal error. Please try again later.")
                                )
                            } else if (statusCode == 15) {
                                task1 = Tasks.forException<Any>(
                                    Exception("The operation to get app set ID timed out. Please try again later.")
                                )
                            }
                        } else {
                            task1 = (holder.c_2 as AppSetIdClient).requestId()
                        }
                    }
                }
                return task1
            }

            else -> {
                val arrayList: ArrayList<Any?> = ArrayList()
                // Copies the delegate list into a new ArrayList, so later changes to the delegate
                // list don't show up in the returned result.
                arrayList.addAll(delegate as List<*>)
                return Tasks.forResult(arrayList)
            }
        }
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The wrapper is built for each collection from the caller's coroutine context, so each
        // collect runs the stored block afresh.
        val safeCollector = SafeStreamCollector(collector, coroutineContext)
        try {
            (delegate as suspend (FlowCollector<Any?>) -> Unit).invoke(safeCollector)
        } finally {
            // Sits in finally so the wrapper is released even when the block throws or the
            // coroutine is cancelled.
            safeCollector.releaseIntercepted()
        }
    }

    override fun h(bundle: Bundle?) {
        (delegate as EventConnectorImpl).logEvent("clx", "_ae", bundle)
    }

    override fun get(): Any {
        // Builds a new client on every call from the holder's current value, so nothing is cached
        // between calls.
        return AppSetIdClient(18, (delegate as ContextHolder).value, Strategy(20), Strategy(19))
    }

    /**
     * A null source is stored as is. toString writes UNSET's code for it, the same as for a type
     * never set.
     */
    fun setConsent(consentType: ConsentType, source: ConsentSource?) {
        (delegate as EnumMap<ConsentType, ConsentSource?>).put(consentType, source)
    }

    fun setConsentFromCode(consentType: ConsentType, code: Int) {
        (delegate as EnumMap<ConsentType, ConsentSource?>).put(consentType,
            when (code) {
                0 -> ConsentSource.API
                30 -> ConsentSource.INITIALIZATION
                -10 -> ConsentSource.MANIFEST
                -20 -> ConsentSource.API
                -30 -> ConsentSource.TCF
                else -> ConsentSource.UNSET
            })
    }

    override fun d(bundle: Bundle?, name: String?) {
        // Returns silently while the delegate is null, which is the case until b has stored a
        // handler.
        if (delegate as o? == null) return
        // The !! makes a null bundle throw. The JSON gets the "$A$:" prefix before reaching the
        // handler's log, and a JSONException drops the event with only a warning.
        try {
            (delegate as o).a.log(
                "\$A\$:${toEventJson(bundle!!, name)}",
            )
        } catch (e: JSONException) {
            Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
        }
    }

    fun toJson(obj: Any?): String {
        val stringWriter = StringWriter()
        try {
            val config = delegate as JsonEncoderConfig
            // Encodes with the encoders and null rule held in the delegate's config, writing into
            // an in-memory StringWriter.
            val context = JsonEncoderContext(
                stringWriter,
                config.objectEncoders,
                config.valueEncoders,
                config.fallbackEncoder,
                config.ignoreNullValues
            )
            context.add(obj)
            context.finish()
            // Flushing pushes buffered output into the StringWriter, and without it the returned
            // string could lack the end of the JSON.
            context.jsonWriter.flush()
        } catch (ignored: IOException) {
        }
        // An IOException is swallowed, so the result holds whatever was written before the
        // failure, possibly nothing.
        return stringWriter.toString()
    }

    @Throws(JSONException::class)
    fun parseSettings(obj: JSONObject): AppSettings {
        // getInt makes a missing or non-numeric version throw JSONException out of this method
        // rather than fall back to defaults.
        val version = obj.getInt("settings_version");
        val sTransform: Strategy
        // Only version 3 is read field by field. Any other, for example 2, logs an error and takes
        // defaultSettings for the delegate's environment, ignoring the rest of obj.
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version $version. Using default settings values.",
                null
            )
            sTransform = Strategy(21)
        } else {
            sTransform = Strategy(22)
        }
        val environment = delegate as SettingsEnvironment?
        val settings: AppSettings
        when (sTransform.kind) {
            21 -> {
                settings = Strategy.defaultSettings(environment)
            }

            else -> {
                // Absent fields take defaults: 3600 seconds of caching, 10.0 uploads per minute, a
                // backoff base of 1.2 and 60-second backoff steps.
                val cacheDurationSecs = obj.optInt("cache_duration", 3600);
                val onDemandUploadRatePerMinute = obj.optDouble("on_demand_upload_rate_per_minute", 10.0);
                val onDemandBackoffBase = obj.optDouble("on_demand_backoff_base", 1.2);
                val onDemandBackoffStepDurationSeconds = obj.optInt("on_demand_backoff_step_duration_seconds", 60);

                // A missing "session" object yields an empty one, so the limit falls back to 8
                // custom exception events. The second argument to ea is always 10.
                val sessionDataJson = if (obj.has("session"))
                    obj.getJSONObject("session") else
                    JSONObject();
                val maxCustomExceptionEvents = sessionDataJson
                    .optInt("max_custom_exception_events", 8);
                val sessionData = ea(maxCustomExceptionEvents,
                    10
                );

                // Unlike "session", "features" is required, and getJSONObject throws when it is
                // absent. The flags default to collecting reports but not ANRs or build IDs.
                val featuresJson = obj.getJSONObject("features");
                val captureReports = featuresJson.optBoolean("collect_reports", true);
                val collectAnrs = featuresJson.optBoolean("collect_anrs", false);
                val captureBuildId = featuresJson.optBoolean("collect_build_ids", false);

                val featureFlagData =
                    m6(captureReports, collectAnrs, captureBuildId);

                // If the expires_at field is present, use that for expiring settings. Otherwise, compute
                // based on the expired duration.
                val expiresAtMillis =
                    if (obj.has("expires_at")) obj.optLong("expires_at") else (System.currentTimeMillis() + (cacheDurationSecs * 1000L));

                // The fallback expiry multiplies by 1000L, so the product is a Long and can't
                // overflow Int. A cache_duration of 3600 gives an expiry 3,600,000 ms after the
                // current time.
                settings =
                    AppSettings(expiresAtMillis,
                        sessionData,
                        featureFlagData,
                        onDemandUploadRatePerMinute,
                        onDemandBackoffBase,
                        onDemandBackoffStepDurationSeconds
                    );
            }
        }

        return settings
    }

    override fun then(result: Any?): Task<Any?> {
        val settings = result as AppSettings?
        val holder = delegate as d91?
        if (settings == null) {
            // A null settings value still yields a completed task holding null, so a chain built
            // on this continuation doesn't fail at this point.
            Log.w(
                "FirebaseCrashlytics",
                "Received null app settings at app startup. Cannot send cached reports",
                null
            )
            return Tasks.forResult(null)
        }

        // With non-null settings the delegate must be non-null, or the !! throws, and its c_2 must
        // be a CrashlyticsController.
        val controller = holder!!.c_2 as CrashlyticsController
        CrashlyticsController.a(controller)
        controller.m.o(null, controller.e_2.a_3)
        controller.r.d(null)
        return Tasks.forResult(null)
    }

    override fun onSuccess(obj: Any?) {
        ((this.delegate as CrashlyticsBridge).delegate as TaskCompletionSource<Any?>).setResult(null);
    }

    override fun toString(): String {
        // Only type 13 has a consent encoding, and every other type falls back to the default
        // Object string.
        if (type != 13) return super.toString()
        // The output is "1" followed by one code per ConsentType in declaration order, with
        // UNSET's code for absent or null entries. With two types and only the first set to API,
        // it is "1", then API's code, then UNSET's code.
        val sb = StringBuilder("1");
        for (consentType in ConsentType.entries) {
            sb.append(
                if ((delegate as EnumMap<ConsentType, ConsentSource?>).get(consentType) == null) ConsentSource.UNSET.code
                else (delegate as EnumMap<ConsentType, ConsentSource?>)[consentType]!!.code
            )
        }
        return sb.toString()
    }

    fun readCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG))
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)

        var inputStream: FileInputStream? = null
        try {
            val cachedSettingsFile = delegate as File
            // A missing file returns null with only a verbose log. A read or parse failure logs an
            // error and also returns null, so the result alone can't tell the two apart.
            if (!cachedSettingsFile.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE))
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                return null
            }
            inputStream = FileInputStream(cachedSettingsFile)
            val string = g_2.k(inputStream)
            return JSONObject(string)
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            // Runs whether or not the file was opened, so the stream passed here may still be
            // null.
            g_2.b(inputStream, "Error while closing settings cache file.")
        }
    }

    fun checkForegroundSession() {
        val tracker = delegate as SessionTracker
        tracker.checkThread()
        val service = tracker.service
        val store = service.store
        ServiceHub.checkStore(store)
        // Nothing happens unless the store reports the session as expired at the current time.
        if (store.isSessionExpired(System.currentTimeMillis())) {
            ServiceHub.checkStore(service.store)
            // The pending flag is set before the foreground check. A process that isn't in the
            // foreground returns with a session still pending, which a later updateSession starts.
            service.store.newSessionPending.set(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            if (runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) return
            ServiceHub.checkLog(service.log)
            service.log.levelFour.message("Detected application was in foreground")

            val currentTimeMillis = System.currentTimeMillis()
            // Real elapsed time is passed only when the useElapsedRealtime flag is on. Otherwise
            // startSession gets 0.
            startSession(currentTimeMillis,
                if (service.config.getFlag(null, Flags.useElapsedRealtime)) SystemClock.elapsedRealtime() else 0L)
        }
    }

    fun startSession(timestamp: Long, elapsed: Long) {
        val tracker = delegate as SessionTracker
        tracker.checkThread()
        val service = tracker.service
        // A disabled service changes nothing, including the pending flag.
        if (service.isEnabled()) {
            val store = service.store
            ServiceHub.checkStore(store)
            store.lastSessionStart.set(timestamp)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            ServiceHub.checkLog(service.log)
            service.log.levelFour.messageWithArg(elapsedRealtime, "Session started, time")

            // The ID is the timestamp in whole seconds, truncated, so 5999 ms gives 5.
            val sessionId = timestamp / 1000L
            val recorder = service.recorder
            ServiceHub.checkRecorder(recorder)
            recorder.setUserProperty(timestamp, sessionId, "auto", "_sid")
            ServiceHub.checkStore(store)
            store.sessionId.set(sessionId)
            // The ID is stored and pending cleared before the "_s" event goes out with "_sid" set
            // to that same ID.
            store.newSessionPending.set(false)

            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            ServiceHub.checkRecorder(recorder)
            recorder.logTimedEvent(timestamp, elapsed, bundle, "auto", "_s")
            val sessionStartParam = store.sessionStartParam.get()
            // The second event, carrying the stored parameter as "_ffr", is logged only when that
            // parameter is non-empty.
            if (TextUtils.isEmpty(sessionStartParam)) return

            val bundle2 = Bundle()
            bundle2.putString("_ffr", sessionStartParam)

            ServiceHub.checkRecorder(recorder)
            recorder.logTimedEvent(timestamp, elapsed, bundle2, "auto", "_ssr")
        }
    }

    fun updateSession(timestamp: Long, elapsed: Long) {
        val tracker = delegate as SessionTracker
        tracker.checkThread()
        // Unlike the other session methods, this one also calls checkReady before touching the
        // store.
        tracker.checkReady()
        val service = tracker.service
        val store = service.store
        ServiceHub.checkStore(store)
        // Expiry is tested before lastSessionStart is overwritten below, and lastSessionStart is
        // updated on every call, expired or not.
        if (store.isSessionExpired(timestamp)) {
            ServiceHub.checkStore(store)
            store.newSessionPending.set(true)
            service.sessionController().onSessionExpired()
        }
        ServiceHub.checkStore(store)
        store.lastSessionStart.set(timestamp)
        // Starts a session when this call found expiry, or when an earlier call such as
        // checkForegroundSession left the flag set.
        if (store.newSessionPending.get()) startSession(timestamp, elapsed)
    }

    fun logMessage(level: Int, message: String?, args: List<Any?>, firstFlag: Boolean, secondFlag: Boolean) {
        val logger: LogChannel

        // Picks a channel from the level and flags, then formats by argument count.
        val component: Component = delegate as LoggingComponent

        when (level) {
            2 -> {
                // For levels 2 and 5, firstFlag wins over secondFlag. Level 5 with firstFlag false
                // and secondFlag true picks levelFiveSecondFlag, and both false picks
                // levelFiveNoFlag.
                if (firstFlag) {
                    ServiceHub.checkLog(component.service.log)
                    logger = component.service.log.levelTwoFirstFlag
                } else if (!secondFlag) {
                    ServiceHub.checkLog(component.service.log)
                    logger = component.service.log.levelTwoNoFlag
                } else {
                    ServiceHub.checkLog(component.service.log)
                    logger = component.service.log.levelTwoSecondFlag
                }
            }

            1 -> {
                ServiceHub.checkLog(component.service.log)
                logger = component.service.log.levelOne
            }

            3 -> {
                ServiceHub.checkLog(component.service.log)
                logger = component.service.log.defaultLevel
            }

            4 -> {
                ServiceHub.checkLog(component.service.log)
                logger = component.service.log.levelFour
            }

            5 -> {
                if (firstFlag) {
                    ServiceHub.checkLog(component.service.log)
                    logger = component.service.log.levelFiveFirstFlag
                } else if (!secondFlag) {
                    ServiceHub.checkLog(component.service.log)
                    logger = component.service.log.levelFiveNoFlag
                } else {
                    ServiceHub.checkLog(component.service.log)
                    logger = component.service.log.levelFiveSecondFlag
                }
            }

            else -> {
                // Any level outside 1 to 5, such as 0 or 7, shares the defaultLevel channel with
                // level 3.
                ServiceHub.checkLog(component.service.log)
                logger = component.service.log.defaultLevel
            }
        }

        // One to three args use the formatting variants. An empty list or more than three args
        // logs the message alone and drops the args.
        when (args.size) {
            1 -> {
                // The one-arg and two-arg variants take an argument before the message, while the
                // three-arg variant takes the message first.
                logger.messageWithArg(args[0], message)
                return
            }

            2 -> {
                logger.messageWithTwoArgs(args[0], message, args[1])
                return
            }

            3 -> {
                logger.messageWithThreeArgs(message, args[0], args[1], args[2])
                return
            }

            else -> {
                logger.message(message)
                return
            }
        }
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun toEventJson(bundle: Bundle, name: String?): String {
            // Copies each bundle key into "parameters", with the name beside it. JSONObject.put
            // with a null value removes the key, so a null name or a null bundle value leaves that
            // key out. A bundle with "a" = 1 and name "x" gives name "x" and parameters holding
            // "a": 1.
            val event = JSONObject()
            val parameters = JSONObject()
            for (key in bundle.keySet()) {
                parameters.put(key, bundle[key])
            }
            event.put("name", name)
            event.put("parameters", parameters)
            return event.toString()
        }

        @JvmStatic
        fun fromString(s: String?): CrashlyticsBridge {
            // Only a one-character string is decoded, through ConsentCodes.statusOf on that
            // character. Null, empty and longer strings, such as "ab", all give UNINITIALIZED,
            // stored under type 14.
            return CrashlyticsBridge(
                if (TextUtils.isEmpty(s) || s!!.length > 1) ConsentState.UNINITIALIZED else ConsentCodes.statusOf(
                    s[0]
                ),
                14
            )
        }
    }
}
