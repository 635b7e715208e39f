/*
 * Routes service binding and unbinding through one process-wide tracker, created lazily by
 * getInstance. bind refuses an explicit component whose package has FLAG_STOPPED set. It binds
 * q0_2 connections directly; any other connection is first recorded in serviceConnections, and
 * that record is dropped if the bind does not succeed. unbind unbinds the stored connection for a
 * recorded key and then removes the entry; q0_2 or unrecorded connections are unbound as given. In
 * both unbind paths, IllegalArgumentException, IllegalStateException and NoSuchElementException
 * from unbindService are swallowed.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.q0_2;
import com.google.android.gms.common.wrappers.Wrappers;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ConnectionTracker {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * tracker to other threads.
     */
    public static volatile ConnectionTracker instance;
    public static final Object lock = new Object();
    /**
     * Maps each caller's connection to the connection that was handed to bindService; bind stores
     * the same object as both key and value.
     */
    public final ConcurrentHashMap<ServiceConnection, ServiceConnection> serviceConnections = new ConcurrentHashMap<>();

    /**
     * Returns false when the intent has no explicit component or its package is not installed, so
     * only a known, stopped package blocks a bind.
     */
    public static final boolean isStoppedPackage(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return false;
        }
        String packageName = component.getPackageName();
        try {
            return (Wrappers.packageManager(context).getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    public final void unbind(Context context, ServiceConnection serviceConnection) {
        // For a recorded connection, the stored value is unbound and the finally block removes the
        // entry even if unbindService throws; both inner branches return, so the fallback below is
        // never reached.
        if (!(serviceConnection instanceof q0_2) && this.serviceConnections.containsKey(serviceConnection)) {
            try {
                ServiceConnection tracked = this.serviceConnections.get(serviceConnection);
                try {
                    context.unbindService(tracked);
                    return;
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
                    return;
                }
            } finally {
                this.serviceConnections.remove(serviceConnection);
            }
        }
        try {
            // Reached for q0_2 connections or ones never recorded; any of the three caught
            // exceptions is ignored.
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused2) {
        }
    }

    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        return Preconditions.checkNotNull(instance);
    }

    public final boolean bind(Context context, String callerName, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        if (isStoppedPackage(context, intent)) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }
        if (serviceConnection instanceof q0_2) {
            // The Executor overload of bindService exists only from API 29; older releases or a
            // null executor use the three-argument overload.
            if (Build.VERSION.SDK_INT < 29 || executor == null) {
                return context.bindService(intent, serviceConnection, flags);
            }
            return context.bindService(intent, flags, executor, serviceConnection);
        }
        // putIfAbsent keeps any existing entry, so binding twice with the same connection leaves
        // the first record in place.
        ServiceConnection tracked = this.serviceConnections.putIfAbsent(serviceConnection, serviceConnection);
        if (tracked != null && serviceConnection != tracked) {
            Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, callerName, intent.getAction()));
        }
        boolean bound = false;
        try {
            if (Build.VERSION.SDK_INT < 29 || executor == null) {
                bound = context.bindService(intent, serviceConnection, flags);
            } else {
                bound = context.bindService(intent, flags, executor, serviceConnection);
            }
            return bound;
        } finally {
            if (!bound) {
                this.serviceConnections.remove(serviceConnection, serviceConnection);
            }
        }
    }
}
