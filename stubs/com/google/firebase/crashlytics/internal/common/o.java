/*
 * Stand-in for the Crashlytics SDK's breadcrumb handler, an obfuscated name that no registry
 * serves: its logger a keeps each line written to it, as the SDK's log file would.
 */
package com.google.firebase.crashlytics.internal.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class o {
    public static final class Logger {
        public final List<String> lines = new CopyOnWriteArrayList<>();

        public void log(String line) {
            lines.add(line);
        }
    }

    public final Logger a = new Logger();
}
