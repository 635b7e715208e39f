/*
 * Stand-in for the Crashlytics SDK's controller; the SDK and its server are not rebuilt here. It
 * holds the crash reports cached on the device: once settings arrive, m.o(...) sends them through
 * the executor e_2.a_3, and r.d(...) records that the unsent reports were dealt with.
 */
package com.google.firebase.crashlytics.internal.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class CrashlyticsController {
    public static final class Reports {
        public final List<String> cached = new CopyOnWriteArrayList<>();
        public final List<String> sent = new CopyOnWriteArrayList<>();

        public void o(String sessionId, Executor executor) {
            executor.execute(() -> {
                sent.addAll(cached);
                cached.clear();
            });
        }
    }

    public static final class Executors {
        public final Executor a_3 = Runnable::run;
    }

    public static final class UnsentReports {
        public volatile boolean handled;

        public void d(Object result) {
            handled = true;
        }
    }

    public final Reports m = new Reports();
    public final Executors e_2 = new Executors();
    public final UnsentReports r = new UnsentReports();
    public volatile boolean hasSettings;

    public static void a(CrashlyticsController controller) {
        controller.hasSettings = true;
    }
}
